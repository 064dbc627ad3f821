// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.GameRenderer (SRG-named members the mod uses; shaders are named handles)
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POS_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POS_TEX_COLOR = new ShaderInstance("position_tex_color");
    private static final ShaderInstance CUTOUT = new ShaderInstance("rendertype_cutout");
    private static final ShaderInstance EYES = new ShaderInstance("rendertype_eyes");
    private final Camera camera = new Camera();
    private float viewBlocks = 192F;

    public Camera m_109153_() { return camera; }

    /**
     * This is always 768 here (192 blocks times 4), while the real class derives it from the
     * current render distance.
     */
    public float m_172790_() { return viewBlocks * 4F; }

    public static ShaderInstance m_172817_() { return POS_TEX; }

    public static ShaderInstance m_172820_() { return POS_TEX_COLOR; }

    public static ShaderInstance m_172838_() { return CUTOUT; }

    public static ShaderInstance m_172700_() { return EYES; }
}
