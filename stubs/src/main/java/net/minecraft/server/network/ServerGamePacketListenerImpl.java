// Stand-in for Minecraft 1.20.1 net.minecraft.server.network.ServerGamePacketListenerImpl (a player's connection, in one JVM)
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /**
     * Packets are dropped here; Minecraft sends them to the client.
     */
    public void m_9829_(Packet<?> packet) {
    }

    public void m_9942_(Component reason) {
        f_9743_.m_9231_();
        server.m_6846_().m_11286_(f_9743_);
    }
}
