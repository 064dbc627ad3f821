// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.WorldGenLevel
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
}
