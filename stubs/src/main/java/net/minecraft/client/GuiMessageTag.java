// Stand-in for Minecraft 1.20.1 net.minecraft.client.GuiMessageTag (the marker beside a chat line)
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public record GuiMessageTag(int f_240386_, Component f_240381_, String f_240342_) {
}
