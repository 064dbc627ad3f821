// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.ComponentContents (text is resolved by MutableComponent)
package net.minecraft.network.chat;

public interface ComponentContents {
}
