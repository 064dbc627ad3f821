// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.CampfireBlock (SRG-named members)
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty f_51227_ = BlockStateProperties.f_61443_;
    public static final DirectionProperty f_51230_ = BlockStateProperties.f_61374_;
    private final boolean f_51232_;
    private final int f_51233_;

    public CampfireBlock(boolean spawnParticles, int fireDamage, Properties properties) {
        super(properties);
        this.f_51232_ = spawnParticles;
        this.f_51233_ = fireDamage;
        m_49959_(f_49792_.m_61090_().m_61124_(f_51227_, true).m_61124_(f_51230_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only these two properties are registered; the real campfire block also has signal-fire
        // and waterlogged properties.
        builder.m_61104_(f_51227_, f_51230_);
    }
}
