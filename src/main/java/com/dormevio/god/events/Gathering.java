package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.client.FollowerKill;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.StreamCodec;
import com.dormevio.god.entity.Acolyte;
import com.dormevio.god.entity.Follower;
import com.dormevio.god.karma.Config;
import com.dormevio.god.karma.Karma;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Gathering. Calling it builds a sacrifice altar with candles some distance from the player and
 * places eight acolytes in a ring around it. They pray until the player comes close or stares at the
 * altar; then they turn one by one, each gives its soul to the altar and dies, and the follower rises.
 * The rite is cancelled while it is still praying or noticing if the player leaves, day breaks or an
 * acolyte is removed.
 * <p>
 * Once the follower has risen, it may visit the player on some nights.</p>
 */
@Mod.EventBusSubscriber(modid = "god")
public final class Gathering {
    private Gathering() {}

    private static final int RING = 8;
    /** The choir replays at this rhythm (~12s). */
    private static final int CHOIR_EVERY = 240;
    /** Pause after the last acolyte has turned before the giving begins. */
    private static final int NOTICE_HOLD = 60;
    /** Each acolyte starts giving its soul this many ticks after the one before it. */
    private static final int GIVE_EVERY = 12;
    /** How long an acolyte feeds its soul into the altar; at the end of this time it dies. */
    private static final int GIVE_TICKS = 40;
    /** Staring at the altar this long makes the ring notice the player. */
    private static final int STARE_TICKS = 40;
    private static final int NEAR = 9; // blocks
    private static final int STARE_NEAR = 24; // Within this range, staring counts.
    private static final int LOST = 160; // blocks
    /** Chant replay interval. */
    private static final int CHANT_EVERY = 500;
    /** Star ring cadence: with 3 ticks per acolyte, the line from the first to the final is done in 21 ticks. */
    private static final int SNAP_EVERY = 3;
    /** Feeding phase length; the follower rises at its end. */
    private static final int GIVEN = 144;
    private static final double RADIUS = 4.5;

    private static final int PRAYING = 0, NOTICED = 1, GIVING = 2, RISEN = 3;

    private static final class Rite {
        final ServerLevel level;
        final Vec3 altar;
        final List<Acolyte> ring;
        int phase = PRAYING;
        int t, stared;

        Rite(ServerLevel level, Vec3 altar, List<Acolyte> ring) {
            this.level = level;
            this.altar = altar;
            this.ring = ring;
        }
    }

    private static final Map<UUID, Rite> RITES = new HashMap<>();
    /** Server tick of the follower's first visit after it has risen. */
    private static final Map<UUID, Long> FIRST_VISIT = new HashMap<>();
    /** Tonight's visit per player: [day the dice were rolled for, tick of the visit, or -1]. */
    private static final Map<UUID, long[]> TONIGHT = new HashMap<>();
    private static final float NIGHT_CHANCE = 0.35f;

    // ----- The ritual ------------------------------------------------------------------------

    @SubscribeEvent
    static void onTick(TickEvent.PlayerTickEvent e) {
        // The handler only acts at the END phase so that each player is handled once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer p)) return;
        // A running rite takes over this player's tick, so no night visit is checked until the
        // rite has been removed from RITES.
        Rite r = RITES.get(p.m_20148_());
        if (r != null) {
            tick(p, r);
            return;
        }
        // Once the follower has risen, it may visit at night: the first visit is scheduled after the
        // rise, later ones are rolled once per night.
        if (!Config.EVENTS.get() || p.m_7500_() || p.m_5833_()
                || Karma.busy(p) || Sacrifice.inside(p)) return;
        if (!Karma.followerRisen(p)) return;

        // The night checks run only when the counter is a multiple of 20, so about once a second.
        if (p.f_19797_ % 20 != 0 || !Follower.night(p.m_9236_()) || Follower.after(p)) return;
        // The day number changes once every 24000 ticks, so a night is rolled only once. Example:
        // 30500 gives day 1 with 15500 ticks left until tick 23000.
        long day = p.m_9236_().m_46468_() / 24000;
        long left = 23_000 - p.m_9236_().m_46468_() % 24_000;
        int now = p.f_8924_.m_129921_();
        long[] tonight = TONIGHT.get(p.m_20148_());
        // A missing entry or a new day number means nothing has been rolled for tonight yet.
        if (tonight == null || tonight[0] != day) {
            Long first = FIRST_VISIT.get(p.m_20148_());
            // A first visit that falls after dawn waits for a later night.
            boolean waits = first != null && first > now + left;
            // The pending first visit is dropped once it has been applied to a night, so it never
            // repeats.
            if (!waits) FIRST_VISIT.remove(p.m_20148_());
            boolean comes = !waits && (first != null || p.m_217043_().m_188501_() < NIGHT_CHANCE);
            long at = first != null ? Math.max(first, now)
                    : now + p.m_217043_().m_188503_((int) Math.max(1, left - 600));
            TONIGHT.put(p.m_20148_(), tonight = new long[] {day, comes ? at : -1});
        }
        // A visit stays due, and is retried on each check, until Follower.stalk reports success.
        // After that it is marked -1.
        if (tonight[1] >= 0 && now >= tonight[1] && Follower.stalk(p)) tonight[1] = -1;
    }

