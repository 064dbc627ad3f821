// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.WallSignBlock (SRG-named members)
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class WallSignBlock extends SignBlock {
    public static final DirectionProperty f_58064_ = BlockStateProperties.f_61374_;

    /**
     * This stub registers only a facing property. Minecraft's wall sign also has a waterlogged
     * property.
     */
    public WallSignBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_58064_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_58064_);
    }
}
