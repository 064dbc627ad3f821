// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Gui (the in-game HUD: its chat, boss bars and tick count)
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    private final ChatComponent f_93070_;
    private final BossHealthOverlay f_92999_;
    private int f_92989_;
    public Component f_93067_;

    public Gui(Minecraft minecraft) {
        this.f_93070_ = new ChatComponent(minecraft);
        this.f_92999_ = new BossHealthOverlay(minecraft);
    }

    public void m_193832_(boolean paused) { if (!paused) f_92989_++; }

    public int m_93079_() { return f_92989_; }

    public ChatComponent m_93076_() { return f_93070_; }

    public BossHealthOverlay m_93090_() { return f_92999_; }

    public void m_93063_(Component message, boolean animate) {
        f_93067_ = message;
        // The message is also printed, and it gets no fade timer like the game's.
        System.out.println("[action bar] " + message.getString());
    }
}
