// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList (SRG-named members the mod uses)
package net.minecraft.server.players;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }

    public void m_11286_(ServerPlayer player) {
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /** A player joins: into its level and the list, then Forge's login event. */
    public void m_11261_(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A player comes back (after death, or the End): a new entity in its place, restored from the old, then Forge's respawn event. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        ServerLevel level = old.m_284548_().m_7654_().m_129783_();
        ServerPlayer fresh = new ServerPlayer(level.m_7654_(), level, old.m_36316_());
        fresh.f_8906_ = old.f_8906_;
        fresh.f_8906_.f_9743_ = fresh;
        fresh.m_20234_(old.m_19879_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        fresh.m_7678_(level.m_220360_().m_123341_() + 0.5, level.m_220360_().m_123342_(), level.m_220360_().m_123343_() + 0.5, 0, 0);
        players.add(fresh);
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    public ServerPlayer m_11259_(java.util.UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer m_11255_(String name) {
        return players.stream().filter(p -> p.m_36316_().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
