// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id, xa, ya, za;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.m_19879_(), entity.m_20184_());
    }

    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.xa = (int) (Math.max(-3.9, Math.min(3.9, motion.f_82479_)) * 8000);
        this.ya = (int) (Math.max(-3.9, Math.min(3.9, motion.f_82480_)) * 8000);
        this.za = (int) (Math.max(-3.9, Math.min(3.9, motion.f_82481_)) * 8000);
    }

    public int m_133192_() { return id; }

    public int m_133195_() { return xa; }

    public int m_133196_() { return ya; }

    public int m_133197_() { return za; }

    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        handler.m_8048_(this);
    }
}
