// Stand-in for Minecraft 1.20.1 net.minecraft.client.MouseHandler (cursor position in window pixels; clicks and scrolls reach the open screen through Forge's events)
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
    private final Minecraft f_91503_;
    private double f_91507_;
    private double f_91508_;

    public MouseHandler(Minecraft minecraft) { this.f_91503_ = minecraft; }

    public double m_91589_() { return f_91507_; }

    public double m_91594_() { return f_91508_; }

    public void m_91561_(long window, double x, double y) {
        f_91507_ = x;
        f_91508_ = y;
    }

    private double guiX() { return f_91507_ * f_91503_.m_91268_().m_85445_() / f_91503_.m_91268_().m_85441_(); }

    private double guiY() { return f_91508_ * f_91503_.m_91268_().m_85446_() / f_91503_.m_91268_().m_85442_(); }

    public void m_91530_(long window, int button, int action, int mods) {
        Screen screen = f_91503_.f_91080_;
        // Releases are dropped here, while the game sends them to the screen.
        if (screen == null || action != 1) return;
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, guiX(), guiY(), button)))
            screen.m_6375_(guiX(), guiY(), button);
    }

    public void m_91526_(long window, double xOffset, double yOffset) {
        Screen screen = f_91503_.f_91080_;
        // Passes the raw offset without the game's scroll sensitivity.
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, guiX(), guiY(), yOffset)))
            screen.m_6050_(guiX(), guiY(), yOffset);
    }
}