    /** Starts the rite, or, once the follower has risen, calls it to stalk the player. */
    public static boolean call(ServerPlayer p) {
        // After the rise, calling never starts a new rite. It only tries a stalk.
        if (Karma.followerRisen(p)) return !Follower.after(p) && Follower.stalk(p);
        return !RITES.containsKey(p.m_20148_()) && start(p);
    }

    private static boolean start(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        RandomSource rnd = p.m_217043_();
        // The altar is placed 40 to 55 blocks from the player, with yaw spread ±100 around the
        // player's own. After 40 failed tries the rite does not start.
        for (int i = 0; i < 40; i++) {
            float yaw = p.m_146908_() + (rnd.m_188501_() - 0.5f) * 200f;
            double dist = 40 + rnd.m_188500_() * 15;
            BlockPos centre = surface(level, p.m_20185_() - Mth.m_14031_(yaw * Mth.f_144833_) * dist,
                    p.m_20189_() + Mth.m_14089_(yaw * Mth.f_144833_) * dist);
            if (centre == null || !level.m_8055_(centre).m_247087_()) continue;

            // Every ring spot needs sturdy ground close to the altar's height.
            List<BlockPos> spots = new ArrayList<>();
            for (int k = 0; k < RING; k++) {
                double a = k * Mth.f_144832_ / RING;
                BlockPos s = surface(level, centre.m_123341_() + 0.5 + Math.cos(a) * RADIUS,
                        centre.m_123343_() + 0.5 + Math.sin(a) * RADIUS);
                // The loop breaks on the first unusable spot, so a short list means this centre
                // fails. Each spot must be within 2 blocks of the altar's height.
                if (s == null || Math.abs(s.m_123342_() - centre.m_123342_()) > 2) break;
                spots.add(s);
            }
            if (spots.size() < RING) continue;

            build(level, centre);
            Vec3 altar = Vec3.m_82539_(centre);
            List<Acolyte> ring = new ArrayList<>();
            for (int k = 0; k < RING; k++) {
                Acolyte a = GodMod.ACOLYTE.get().m_20615_(level);
                // A failed creation is skipped, so the ring can hold fewer than eight. Later
                // timings use ring.size(), not RING.
                if (a == null) continue;
                double ang = k * Mth.f_144832_ / RING;
                // Acolytes use the same angles as the checked spots, so each one stands on the
                // ground found for its index.
                a.m_7678_(centre.m_123341_() + 0.5 + Math.cos(ang) * RADIUS, spots.get(k).m_123342_(),
                        centre.m_123343_() + 0.5 + Math.sin(ang) * RADIUS, 0, 0);
                a.face(altar);
                level.m_7967_(a);
                ring.add(a);
            }
            RITES.put(p.m_20148_(), new Rite(level, altar, ring));
            return true;
        }
        return false;
    }

