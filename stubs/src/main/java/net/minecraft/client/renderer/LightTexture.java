// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LightTexture (packed light coordinates)
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int f_173040_ = 0xF000F0;
    public static final int f_173041_ = 0xF00000;
}
