// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluid (SRG-named members)
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState f_75946_;

    public Fluid(boolean empty) {
        this.f_75946_ = new FluidState(this, empty);
    }

    public final FluidState m_76145_() {
        return f_75946_;
    }
}
