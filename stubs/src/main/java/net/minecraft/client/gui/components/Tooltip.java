// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.Tooltip (a widget's hover text)
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component f_256766_;

    private Tooltip(Component message) { this.f_256766_ = message; }

    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }
}
