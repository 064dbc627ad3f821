// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.npc.VillagerTrades (SRG-named members the mod uses)
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;
import org.jetbrains.annotations.Nullable;

public class VillagerTrades {
    public interface ItemListing {
        @Nullable
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
