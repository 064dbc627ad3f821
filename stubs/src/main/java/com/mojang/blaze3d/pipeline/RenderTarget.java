// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.pipeline.RenderTarget (sizes and texture ids kept; nothing is drawn)
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;

    public int f_83915_;
    public int f_83916_;
    public int f_83917_;
    public int f_83918_;
    public final boolean f_83919_;
    public int f_83920_ = -1;
    protected int f_83923_ = -1;

    public RenderTarget(boolean useDepth) {
        this.f_83919_ = useDepth;
    }

    public void m_83941_(int width, int height, boolean clearError) {
        this.f_83917_ = width;
        this.f_83918_ = height;
        this.f_83915_ = width;
        this.f_83916_ = height;
        // Ids come from a counter here, and only on the first resize; Minecraft creates real GL
        // objects instead.
        if (f_83923_ < 0) {
            f_83920_ = nextId++;
            f_83923_ = nextId++;
        }
    }

    public void m_83930_() {
        f_83920_ = -1;
        f_83923_ = -1;
    }

    public void m_83947_(boolean setViewport) { }

    public void m_83970_() { }

    public void m_83954_(boolean clearError) { }

    public int m_83975_() { return f_83923_; }
}
