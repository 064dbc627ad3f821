// Stand-in for Minecraft 1.20.1 net.minecraft.stats.ServerStatsCounter (in memory, not saved)
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
}
