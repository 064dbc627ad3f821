// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.Screen (title, size, widgets and input dispatch of a screen)
package net.minecraft.client.gui.screens;

import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    private final List<GuiEventListener> f_96540_ = new ArrayList<>();
    private final List<Renderable> f_169369_ = new ArrayList<>();
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private GuiEventListener f_94673_;

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component m_96636_() { return f_96539_; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : f_169369_) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public List<? extends GuiEventListener> m_6702_() { return f_96540_; }

    public GuiEventListener m_7222_() { return f_94673_; }

    public void m_7522_(GuiEventListener focused) { this.f_94673_ = focused; }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        f_169369_.add(widget);
        f_96540_.add(widget);
        return widget;
    }

    /**
     * No ScreenEvent.Init.Pre is posted here, so listeners cannot cancel the rebuild as they can
     * under Forge.
     */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        f_96540_.clear();
        f_169369_.clear();
        f_94673_ = null;
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, l -> {
            f_96540_.add(l);
            if (l instanceof Renderable r) f_169369_.add(r);
        }));
    }

    protected void m_7856_() {}

    public void m_7861_() {}

    public boolean m_7043_() { return true; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener l : f_96540_) {
            if (l.m_6375_(mouseX, mouseY, button)) { m_7522_(l); return true; }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener l : f_96540_) if (l.m_6050_(mouseX, mouseY, delta)) return true;
        return false;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Escape closes whether or not m_7043_ allows it, unlike vanilla, which asks it first.
        if (key == 256) { m_7379_(); return true; }
        return f_94673_ != null && f_94673_.m_7933_(key, scan, modifiers);
    }

    /**
     * Always false here, where vanilla reports whether a shift key is held.
     */
    public static boolean m_96638_() { return false; }
}
