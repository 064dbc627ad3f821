// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundStopSoundPacket
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation name;
    private final SoundSource source;

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
        this.name = name;
        this.source = source;
    }

    public ResourceLocation m_133476_() { return name; }

    public SoundSource m_133479_() { return source; }

    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        handler.m_7183_(this);
    }
}
