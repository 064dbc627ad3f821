/*
 * Round-trips one instance of each mod payload through its StreamCodec and checks that it decodes
 * equal with no bytes left over. It also sends a KarmaSync to Dev and checks that the client copy
 * matches after a tick. A DoubleJump sent to the server must reset Dev's fall distance, proving
 * the handler ran for its sender.
 */
package com.dormevio.god.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dormevio.god.Game;
import com.dormevio.god.events.Events;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.events.Gathering;
import com.dormevio.god.events.Mercy;
import com.dormevio.god.events.NightVisit;
import com.dormevio.god.events.PeaceChains;
import com.dormevio.god.events.Petrify;
import com.dormevio.god.events.Sacrifice;
import com.dormevio.god.karma.KarmaSync;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

class NetTest {

    /**
     * Encodes into a fresh buffer and decodes from the same one; bytes left over would mean the
     * decoder reads less than the encoder writes.
     */
    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T payload) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        T back = codec.decode(buf);
        assertEquals(0, buf.readableBytes(), "all bytes read");
        return back;
    }

    @Test
    void everyPayloadSurvivesItsBytes() {
        // A negative x and y and a large z exercise signs and range in position encoding.
        BlockPos pos = new BlockPos(-1200, -40, 3_000_000);
        for (Object[] p : new Object[][]{
                {KarmaSync.CODEC, new KarmaSync(-12.5f, 0b1010000001, 300, 200, true)},
                {Sacrifice.AltarOffer.CODEC, new Sacrifice.AltarOffer(pos, -1)},
                {Sacrifice.AltarOpen.CODEC, new Sacrifice.AltarOpen(pos, 3, 120, 45, true, 6)},
                {Events.Scene.CODEC, new Events.Scene(Events.Scene.CONFESS)},
                {Events.Typed.CODEC, new Events.Typed(Component.m_237110_("god.karma.show", "Dev", "1.0")
                        .m_130940_(ChatFormatting.RED).m_7220_(Component.m_237113_("!")))},
                {NightVisit.Ajar.CODEC, new NightVisit.Ajar(pos, true)},
                {NightVisit.Noises.CODEC, new NightVisit.Noises()},
                {PeaceChains.Bound.CODEC, new PeaceChains.Bound(true, false)},
                {PeaceChains.Plea.CODEC, new PeaceChains.Plea()},
                {Petrify.Stone.CODEC, new Petrify.Stone(42, 200)},
                {Mercy.EyeTheft.CODEC, new Mercy.EyeTheft(8)},
                {Mercy.DoubleJump.CODEC, new Mercy.DoubleJump()},
                {Gathering.Taken.CODEC, new Gathering.Taken(7)}}) {
            @SuppressWarnings("unchecked")
            StreamCodec<ByteBuf, Object> codec = (StreamCodec<ByteBuf, Object>) p[0];
            // Payloads are compared with equals.
            assertEquals(p[1], roundTrip(codec, p[1]));
        }
    }

    @Test
    void aPayloadToThePlayerReachesTheClientHandler() {
        KarmaSync sent = new KarmaSync(33.5f, 5, 900, 600, false);
        PacketDistributor.sendToPlayer(Game.dev(), sent);
        Game.ticks(1);
        assertEquals(sent, KarmaSync.client);
    }

    @Test
    void aPayloadToTheServerRunsWithItsSender() {
        Game.dev().m_7292_(new MobEffectInstance(GodEffects.LIGHTNESS.get(), 200));
        // A fall distance of 5 under the lightness effect; the double jump handler is expected to
        // reset it to 0.
        Game.dev().f_19789_ = 5;
        PacketDistributor.sendToServer(new Mercy.DoubleJump());
        Game.ticks(1);
        assertEquals(0, Game.dev().f_19789_);
    }
}
