// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.CandleBlock (SRG-named members)
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * No waterlogged property and none of Minecraft's candle stacking or lighting behaviour.
 */
public class CandleBlock extends Block {
    public static final IntegerProperty f_152790_ = BlockStateProperties.f_155994_;
    public static final BooleanProperty f_152791_ = BlockStateProperties.f_61443_;

    public CandleBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_152790_, 1).m_61124_(f_152791_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_152790_, f_152791_);
    }
}
