/*
 * Sends over Net.CHANNEL by wrapping Forge's own distributor targets, so callers name a recipient
 * instead of building a target. Each payload is encoded by the codec that Net registered for its
 * class.
 */
package com.dormevio.god.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Sends payloads over the mod's channel ({@link Net}).
 */
public final class PacketDistributor {

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Net.CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player), payload);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        Net.CHANNEL.send(net.minecraftforge.network.PacketDistributor.ALL.noArg(), payload);
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        // Reaches the players tracking the entity; if the entity is itself a player, Forge's
        // TRACKING_ENTITY target does not send to it.
        Net.CHANNEL.send(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY.with(() -> entity), payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Net.CHANNEL.sendToServer(payload);
    }
}
