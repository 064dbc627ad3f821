// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.Window (a headless window: sizes kept, nothing shown)
package com.mojang.blaze3d.platform;

/**
 * These sizes never change; Minecraft's follow window resizes and GUI scale.
 */
public final class Window {
    private int f_85359_ = 854;
    private int f_85360_ = 480;
    private int f_85361_ = 854;
    private int f_85362_ = 480;
    private int f_85363_ = 427;
    private int f_85364_ = 240;

    public int m_85441_() { return f_85361_; }

    public int m_85442_() { return f_85362_; }

    public int m_85443_() { return f_85359_; }

    public int m_85444_() { return f_85360_; }

    public int m_85445_() { return f_85363_; }

    public int m_85446_() { return f_85364_; }
}
