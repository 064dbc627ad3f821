// Stand-in for Minecraft 1.20.1 net.minecraft.stats.StatsCounter (values kept in a map)
package net.minecraft.stats;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import net.minecraft.world.entity.player.Player;

public class StatsCounter {
    protected final Object2IntMap<Stat<?>> stats = new Object2IntOpenHashMap<>();

    public void m_6085_(Player player, Stat<?> stat, int value) {
        stats.put(stat, value);
    }

    public int m_13015_(Stat<?> stat) {
        return stats.getInt(stat);
    }
}
