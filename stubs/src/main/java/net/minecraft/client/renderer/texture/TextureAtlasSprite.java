// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureAtlasSprite (no stitching: a sprite's UV range is kept as given)
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final float f_118351_;
    private final float f_118352_;
    private final float f_118353_;
    private final float f_118354_;

    /**
     * Takes UV bounds directly; Minecraft derives them from atlas position and size.
     */
    public TextureAtlasSprite(float u0, float u1, float v0, float v1) {
        this.f_118351_ = u0;
        this.f_118352_ = u1;
        this.f_118353_ = v0;
        this.f_118354_ = v1;
    }

    public float m_118367_(double u) {
        return f_118351_ + (f_118352_ - f_118351_) * (float) u / 16F;
    }

    public float m_118393_(double v) {
        return f_118353_ + (f_118354_ - f_118353_) * (float) v / 16F;
    }
}
