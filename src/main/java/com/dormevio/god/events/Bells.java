package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.Karma;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What the holy bells do once rung (see {@link HolyBellBlock}). Confession and ascension take the
 * player into a room of their own in the help dimension, one player per room, and send them back
 * to where they rang afterwards; a silence bell nearby warns of the god's events.
 */
public final class Bells {
    private Bells() {}

    /** The ascension room: its centre at feet level, in the help dimension (LiminalScene dresses it). */
    public static final BlockPos WHITE_ROOM = new BlockPos(-1000, 65, 0);
    /** The confessional: a narrow white booth, away from the white room's fog and hum. */
    private static final BlockPos CONFESSIONAL = new BlockPos(-1000, 65, 64);

    private static final int ROOM = 4;        // the white room reaches ROOM blocks out from its centre
    private static final int SILENCE = 12;    // how far a silence bell hears the god coming
    private static final int CALL = 40;       // the bell's call before the player is taken
    private static final int CONFESS = 530;   // ConfessionScene, 26.5 seconds
    private static final int STAY = 600;      // the longest stay in the white room

    /** Who is in which room, until which server tick (the end frees a room whatever happened). */
    private record Stay(boolean confession, int until) {}

    private static final Map<UUID, Stay> STAYS = new HashMap<>();

    // Chaos: the cracked bell's draw, good and bad alike.
    private static final MobEffect[] CHAOS = {MobEffects.f_19596_, MobEffects.f_19597_, MobEffects.f_19598_,
            MobEffects.f_19599_, MobEffects.f_19600_, MobEffects.f_19604_, MobEffects.f_19605_,
            MobEffects.f_19606_, MobEffects.f_19610_, MobEffects.f_19611_, MobEffects.f_19613_,
            MobEffects.f_19591_, MobEffects.f_216964_};

    // ---- silence ------------------------------------------------------------

    /** A silence bell within reach of the player, or null. */
    static BlockPos silenceNear(ServerPlayer p) {
        Block bell = HolyBlocks.BELLS.get(HolyBellBlock.Kind.SILENCE).get();
        BlockPos feet = p.m_20183_();
        for (BlockPos q : BlockPos.m_121940_(feet.m_7918_(-SILENCE, -SILENCE / 2, -SILENCE),
                feet.m_7918_(SILENCE, SILENCE / 2, SILENCE))) {
            if (p.m_9236_().m_8055_(q).m_60713_(bell)) return q.m_7949_();
        }
        return null;
    }

    /** The silence bell tolls on its own and warns the player. */
    static void warn(ServerPlayer p, BlockPos bell, String key) {
        ServerLevel level = p.m_284548_();
        if (level.m_8055_(bell).m_60734_() instanceof HolyBellBlock b) b.sound(level, bell);
        Karma.say(p, Component.m_237115_(key));
    }

    // ---- the rooms ----------------------------------------------------------

    /** Whether someone is in, or being called to, the confessional (or the white room). */
    public static boolean roomTaken(ServerPlayer p, boolean confession) {
        int now = p.f_8924_.m_129921_();
        return STAYS.values().stream().anyMatch(s -> s.confession == confession && s.until >= now);
    }

    /** True while the player's stay in a room lasts; Help leaves them there. */
    static boolean inRoom(ServerPlayer p) {
        Stay s = STAYS.get(p.m_20148_());
        if (s != null && s.until < p.f_8924_.m_129921_()) {
            STAYS.remove(p.m_20148_());
            return false;
        }
        return s != null;
    }

    private static void claim(ServerPlayer p, boolean confession, int ticks) {
        STAYS.put(p.m_20148_(), new Stay(confession, p.f_8924_.m_129921_() + ticks + 20));
    }

    /** Ends the stay and sends the player home; false if the stay was already over. */
    private static boolean leave(ServerPlayer p) {
        if (STAYS.remove(p.m_20148_()) == null) return false;
        if (p.m_9236_().m_46472_() == Help.DIM) Help.sendBack(p);
        return true;
    }

