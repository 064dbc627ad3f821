// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.StairBlock (SRG-named members; Forge's supplier constructor)
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class StairBlock extends Block {
    public static final DirectionProperty f_56841_ = BlockStateProperties.f_61374_;
    private final Supplier<BlockState> stateSupplier;

    public StairBlock(Supplier<BlockState> base, Properties properties) {
        super(properties);
        this.stateSupplier = base;
        m_49959_(f_49792_.m_61090_().m_61124_(f_56841_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only facing is registered; real stairs also have half, shape and waterlogged properties.
        builder.m_61104_(f_56841_);
    }
}
