// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.systems.RenderSystem (SRG-named members the mod uses; shader/fog state kept, GL calls not made)
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.FogShape;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class RenderSystem {
    /**
     * Both matrices stay identity, since no setter here replaces them, whereas Minecraft sets the
     * projection and model-view matrices every frame.
     */
    private static Matrix4f f_157140_ = new Matrix4f();
    private static Matrix4f f_157142_ = new Matrix4f();
    private static final int[] f_157152_ = new int[12];
    private static final float[] f_157145_ = {1F, 1F, 1F, 1F};
    private static float f_157148_;
    private static float f_157147_ = 1F;
    private static final float[] f_157146_ = {0F, 0F, 0F, 0F};
    private static FogShape f_202038_ = FogShape.SPHERE;
    private static ShaderInstance f_157144_;

    /**
     * This and the other empty bodies change no GL state, unlike Minecraft, which applies each
     * call through the GL state manager; there is no render-thread check either.
     */
    public static void m_69465_() { }

    public static void m_69482_() { }

    public static void m_69478_() { }

    public static void m_69461_() { }

    public static void m_69408_(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) { }

    public static void m_69453_() { }

    public static void m_69481_() { }

    public static void m_69464_() { }

    public static void m_157445_(float start) { f_157148_ = start; }

    public static float m_157200_() { return f_157148_; }

    public static void m_157443_(float end) { f_157147_ = end; }

    public static float m_157199_() { return f_157147_; }

    public static void m_157438_(float r, float g, float b, float a) {
        f_157146_[0] = r;
        f_157146_[1] = g;
        f_157146_[2] = b;
        f_157146_[3] = a;
    }

    public static float[] m_157198_() { return f_157146_; }

    public static void m_202160_(FogShape shape) { f_202038_ = shape; }

    public static FogShape m_202041_() { return f_202038_; }

    public static void m_157429_(float r, float g, float b, float a) {
        f_157145_[0] = r;
        f_157145_[1] = g;
        f_157145_[2] = b;
        f_157145_[3] = a;
    }

    public static float[] m_157197_() { return f_157145_; }

    public static void m_157427_(Supplier<ShaderInstance> shader) { f_157144_ = shader.get(); }

    public static ShaderInstance m_157196_() { return f_157144_; }

    public static void m_157456_(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < f_157152_.length)
            f_157152_[unit] = Minecraft.m_91087_().m_91097_().m_118506_(texture).m_117963_();
    }

    public static void m_157453_(int unit, int textureId) {
        if (unit >= 0 && unit < f_157152_.length) f_157152_[unit] = textureId;
    }

    public static int m_157203_(int unit) {
        return unit >= 0 && unit < f_157152_.length ? f_157152_[unit] : 0;
    }

    public static Matrix4f m_157192_() { return f_157142_; }

    public static Matrix4f m_157190_() { return f_157140_; }
}
