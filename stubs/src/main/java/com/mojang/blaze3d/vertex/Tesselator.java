// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.Tesselator (one shared builder; end() hands it to the no-op uploader)
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator f_85908_ = new Tesselator();
    private final BufferBuilder f_85907_ = new BufferBuilder(2097152);

    public static Tesselator m_85913_() { return f_85908_; }

    public BufferBuilder m_85915_() { return f_85907_; }

    public void m_85914_() {
        BufferUploader.m_231202_(f_85907_.m_231175_());
    }
}
