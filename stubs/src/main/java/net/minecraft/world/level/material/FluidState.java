// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.FluidState (a fluid's still source, or nothing)
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid fluid;
    private final boolean empty;

    FluidState(Fluid fluid, boolean empty) {
        this.fluid = fluid;
        this.empty = empty;
    }

    public Fluid m_76152_() {
        return fluid;
    }

    public boolean m_76178_() {
        return empty;
    }

    public boolean m_76170_() {
        return !empty;
    }
}
