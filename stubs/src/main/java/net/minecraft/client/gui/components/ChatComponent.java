// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.ChatComponent (keeps the chat lines, newest first)
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.GuiMessage;
import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public class ChatComponent {
    private final Minecraft f_93758_;
    private final List<GuiMessage> f_93760_ = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) { this.f_93758_ = minecraft; }

    public void m_93785_(Component message) { m_240964_(message, null, null); }

    public void m_240964_(Component message, MessageSignature signature, GuiMessageTag tag) {
        System.out.println("[chat] " + message.getString());
        f_93760_.add(0, new GuiMessage(f_93758_.f_91065_.m_93079_(), message, signature, tag));
        while (f_93760_.size() > 100) f_93760_.remove(f_93760_.size() - 1);
    }

    public void m_240953_(MessageSignature signature) {
        // Matching lines are removed outright here, where vanilla keeps them and swaps in a
        // deleted-message marker.
        f_93760_.removeIf(m -> signature.equals(m.f_240905_()));
    }

    public void m_93769_() {}

    public int m_93813_() { return 320; }
}
