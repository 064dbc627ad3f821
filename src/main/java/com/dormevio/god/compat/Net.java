/*
 * Registers each payload class on one SimpleChannel under an id taken from a counter, adapting the
 * payload's codec to Forge's encoder and decoder and wrapping its handler. Ids follow the order of
 * the toClient and toServer calls, so both sides must register the same payloads in the same order
 * for the ids to match. PacketDistributor sends through CHANNEL.
 */
package com.dormevio.god.compat;

import com.dormevio.god.GodMod;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one Forge channel. Each payload gets the next id, travels through its codec, and its
 * handler runs on the receiving side's main thread.
 */
public final class Net {

    private static final String VERSION = "1";

    /**
     * Both accept predicates require the peer's reported version to equal VERSION, so a peer that
     * lacks the channel or reports another version fails the check.
     */
    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(GodMod.id("main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    /**
     * Each register call takes this value and then increments it, so the first payload gets id 0
     * and every later one the next number.
     */
    private static int nextId;

    private Net() {
    }

    public static <T extends CustomPacketPayload> void toClient(Class<T> type, StreamCodec<ByteBuf, T> codec,
                                                                BiConsumer<T, IPayloadContext> handler) {
        register(type, codec, handler, NetworkDirection.PLAY_TO_CLIENT);
    }

    public static <T extends CustomPacketPayload> void toServer(Class<T> type, StreamCodec<ByteBuf, T> codec,
                                                                BiConsumer<T, IPayloadContext> handler) {
        register(type, codec, handler, NetworkDirection.PLAY_TO_SERVER);
    }

    private static <T extends CustomPacketPayload> void register(Class<T> type, StreamCodec<ByteBuf, T> codec,
                                                                 BiConsumer<T, IPayloadContext> handler,
                                                                 NetworkDirection direction) {
        // Optional.of(direction) limits the message to that one direction, so Forge rejects it if
        // it arrives travelling the other way.
        CHANNEL.registerMessage(nextId++, type, (payload, buf) -> codec.encode(buf, payload), codec::decode,
                (payload, context) -> {
                    NetworkEvent.Context ctx = context.get();
                    // The handler runs inside enqueueWork, on the receiving side's main thread, so
                    // it may touch the level and players directly.
                    ctx.enqueueWork(() -> handler.accept(payload, new IPayloadContext() {
                        @Override
                        public Player player() {
                            // For server-bound payloads the sender is the player; otherwise this
                            // runs on the client, and the local client player is returned.
                            return direction == NetworkDirection.PLAY_TO_SERVER ? ctx.getSender() : Minecraft.m_91087_().f_91074_;
                        }

                        @Override
                        public void enqueueWork(Runnable work) {
                            work.run(); // already on the main thread
                        }
                    }));
                    // Set before the queued work runs, so Forge counts the packet as handled even
                    // though the handler has not run yet.
                    ctx.setPacketHandled(true);
                }, Optional.of(direction));
    }
}
