// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientGamePacketListener (the packets the mod sends)
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    void m_7183_(ClientboundStopSoundPacket packet);

    void m_8048_(ClientboundSetEntityMotionPacket packet);
}