    /** The surface position at (x, z) if it is dry and rests on sturdy ground, otherwise null. */
    private static BlockPos surface(ServerLevel level, double x, double z) {
        BlockPos top = BlockPos.m_274561_(x, 0, z);
        // The position is checked as loaded before the heightmap is queried. Unloaded columns
        // count as unusable.
        if (!level.m_46749_(top)) return null;
        top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, top);
        BlockPos under = top.m_7495_();
        if (!level.m_6425_(top).m_76178_() || !level.m_6425_(under).m_76178_()) return null;
        if (!level.m_8055_(under).m_60783_(level, under, Direction.UP)) return null;
        return top;
    }

    private static void build(ServerLevel level, BlockPos centre) {
        level.m_7731_(centre, HolyBlocks.SACRIFICE_ALTAR.get().m_49966_(), 3);
        for (int[] c : new int[][] {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}}) {
            BlockPos at = centre.m_7918_(c[0], 0, c[1]);
            // At each diagonal corner a candle goes on the first free, dry spot with sturdy
            // support. Heights are tried in the order +1, 0, then -1. If none fits, that corner
            // stays empty.
            for (int dy = 1; dy >= -1; dy--) {
                BlockPos s = at.m_6630_(dy);
                if (level.m_8055_(s).m_247087_() && level.m_6425_(s).m_76178_()
                        && level.m_8055_(s.m_7495_()).m_60783_(level, s.m_7495_(), Direction.UP)) {
                    level.m_7731_(s, Blocks.f_152523_.m_49966_()
                            .m_61124_(CandleBlock.f_152790_, 1 + level.f_46441_.m_188503_(3))
                            .m_61124_(CandleBlock.f_152791_, true), 3);
                    break;
                }
            }
        }
    }

    private static void tick(ServerPlayer p, Rite r) {
        r.t++;
        // This is a squared distance compared with 160² = 25600.
        boolean lost = p.m_213877_() || !p.m_6084_() || p.m_9236_() != r.level
                || p.m_20238_(r.altar) > LOST * LOST;
        // Cancelling is only possible before the giving. Once souls are given, the rite runs to
        // the end even if the player leaves or day breaks.
        if (r.phase <= NOTICED && (lost || r.level.m_46461_() || r.ring.stream().anyMatch(Entity::m_213877_))) {
            end(p, r, true);
            return;
        }
        switch (r.phase) {
            case PRAYING -> {
                // The remainder is 1, so the first playback happens on the rite's first tick (t =
                // 1).
                if (r.t % CHOIR_EVERY == 1) {
                    r.level.m_6263_(null, r.altar.f_82479_, r.altar.f_82480_ + 1, r.altar.f_82481_, GodMod.CHOIR.get(),
                            SoundSource.AMBIENT, 5f, 1f);
                }
                if (r.t % CHANT_EVERY == 1) {
                    r.level.m_6263_(null, r.altar.f_82479_, r.altar.f_82480_ + 1, r.altar.f_82481_, GodMod.RITUAL_CHANT.get(),
                            SoundSource.AMBIENT, 2.5f, 0.9f);
                }
                if (r.t % 4 == 0) {
                    r.level.m_8767_(GodMod.BLACK_SOUL.get(), r.altar.f_82479_, r.altar.f_82480_ + 1.3, r.altar.f_82481_,
                            1, 0.3, 0.2, 0.3, 0.01);
                }
                // The ring notices a player who comes close or keeps staring at the altar.
                r.stared = staring(p, r) ? r.stared + 1 : 0;
                if (p.m_20238_(r.altar) < NEAR * NEAR || r.stared > STARE_TICKS) notice(r);
            }
            case NOTICED -> {
                for (int k = 0; k < r.ring.size(); k++) {
                    // With t reset to -1, the first acolyte snaps at t = 0. With eight acolytes
                    // the last snaps at t = 21.
                    if (r.t == k * SNAP_EVERY) snap(r, r.ring.get(k));
                }
                // The giving starts 60 ticks after the snap sequence. With eight acolytes this is
                // at t = 60 + 24 = 84.
                if (r.t >= NOTICE_HOLD + r.ring.size() * SNAP_EVERY) {
                    r.phase = GIVING;
                    // Setting t to -1 makes the next tick t = 0, the first acolyte's start.
                    r.t = -1;
                }
            }
            case GIVING -> give(p, r);
            case RISEN -> {
                // The rite is kept for 110 ticks after the rise and then dropped.
                if (r.t > 110) RITES.remove(p.m_20148_());
            }
        }
    }

    /** The player looks at the altar from close enough and can see one of the acolytes. */
    private static boolean staring(ServerPlayer p, Rite r) {
        Vec3 to = r.altar.m_82520_(0, 1, 0).m_82546_(p.m_146892_());
        // The look direction must be within about 21.6° of the altar, since acos 0.93 ≈ 21.6°.
        return to.m_82553_() < STARE_NEAR && p.m_20252_(1f).m_82526_(to.m_82541_()) > 0.93
                && r.ring.stream().anyMatch(p::m_142582_);
    }

    /** The ring has noticed the player: the choir falls silent. */
    private static void notice(Rite r) {
        r.phase = NOTICED;
        // Setting t to -1 lines the first snap up with t = 0 on the next tick.
        r.t = -1;
        stopChoir(r);
    }

    /** An acolyte snaps to attention with a twisting sound. */
    private static void snap(Rite r, Acolyte a) {
        a.setPhase(Acolyte.NOTICED);
        float pitch = 0.7f + r.level.f_46441_.m_188501_() * 0.3f;
        r.level.m_6263_(null, a.m_20185_(), a.m_20188_(), a.m_20189_(), GodMod.FOLLOWER_TWIST.get(),
                SoundSource.HOSTILE, 2.5f, pitch);
        r.level.m_6263_(null, a.m_20185_(), a.m_20188_(), a.m_20189_(), GodMod.SNAP.get(),
                SoundSource.HOSTILE, 2f, pitch + 0.2f);
    }

    /** Feeding phase: each acolyte, in its turn, gives its soul to the altar and dies. */
    private static void give(ServerPlayer p, Rite r) {
        Vec3 top = r.altar.m_82520_(0, 1.2, 0);
        for (int k = 0; k < r.ring.size(); k++) {
            Acolyte a = r.ring.get(k);
            // Starts are staggered by 12 ticks. Acolyte 7 starts at t = 84 and dies at t = 124,
            // before the rise at 144.
            int since = r.t - k * GIVE_EVERY;
            if (since == 0) {
                a.setPhase(Acolyte.GIVING);
                r.level.m_6263_(null, a.m_20185_(), a.m_20188_(), a.m_20189_(), GodMod.SOUL_CURSE.get(),
                        SoundSource.HOSTILE, 2f, 0.7f + 0.05f * k);
            }
            // Soul particles stream from the acolyte's chest to the altar.
            if (since >= 0 && since < GIVE_TICKS) {
                Vec3 from = a.m_20182_().m_82520_(0, 1.3, 0);
                Vec3 dir = top.m_82546_(from).m_82541_();
                // A count of 0 makes the offsets act as the particle's direction, scaled by the
                // last argument.
                r.level.m_8767_(GodMod.BLACK_SOUL.get(), from.f_82479_, from.f_82480_, from.f_82481_,
                        0, dir.f_82479_, dir.f_82480_ + 0.1, dir.f_82481_, 0.17);
            }
            // Done giving: the acolyte dies.
            if (since == GIVE_TICKS && a.m_6084_()) {
                r.level.m_6263_(null, a.m_20185_(), a.m_20188_(), a.m_20189_(), GodMod.SOUL_BURST.get(),
                        SoundSource.HOSTILE, 1.5f, 0.7f);
                a.m_6074_();
            }
        }
        // A spiral of souls and ash above the altar that grows over the phase.
        if (r.t > 0 && r.t < GIVEN) {
            float grow = (float) r.t / GIVEN;
            for (int i = 0; i < 2; i++) { // two opposite arms
                // The arms move faster and wider as grow goes from 0 to 1, reaching a radius of
                // 0.6 to 2.0. Their motion (-sin, cos) is tangent to the circle.
                double a = r.t * (0.25 + 0.30 * grow) + i * Math.PI;
                double rad = 0.6 + 1.4 * grow;
                double y = top.f_82480_ + r.level.f_46441_.m_188500_() * (0.5 + 2.5 * grow);
                r.level.m_8767_(GodMod.BLACK_SOUL.get(), top.f_82479_ + Math.cos(a) * rad, y,
                        top.f_82481_ + Math.sin(a) * rad, 0, -Math.sin(a), 0.25, Math.cos(a), 0.08 + 0.08 * grow);
            }
            if (r.t % 2 == 0) {
                r.level.m_8767_(GodMod.ASH.get(), top.f_82479_, top.f_82480_ + 2.5 * grow, top.f_82481_,
                        2, 1.2 * grow, 0.6, 1.2 * grow, 0.01);
            }
        }
        if (r.t == GIVEN) {
            for (int i = 0; i < 70; i++) { // a ring burst before the follower rises
                double a = i * Mth.f_144832_ / 70;
                r.level.m_8767_(GodMod.BLACK_SOUL.get(), top.f_82479_, top.f_82480_ + 0.5, top.f_82481_,
                        0, Math.cos(a), 0.15, Math.sin(a), 0.35);
            }
            r.level.m_8767_(GodMod.BLACK_SOUL.get(), top.f_82479_, top.f_82480_ + 1, top.f_82481_,
                    50, 0.3, 1.5, 0.3, 0.08);
            r.level.m_8767_(GodMod.ASH.get(), top.f_82479_, top.f_82480_ + 1, top.f_82481_,
                    80, 1.5, 1.5, 1.5, 0.05);
            // The follower's rise.
            r.level.m_6263_(null, top.f_82479_, top.f_82480_, top.f_82481_, GodMod.FOLLOWER_RISE.get(),
                    SoundSource.HOSTILE, 3f, 0.8f);
            r.level.m_6263_(null, top.f_82479_, top.f_82480_, top.f_82481_, GodMod.EYE_STEP.get(),
                    SoundSource.HOSTILE, 3f, 0.6f);

            Follower.rise(p, r.altar.m_82520_(0, 0.9375, 0));
            // The risen flag is set before the first visit is scheduled. From then on, call() only
            // stalks.
            Karma.setFollowerRisen(p, true);
            // The first visit is 3600 to 5999 ticks after the rise. If it falls past a night's
            // cutoff, it waits for a later night.
            FIRST_VISIT.put(p.m_20148_(), p.f_8924_.m_129921_() + 3_600L + p.m_217043_().m_188503_(2_400));
            r.phase = RISEN;
            r.t = 0;
        }
    }

    /** Ends the rite: silences the choir and removes the ring, optionally with a puff of ash. */
    private static void end(ServerPlayer p, Rite r, boolean smoke) {
        stopChoir(r);
        for (Acolyte a : r.ring) {
            // Acolytes that are already removed get no ash, but every one is still discarded.
            if (smoke && !a.m_213877_()) {
                r.level.m_8767_(GodMod.ASH.get(), a.m_20185_(), a.m_20186_() + 0.6, a.m_20189_(),
                        14, 0.2, 0.4, 0.2, 0.01);
            }
            a.m_146870_();
        }
        RITES.remove(p.m_20148_());
    }

    private static void stopChoir(Rite r) {
        ClientboundStopSoundPacket choir =
                new ClientboundStopSoundPacket(
                        GodMod.CHOIR.getId(), SoundSource.AMBIENT);
        ClientboundStopSoundPacket chant =
                new ClientboundStopSoundPacket(
                        GodMod.RITUAL_CHANT.getId(), SoundSource.AMBIENT);
        for (ServerPlayer o : r.level.m_6907_()) {
            // Players within 200 blocks (200² = 40000) get the stop packets, whether or not the
            // sounds are playing.
            if (o.m_20238_(r.altar) < 40000) {
                o.f_8906_.m_9829_(choir);
                o.f_8906_.m_9829_(chant);
            }
        }
    }

    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        Rite r = RITES.get(p.m_20148_());
        // On logout the ring is removed without ash, whatever phase it is in.
        if (r != null) end(p, r, false);
    }

    @SubscribeEvent
    static void onStopped(ServerStoppedEvent e) {
        // The maps are static, so they are cleared here to stop state carrying over into a later
        // server in the same process.
        RITES.clear();
        FIRST_VISIT.clear();
        TONIGHT.clear();
    }

    /** Client: starts the follower kill scene for the given entity id. */
    public record Taken(int entity) implements CustomPacketPayload {
        public static final Type<Taken> TYPE = new Type<>(GodMod.id("taken"));
        public static final StreamCodec<ByteBuf, Taken> CODEC =
                ByteBufCodecs.VAR_INT.map(Taken::new, Taken::entity);

        @Override public Type<Taken> type() { return TYPE; }

        public void handle(IPayloadContext ctx) {
            FollowerKill.start(entity);
        }
    }
}
