package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.client.Statues;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.compat.StreamCodec;
import com.dormevio.god.entity.DivineMark;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A halo wave that turns nearby monsters to stone for a while. Petrified mobs lose
 * their AI until the effect ends, then break out of their stone shell.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class Petrify {
    /** How long a statue holds, in ticks. */
    public static final int TICKS = 200;
    /** The radius of the wave. */
    public static final int RADIUS = 8;
    /** The rest between waves, in ticks. */
    public static final int REST = 600;

    /**
     * Maps a player's UUID to the game time when their next wave may start. A player with no entry
     * counts as ready, because the default is 0.
     */
    private static final Map<UUID, Long> READY = new HashMap<>();

    /** Petrifies the monsters around the player, then rests for REST ticks. */
    static void haloWave(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        long now = level.m_46467_();
        // Still resting from the last wave.
        if (READY.getOrDefault(player.m_20148_(), 0L) > now) {
            return;
        }
        // Nothing close enough; no wave and no rest.
        List<Monster> nearby = level.m_6443_(Monster.class,
                player.m_20191_().m_82400_(RADIUS),
                m -> m.m_6084_() && !m.m_21023_(GodEffects.PETRIFIED.get())
                        && m.m_20280_(player) <= (double) RADIUS * RADIUS);
        // Returning before the rest is set means a sweep that finds no monsters costs nothing, so
        // the player can try again on the next call.
        if (nearby.isEmpty()) {
            return;
        }
        // Sets the rest. A wave at tick 1000 blocks until tick 1600. The check above uses >, so
        // tick 1600 itself may fire.
        READY.put(player.m_20148_(), now + REST);
        DivineMark.spawn(level, player.m_20182_(), DivineMark.WAVE, 0x1A);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                GodMod.HALO_WAVE.get(), SoundSource.PLAYERS, 1.5f, 1.0f);
        // Keep the player's kind-3 marks resting for the whole rest.
        for (DivineMark mark : level.m_143280_(GodMod.DIVINE_MARK.get(),
                m -> m.kind() == DivineMark.HALO && m.owner() == player)) {
            mark.restUntil(now + REST);
        }
        for (Monster mob : nearby) {
            // Farther mobs turn to stone later, 1.6 ticks per block.
            int delay = (int) (mob.m_20270_(player) * 1.6f);
            // At 5 blocks the delay is (int) 8.0 = 8 ticks. At the full RADIUS of 8 it is (int)
            // 12.8 = 12 ticks.
            Events.later(player, delay, () -> petrify(mob));
        }
    }

    /** Petrifies a living mob that isn't stone yet and tells the tracking clients. */
    static void petrify(Mob mob) {
        // This runs after a delay, so the mob may have died or been petrified by another wave
        // since. Skipping it keeps the timer from restarting and avoids a second packet.
        if (!mob.m_6084_() || mob.m_21023_(GodEffects.PETRIFIED.get())) {
            return;
        }
        // Holds for TICKS = 200 ticks at amplifier 0. The three false flags mean not ambient, no
        // particles and no icon.
        mob.m_7292_(new MobEffectInstance(GodEffects.PETRIFIED.get(), TICKS, 0, false, false, false));
        // Sends the same TICKS so the client statue lasts exactly as long as the server effect.
        PacketDistributor.sendToPlayersTrackingEntity(mob, new Stone(mob.m_19879_(), TICKS));
        mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                GodMod.SNAP.get(), SoundSource.HOSTILE, 1.0f, 0.6f);
    }

    private static boolean stone(MobEffectInstance effect) {
        // A null instance counts as not stone.
        return effect != null && effect.m_19544_() == GodEffects.PETRIFIED.get();
    }

    /** A petrified mob gets no AI. */
    @SubscribeEvent
    static void onAdded(MobEffectEvent.Added event) {
        if (stone(event.getEffectInstance()) && event.getEntity() instanceof Mob mob) {
            // Runs for the effect from any source, not only from petrify().
            mob.m_21557_(true);
        }
    }

    /** Frees the mob when the effect runs out. */
    @SubscribeEvent
    static void onExpired(MobEffectEvent.Expired event) {
        // Expiry and removal both end the effect, so both paths free the mob.
        if (stone(event.getEffectInstance())) {
            free(event.getEntity());
        }
    }

    /** Frees the mob when the effect is removed. */
    @SubscribeEvent
    static void onRemoved(MobEffectEvent.Remove event) {
        if (stone(event.getEffectInstance())) {
            free(event.getEntity());
        }
    }

    /** Gives the AI back and breaks the stone shell with particles and a sound. */
    private static void free(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            mob.m_21557_(false);
        }
        // Only a server level plays the break. Elsewhere only the AI flag is reset.
        if (entity.m_9236_() instanceof ServerLevel level) {
            // 30 particles at mid-height. A mob 2 blocks tall gets them at y + 1, spread 0.3
            // sideways and about 0.67 up and down.
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_()),
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2, entity.m_20189_(),
                    30, 0.3, entity.m_20206_() / 3, 0.3, 0.1);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    GodMod.STONE_BREAK.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
        }
    }

    /** Tells the client to show an entity as a statue for the given ticks. */
    public record Stone(int id, int ticks) implements CustomPacketPayload {
        public static final Type<Stone> TYPE = new Type<>(GodMod.id("stone"));
        /**
         * Two varints, id then ticks, matching the record's argument order. TICKS = 200 is over
         * 127, so it takes 2 bytes.
         */
        public static final StreamCodec<ByteBuf, Stone> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Stone::id,
                ByteBufCodecs.VAR_INT, Stone::ticks,
                Stone::new
        );

        @Override
        public Type<Stone> type() {
            return TYPE;
        }

        public void handle(IPayloadContext ctx) {
            Statues.petrify(id, ticks);
        }
    }
}
