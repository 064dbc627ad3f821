// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelAccessor (SRG-named members the mod uses)
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean moving);

    boolean m_46953_(BlockPos pos, boolean drop, Entity breaker);

    boolean m_7967_(Entity entity);

    void m_186460_(BlockPos pos, Block block, int delay);

    long m_8044_();

    default boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }
}
