// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.AbstractTexture (ids and filter flags kept; no GL)
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    private static int nextId = 1;

    protected int f_117950_ = -1;
    protected boolean smooth;
    protected boolean mips;

    public void m_117960_(boolean blur, boolean mipmap) {
        this.smooth = blur;
        this.mips = mipmap;
    }

    public int m_117963_() {
        // Counts ids up from 1 instead of asking OpenGL for one.
        if (f_117950_ == -1) f_117950_ = nextId++;
        return f_117950_;
    }

    @Override
    public void close() { }
}
