// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.npc.VillagerTrades (SRG-named members the mod uses)
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;
import org.jetbrains.annotations.Nullable;

public class VillagerTrades {
    /** Each profession's offers by level (Forge's VillagerTradingManager fills it). */
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> f_35627_ = new HashMap<>();

    public interface ItemListing {
        @Nullable
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
