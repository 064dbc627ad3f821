/*
 * Carries a player's karma state from the server to that client and keeps the latest copy there.
 * handle stores it in the static client field along with when it arrived. ticksLeft subtracts the
 * time since then, at 50 milliseconds a tick, so the ascent and countdown shown between the
 * 20-tick syncs keep moving.
 */
package com.dormevio.god.karma;

import com.dormevio.god.GodMod;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.Util;

public record KarmaSync(float karma, int broken, int godTicks, int countdownTicks, boolean here) implements CustomPacketPayload {

    public static final Type<KarmaSync> TYPE = new Type<>(GodMod.id("karma"));

    /**
     * Field order here must match the record components passed to KarmaSync::new.
     */
    public static final StreamCodec<ByteBuf, KarmaSync> CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, KarmaSync::karma,
            ByteBufCodecs.VAR_INT, KarmaSync::broken,
            ByteBufCodecs.VAR_INT, KarmaSync::godTicks,
            ByteBufCodecs.VAR_INT, KarmaSync::countdownTicks,
            ByteBufCodecs.BOOL, KarmaSync::here,
            KarmaSync::new
    );

    /** The latest state received on the client. */
    public static KarmaSync client = new KarmaSync(0, 0, -1, 0, false);
    private static long receivedAt;

    public boolean isBroken(Commandment c) {
        return (broken & c.bit()) != 0;
    }

    public boolean coming() {
        return godTicks >= 0;
    }

    public float ticksLeft() {
        // godTicks 1000 received 500 milliseconds ago gives 990; it never goes below 0.
        return Math.max(0, godTicks - (Util.m_137550_() - receivedAt) / 50f);
    }

    /** Whether the god is still ascending, before the countdown itself begins. */
    public boolean ascending() {
        return coming() && ticksLeft() > countdownTicks;
    }

    /** Progress of the ascent, from 0 to 1. */
    public float ascendProgress() {
        // With countdownTicks 600 and 1026 ticks left, progress is 1 - 426/852 = 0.5.
        return Math.min(1, Math.max(0, 1f - (ticksLeft() - countdownTicks) / Karma.ASCEND_TICKS));
    }

    public int secondsLeft() {
        // Rounds up and stays at the full countdown during the ascent; 599 ticks left shows 30.
        return (int) Math.ceil(Math.min(ticksLeft(), countdownTicks) / 20f);
    }

    public void handle(IPayloadContext ctx) {
        // Replaces the shared state and resets the clock that ticksLeft measures from.
        client = this;
        receivedAt = Util.m_137550_();
    }

    @Override
    public Type<KarmaSync> type() {
        return TYPE;
    }
}
