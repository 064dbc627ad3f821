// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelReader (SRG-named members the mod uses)
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    boolean m_5776_();

    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }
}
