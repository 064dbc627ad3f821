// Stand-in for Minecraft 1.20.1 net.minecraft.client.GuiMessage (a chat line as kept by the chat component)
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public record GuiMessage(int f_90786_, Component f_240363_, MessageSignature f_240905_, GuiMessageTag f_240352_) {
}
