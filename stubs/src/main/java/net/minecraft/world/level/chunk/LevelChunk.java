// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.LevelChunk (a view of one 16x16 column of its level)
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    final Level f_62776_;
    private final ChunkPos f_187604_;

    public LevelChunk(Level level, ChunkPos pos) {
        this.f_62776_ = level;
        this.f_187604_ = pos;
    }
}
