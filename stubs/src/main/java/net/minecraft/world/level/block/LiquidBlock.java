// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.LiquidBlock (a still source of its fluid)
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid source;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties);
        this.source = fluid;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Always the still source state: the real block derives flowing states from its level
        // property.
        return source.m_76145_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