    /** Remembers where the player stands, builds the room and puts them at its south end, facing north. */
    private static void take(ServerPlayer p, ServerLevel help, BlockPos at, int half, int high, boolean door) {
        Help.remember(p);
        BlockState white = HolyBlocks.LIMINAL_WHITE.get().m_49966_(), air = Blocks.f_50016_.m_49966_();
        for (BlockPos q : BlockPos.m_121940_(at.m_7918_(-half - 1, -1, -half - 1), at.m_7918_(half + 1, high, half + 1))) {
            boolean shell = Math.abs(q.m_123341_() - at.m_123341_()) > half || Math.abs(q.m_123343_() - at.m_123343_()) > half
                    || q.m_123342_() < at.m_123342_() || q.m_123342_() >= at.m_123342_() + high;
            help.m_7731_(q.m_7949_(), shell ? white : air, 2);
        }
        if (door) {
            // A doorway in the north wall, leading nowhere.
            BlockState way = HolyBlocks.LIMINAL_DOOR.get().m_49966_();
            help.m_7731_(at.m_7918_(0, 0, -half - 1), way, 2);
            help.m_7731_(at.m_7918_(0, 1, -half - 1), way, 2);
        }
        p.m_8999_(help, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5 + Math.max(0, half - 1), 180.0F, 0.0F);
    }

    // ---- the bells ----------------------------------------------------------

    /** Dawn: a night ends at once at the next sunrise, and the sky clears. */
    public static void dawn(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        long t = level.m_46468_();
        if (t % 24000L >= 12000L) level.m_8615_((t / 24000L + 1) * 24000L);
        level.m_8606_(12000, 0, false, false);
    }

    /** Confession: the player is taken into the confessional, lives through the confession scene
     *  and comes back home with one broken commandment forgiven. */
    public static void confess(ServerPlayer p) {
        ServerLevel help = p.f_8924_.m_129880_(Help.DIM);
        if (help == null) return;
        claim(p, true, CALL + CONFESS);
        Events.later(p, CALL, () -> {
            take(p, help, CONFESSIONAL, 1, 3, false);
            Events.scene(p, Events.Scene.CONFESS);
        });
        Events.later(p, CALL + CONFESS, () -> {
            if (!leave(p)) return;
            Commandment c = Karma.forgiveOne(p);
            Karma.say(p, c != null ? Component.m_237110_("god.bell.confessed", c.title())
                    : Component.m_237115_("god.bell.clean"));
        });
    }

    /** Ascension: the player rises and is taken up into the white room, where one broken commandment
     *  is redeemed (never while the punishment runs). The doorway, or the end of the stay, leads home. */
    public static void ascend(ServerPlayer p) {
        ServerLevel help = p.f_8924_.m_129880_(Help.DIM);
        if (help == null) return;
        claim(p, false, CALL + STAY);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19620_, CALL, 1, false, false));
        p.m_284548_().m_8767_(GodMod.FEATHER.get(), p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(),
                30, 0.6, 1.0, 0.6, 0.02);
        Events.later(p, CALL, () -> {
            take(p, help, WHITE_ROOM, ROOM, 5, true);
            Commandment c = Karma.redeemOne(p, null);
            Karma.say(p, c != null ? Component.m_237110_("god.bell.redeemed", c.title())
                    : Component.m_237115_(Karma.brokenAny(p) ? "god.bell.too_late" : "god.bell.clean"));
            // Through the doorway, home.
            Events.repeat(p, 2, STAY / 2, i -> {
                if (p.m_9236_().m_46472_() == Help.DIM && p.m_20189_() < WHITE_ROOM.m_123343_() - ROOM) leave(p);
            });
        });
        Events.later(p, CALL + STAY, () -> leave(p));
    }

    /** Funeral: the dead around the player are laid to rest, crumbling to ash one after another. */
    public static void funeral(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        List<Monster> dead = level.m_6443_(Monster.class, p.m_20191_().m_82400_(32),
                m -> m.m_6084_() && m.m_6336_() == MobType.f_21641_ && m.m_21233_() < 100);  // never a boss
        for (int i = 0; i < dead.size(); i++) {
            Monster m = dead.get(i);
            Events.later(p, 20 + i * 8, () -> {
                if (!m.m_6084_()) return;
                level.m_8767_(GodMod.ASH.get(), m.m_20185_(), m.m_20186_() + 1.0, m.m_20189_(),
                        20, 0.3, 0.6, 0.3, 0.02);
                level.m_6263_(null, m.m_20185_(), m.m_20186_(), m.m_20189_(), GodMod.SOUL.get(),
                        SoundSource.HOSTILE, 1.0F, 0.8F);
                m.m_146870_();
            });
        }
    }

    /** The cracked bell: one random effect, good or bad, for a few seconds. */
    public static void chaos(ServerPlayer p) {
        MobEffect effect = CHAOS[p.m_217043_().m_188503_(CHAOS.length)];
        p.m_7292_(new MobEffectInstance(effect, 100 + p.m_217043_().m_188503_(200), p.m_217043_().m_188503_(2)));
        p.m_5661_(Component.m_237115_("god.bell.cracked"), true);
    }
}
