// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluids (the constants used here; no fluid registry in the stand-in)
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid(true);
    public static final Fluid f_76193_ = new Fluid(false);
    public static final Fluid f_76195_ = new Fluid(false);
}
