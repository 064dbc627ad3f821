// Stand-in for Minecraft 1.20.1 net.minecraft.client.MouseHandler (cursor position in window pixels)
package net.minecraft.client;

public class MouseHandler {
    private double f_91507_;
    private double f_91508_;

    public double m_91589_() { return f_91507_; }

    public double m_91594_() { return f_91508_; }
}
