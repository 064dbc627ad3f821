// Stand-in for Forge 47 net.minecraftforge.common.VillagerTradingManager (each profession's trades, levels 1 to 5, from VillagerTradesEvent)
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraftforge.event.village.VillagerTradesEvent;

public class VillagerTradingManager {
    /** As the server's data loads: every profession's trades go through the event into the villagers' table. */
    public static void loadTrades() {
        for (VillagerProfession profession : BuiltInRegistries.f_256735_) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            Int2ObjectMap<VillagerTrades.ItemListing[]> table = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, list) -> table.put((int) level, list.toArray(new VillagerTrades.ItemListing[0])));
            VillagerTrades.f_35627_.put(profession, table);
        }
    }
}
