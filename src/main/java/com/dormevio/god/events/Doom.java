/*
 * Registers the very-negative tier's events with Events and carries out each one on the server.
 * Each event follows the same pattern: first an immediate warning, which is a chat line through
 * Karma, a sound, a DivineMark or a client scene. The harmful part is then queued with
 * Events.later or Events.repeat, so the warning always lands first. The only state kept here is
 * bloodMoonUntil, which bloodMoon writes and the blood moon's eligibility check reads. Fire
 * pillars reschedule themselves one step at a time, and each step reads the player's current
 * position.
 */
package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.entity.Doppelganger;
import com.dormevio.god.karma.Config;
import com.dormevio.god.karma.Karma;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Endgame events — the ones that do real damage, with warnings that earn them. */
final class Doom {

    /**
     * Weights only count within Tier.VERY_NEGATIVE. If all eight events pass their checks the
     * total is 55, so collapse is drawn 8 times in 55. Events added without a predicate get the
     * default check that always passes.
     */
    static void register() {
        // Needs the player's m_20096_ check and the mob griefing rule, because the collapse
        // replaces world blocks.
        Events.add("collapse", Tier.VERY_NEGATIVE, 8,
                p -> p.m_20096_() && griefing(p), Doom::collapse);
        Events.add("fallen_angels", Tier.VERY_NEGATIVE, 8,
                p -> p.m_9236_().m_45527_(p.m_20183_()), Doom::fallenAngels);
        Events.add("end_song", Tier.VERY_NEGATIVE, 6, Doom::endSong);
        // Eligible in the Level.f_46428_ dimension while m_46462_ holds, and only once this
        // player's stored end time is earlier than the game time. A player with no entry reads 0,
        // so only an earlier blood moon that is still running blocks a new one.
        Events.add("blood_moon", Tier.VERY_NEGATIVE, 7,
                p -> p.m_9236_().m_46472_() == Level.f_46428_
                        && p.m_9236_().m_46462_()
                        && bloodMoonUntil.getOrDefault(p.m_20148_(), 0L) < p.m_9236_().m_46467_(),
                Doom::bloodMoon);
        Events.add("fire_pillars", Tier.VERY_NEGATIVE, 8, Doom::firePillars);
        // Runs only with Config.META_HORROR on. Sends the give command text with a message built
        // on the commands.give.success.single key, a count of 1, the bracketed
        // god.item.new_god_name and the player's m_5446_. The NAME scene follows 30 ticks later.
        Events.add("name", Tier.VERY_NEGATIVE, 5, p -> Config.META_HORROR.get(), p -> {
            Karma.command(p, "/give @p new_god_name", Component.m_237110_(
                    "commands.give.success.single", 1,
                    Component.m_237113_("[")
                            .m_7220_(Component.m_237115_("god.item.new_god_name")
                                    .m_130940_(ChatFormatting.OBFUSCATED))
                            .m_130946_("]"),
                    p.m_5446_()));
            Events.later(p, 30, () -> Events.scene(p, Events.Scene.NAME));
        });
        Events.add("doppelganger", Tier.VERY_NEGATIVE, 7, Doom::doppelganger);
        Events.add("glass", Tier.VERY_NEGATIVE, 6, Doom::glass);
    }

    /**
     * Builds the chat line from god.event.<key>; for example, say(p, "collapse") uses
     * god.event.collapse.
     */
    private static void say(ServerPlayer p, String key) {
        Karma.say(p, Component.m_237115_("god.event." + key));
    }

    /**
     * Same game rule check that crash uses to gate its fire.
     */
    private static boolean griefing(ServerPlayer p) {
        return p.m_284548_().m_46469_().m_46207_(GameRules.f_46132_);
    }

    // ---- Collapses ----------------------------------------------------------

    private static final int PIT_DEPTH = 3;

    /**
     * Warning first: a crack mark, a chat line and an alarm sound. Then 70 ticks of dust, and then
     * the pit opens around foot.
     */
    private static void collapse(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        BlockPos foot = p.m_20183_().m_7495_();

        // The mark lasts 74 ticks, a little past the 70-tick delay before the pit opens.
        DivineMark.spawn(level, Vec3.m_82539_(foot.m_7494_()), DivineMark.CRACKS, 74);
        say(p, "collapse");
        p.m_6330_(GodMod.QUAKE_ALARM.get(), SoundSource.HOSTILE, 1f, 1f);

        // Rumble with 14 runs 5 ticks apart, at ticks 0 to 65. Each run probes 2 + tick/2 random
        // columns in the 9x9 square around foot, rising from 2 at the first run to 8 at the last,
        // so the dust thickens right up to the collapse at tick 70.
        Events.repeat(p, 5, 14, tick -> {
            for (int i = 0; i < 2 + tick / 2; i++) {
                BlockPos pos = foot.m_7918_(p.m_217043_().m_188503_(9) - 4, 0,
                        p.m_217043_().m_188503_(9) - 4);
                BlockState state = level.m_8055_(pos);
                // Dust uses the probed block's own state and is skipped where m_60795_ holds.
                if (!state.m_60795_()) {
                    level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                            pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5,
                            4, 0.3, 0.02, 0.3, 0.05);
                }
            }
        });

        // The collapse runs on the level captured at the warning, around the original foot,
        // wherever the player has since moved.
        Events.later(p, 70, () -> {
            level.m_5594_(null, foot, GodMod.STONE_BREAK.get(), SoundSource.BLOCKS, 4f, 0.5f);

            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    // Offsets with x*x + z*z up to 17 stay in: (4, 1) gives 17 and is kept, (3, 3)
                    // gives 18 and (4, 2) gives 20, and both are dropped.
                    if (x * x + z * z > 17) continue; // round pit, not boxy
                    // y takes the values 0, -1 and -2, so PIT_DEPTH 3 clears three layers; only
                    // the top layer throws particles.
                    for (int y = 0; y > -PIT_DEPTH; y--) {
                        BlockPos pos = foot.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(pos);
                        if (breakable(level, pos, state)) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                            if (y == 0) {
                                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                                        pos.m_123343_() + 0.5, 6, 0.3, 0.3, 0.3, 0.1);
                            }
                        }
                    }
                    // Lava floor at the bottom of the pit.
                    BlockPos bottom = foot.m_7918_(x, -PIT_DEPTH, z);
                    // The floor sits at -PIT_DEPTH, one below the last cleared layer. It is placed
                    // where m_60795_ holds or where breakable allows, so a block with a block
                    // entity at that depth is left in place.
                    BlockState bs = level.m_8055_(bottom);
                    if (bs.m_60795_() || breakable(level, bottom, bs))
                        level.m_46597_(bottom, Blocks.f_49991_.m_49966_());
                }
            }
        });
    }

    /**
     * Three conditions: m_60795_ must not hold, m_60800_ must be at least 0, and there must be no
     * block entity at pos. The collapse uses this both for the cleared layers and for the lava
     * floor.
     */
    private static boolean breakable(ServerLevel level, BlockPos pos, BlockState state) {
        return !state.m_60795_()
                && state.m_60800_(level, pos) >= 0f
                && level.m_7702_(pos) == null; // never a chest or spawner
    }

    // ---- Fallen angels ------------------------------------------------------

    private static void fallenAngels(ServerPlayer p) {
        // Nine angels fall over roughly two to eight seconds. Each angel's landing spot is chosen
        // when its delayed action runs, around where the player stands at that moment.
        say(p, "fallen_angels");
        // One of them lands close to the player.
        for (int i = 0; i < 9; i++) {
            // The seventh of the nine lands 4 blocks away; the others land 7 to 21 blocks away.
            boolean close = i == 6;
            // Delays are 16 ticks apart plus 0 to 9 ticks of jitter. The first angel falls at 30
            // to 39 ticks, the close one at 126 to 135, and the last at 158 to 167.
            Events.later(p, 30 + i * 16 + p.m_217043_().m_188503_(10), () -> {
                ServerLevel level = p.m_284548_();
                double angle = p.m_217043_().m_188500_() * Math.PI * 2;
                double dist = close ? 4 : 7 + p.m_217043_().m_188500_() * 14;
                int x = Mth.m_14107_(p.m_20185_() + Math.cos(angle) * dist);
                int z = Mth.m_14107_(p.m_20189_() + Math.sin(angle) * dist);
                // Landing height comes from the MOTION_BLOCKING heightmap, and x and z are centred
                // on the block.
                Vec3 ground = new Vec3(x + 0.5, level.m_6924_(
                        Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);

                // Descends from the sky over two seconds, then the crash.
                DivineMark.spawn(level, ground.m_82520_(0, DivineMark.ANGEL_FALL, 0), DivineMark.ANGEL, 42);
                // The crash runs DivineMark.ANGEL_TICKS after the falling mark is spawned, on the
                // same level and ground point.
                Events.later(p, DivineMark.ANGEL_TICKS, () -> crash(level, ground));
            });
        }
    }

    /**
     * Impact: a corpse mark lasting 600 ticks, a sound, particles, damage around the point, and
     * fire only when the griefing rule allows it.
     */
    private static void crash(ServerLevel level, Vec3 at) {
        DivineMark.spawn(level, at, DivineMark.CORPSE, 600);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, GodMod.JUDGEMENT.get(),
                SoundSource.HOSTILE, 3f, 0.65f);

        // Blood and feathers where it hits.
        for (int i = 0; i < 24; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2;
            double v = 0.2 + level.f_46441_.m_188500_() * 0.35;
            // Each of the 24 calls passes a count of 0 and fills the offset slots with a radial
            // part of length v (0.2 to 0.55) along angle a and an upward part of 0.5 to 0.9.
            level.m_8767_(GodMod.BLOOD_DROP.get(), at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, 0,
                    Math.cos(a) * v, 0.5 + level.f_46441_.m_188500_() * 0.4, Math.sin(a) * v, 1);
        }
        level.m_8767_(GodMod.FEATHER.get(), at.f_82479_, at.f_82480_ + 1, at.f_82481_,
                30, 1.2, 0.8, 1.2, 0.08);
        level.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_,
                12, 0.6, 0.4, 0.6, 0.02);

        // Every LivingEntity in the 5-block cube around the impact takes 6 damage and m_20254_(3).
        // That includes the player when they are inside the cube.
        for (LivingEntity e : level.m_45976_(LivingEntity.class, new AABB(at, at).m_82400_(2.5))) {
            e.m_6469_(level.m_269111_().m_269425_(), 6f);
            e.m_20254_(3);
        }

        // Fire around the impact, only when mob griefing is on.
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)) return;
        // Three tries at random cells of the 3x3 square at impact height. Tries can pick the same
        // cell, so at most three fires are placed.
        for (int i = 0; i < 3; i++) {
            BlockPos fire = BlockPos.m_274446_(at).m_7918_(
                    level.f_46441_.m_188503_(3) - 1, 0, level.f_46441_.m_188503_(3) - 1);
            // A cell gets fire only where m_60795_ holds and BaseFireBlock.m_49255_ accepts it
            // facing up; the state placed comes from BaseFireBlock.m_49245_.
            if (level.m_8055_(fire).m_60795_() && BaseFireBlock.m_49255_(level, fire, Direction.UP))
                level.m_46597_(fire, BaseFireBlock.m_49245_(level, fire));
        }
    }

    // ---- The end's song ------------------------------------------------------

    private static void endSong(ServerPlayer p) {
        // No damage here: a client scene, a chat line and two long effects.
        Events.scene(p, Events.Scene.END_SONG);
        // A 216-character line: the nine letters repeated 24 times.
        Karma.say(p, Component.m_237113_("Minecraft".repeat(24))
                .m_130940_(ChatFormatting.OBFUSCATED));
        // 85 * 20 = 1700 ticks, which is 85 seconds at 20 ticks per second. Both effects use
        // amplifier 0 and the flags false, false, true.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 85 * 20, 0, false, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 85 * 20, 0, false, false, true));
    }

    // ---- Blood Moon ----------------------------------------------------------

    /** How long a blood moon lasts, in ticks. */
    private static final int BLOOD_MOON_DUR = 400 * 30;

    /**
     * Per-player game time at which the current blood moon ends. Entries are overwritten by the
     * next blood moon, not cleared.
     */
    private static final Map<UUID, Long> bloodMoonUntil = new HashMap<>();

    /**
     * f_20501_ appears twice, so it is drawn 2 times in 5, against 1 in 5 for each of the other
     * three types.
     */
    private static final EntityType<?>[] NIGHT = {
            EntityType.f_20501_, EntityType.f_20501_, EntityType.f_20524_,
            EntityType.f_20479_, EntityType.f_20558_
    };

    private static void bloodMoon(ServerPlayer p) {
        // end = now + 12000 ticks (400 * 30), which is ten minutes at 20 ticks per second.
        long end = p.m_9236_().m_46467_() + BLOOD_MOON_DUR;
        bloodMoonUntil.put(p.m_20148_(), end);
        say(p, "blood_moon");
        Events.scene(p, Events.Scene.BLOOD_MOON);

        // 40 waves 300 ticks apart run from tick 0 to 11700, inside the 12000-tick window. A wave
        // does nothing once m_46462_ stops holding or the game time passes end, but the remaining
        // runs stay queued until the 40th.
        Events.repeat(p, 300, 40, tick -> {
            if (!p.m_9236_().m_46462_() || p.m_9236_().m_46467_() > end) return;
            for (int i = 0; i < 2; i++) summon(p);
        });
    }

    /**
     * Tries to spawn one night mob 14 to 24 blocks from the player, aimed at them.
     */
    private static void summon(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        // No spawn while 24 or more Monsters are within the player's box grown by 40 blocks.
        if (level.m_45976_(Monster.class, p.m_20191_().m_82400_(40)).size() >= 24) return;

        for (int tries = 0; tries < 12; tries++) {
            double a = p.m_217043_().m_188500_() * Math.PI * 2;
            double d = 14 + p.m_217043_().m_188500_() * 10;
            int x = Mth.m_14107_(p.m_20185_() + Math.cos(a) * d);
            int z = Mth.m_14107_(p.m_20189_() + Math.sin(a) * d);
            // NO_LEAVES so mobs spawn on the ground, not on top of trees.
            BlockPos pos = new BlockPos(x, level.m_6924_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            // A spot is rejected when it is more than 12 blocks above or below the player, when
            // block light is over 7, or when the m_76178_ check fails for the fluid below pos.
            if (Math.abs(pos.m_123342_() - p.m_20186_()) > 12) continue;
            if (level.m_45517_(LightLayer.BLOCK, pos) > 7) continue;
            if (!level.m_6425_(pos.m_7495_()).m_76178_()) continue;
            // Spawns at the first accepted spot and returns even if the result is not a Monster.
            // After 12 rejected spots, nothing spawns.
            Entity e = NIGHT[p.m_217043_().m_188503_(NIGHT.length)].m_262496_(
                    level, pos, MobSpawnType.EVENT);
            if (e instanceof Monster m) m.m_6710_(p);
            return;
        }
    }

    // ---- Fire from the sky --------------------------------------------------

    private static final int PILLAR_STEP = 7;   // 0.35 s between strikes
    private static final int PILLAR_WARN = 6;   // a third of a second to read it
    /**
     * 26 steps of 7 ticks take 182 ticks, about 9.1 seconds. At 1.7 blocks per step, a line
     * travels up to 44.2 blocks.
     */
    private static final int PILLAR_STEPS = 26; // ~9 s of wall per line

    /**
     * Three walls of strikes start 16 blocks out and home in on the player. There is a chat line
     * now and a shout 30 ticks later.
     */
    private static void firePillars(ServerPlayer p) {
        say(p, "fire_pillars");
        Events.later(p, 30, () -> Karma.shout(p, Component.m_237115_("god.say.die")));
        p.m_6330_(GodMod.ONSLAUGHT.get(), SoundSource.HOSTILE, 1f, 1f);

        // Three walls from evenly spaced points around the player, all heading inward.
        double baseAngle = p.m_217043_().m_188500_() * Math.PI * 2;
        for (int line = 0; line < 3; line++) {
            // Lines are 120 degrees apart from a random base angle. They launch at 20, 24 and 28
            // ticks, aimed at where the player stands right now.
            double angle = baseAngle + line * Math.PI * 2 / 3;
            Vec3 start = p.m_20182_().m_82520_(Math.cos(angle) * 16, 0, Math.sin(angle) * 16);
            // The vertical part is zeroed before normalizing, so a line moves flat even if the
            // player is above or below its start.
            Vec3 dir = p.m_20182_().m_82546_(start).m_82542_(1, 0, 1).m_82541_();
            Events.later(p, 20 + line * 4, () -> pillar(p, start, dir, 0));
        }
    }

    /**
     * Each call strikes one point and queues the next call PILLAR_STEP ticks later, passing the
     * new point and heading, until step reaches PILLAR_STEPS.
     */
    private static void pillar(ServerPlayer p, Vec3 at, Vec3 dir, int step) {
        if (step >= PILLAR_STEPS) return;
        ServerLevel level = p.m_284548_();

        // Steer toward the player, but at most 14 degrees per step.
        Vec3 want = p.m_20182_().m_82546_(at).m_82542_(1, 0, 1);
        // Steering is skipped when want's m_82556_ is 0.01 or less, which leaves dir unchanged.
        if (want.m_82556_() > 0.01) {
            // The angle difference in degrees is clamped to plus or minus 14. Example: a player
            // straight behind the heading gives a difference of 180, clamped to 14, so a full
            // turnaround takes 13 steps.
            double turn = net.minecraft.util.Mth.m_14008_(Mth.m_14175_(Math.toDegrees(
                    Math.atan2(want.f_82481_, want.f_82479_)
                            - Math.atan2(dir.f_82481_, dir.f_82479_))), -14, 14);
            double a = Math.atan2(dir.f_82481_, dir.f_82479_) + Math.toRadians(turn);
            dir = new Vec3(Math.cos(a), 0, Math.sin(a));
        }
        // Each strike lands 1.7 blocks further along the new heading.
        Vec3 next = at.m_82549_(dir.m_82490_(1.7));

        int x = Mth.m_14107_(next.f_82479_);
        int z = Mth.m_14107_(next.f_82481_);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // The heightmap y is used only within 5 blocks of the line's current y. For example, a
        // line at 64 over a column of 70 stays at 64, and since ground becomes the next start, the
        // line follows terrain gradually.
        Vec3 ground = new Vec3(next.f_82479_, Math.abs(y - next.f_82480_) < 5 ? y : next.f_82480_, next.f_82481_);

        // The mark shows for 20 ticks, and the strike lands PILLAR_WARN (6) ticks after it
        // appears.
        DivineMark.spawn(level, ground, DivineMark.PILLAR, 20);
        Events.later(p, PILLAR_WARN, () -> {
            level.m_6263_(null, ground.f_82479_, ground.f_82480_, ground.f_82481_,
                    GodMod.JUDGEMENT.get(), SoundSource.HOSTILE, 1.2f, 1.5f + level.f_46441_.m_188501_() * 0.3f);
            // The column itself.
            level.m_8767_(GodMod.HOLY_SPARK.get(), ground.f_82479_, ground.f_82480_ + 1, ground.f_82481_,
                    12, 0.4, 1.5, 0.4, 0.1);
            // Hits living entities within 1.1 blocks horizontally of ground, in the box stretched
            // by m_82363_(0, 5, 0). Each one takes 6 damage and m_20254_(4).
            for (LivingEntity e : level.m_45976_(LivingEntity.class,
                    new AABB(ground, ground).m_82377_(1.1, 0, 1.1).m_82363_(0, 5, 0)))
                // Everything standing in the column is hurt and set alight.
                { e.m_6469_(level.m_269111_().m_269387_(), 6f); e.m_20254_(4); }
        });
        // The lambda below needs an effectively final copy, because dir was reassigned above.
        Vec3 nextDir = dir;
        Events.later(p, PILLAR_STEP, () -> pillar(p, ground, nextDir, step + 1));
    }

    // ---- Glass --------------------------------------------------------------

    // Ticks between the glass scene starting and the hit.
    private static final int GLASS_HANG = 111;

    /**
     * The hit lands GLASS_HANG (111) ticks after the scene starts. It deals 3 damage and applies
     * f_19604_ for 100 ticks, which is 5 seconds.
     */
    private static void glass(ServerPlayer p) {
        Events.scene(p, Events.Scene.GLASS);
        Events.later(p, GLASS_HANG, () -> {
            p.m_6469_(p.m_284548_().m_269111_().m_269425_(), 3f);
            p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
        });
    }

    // ---- Doppelgänger ---------------------------------------------------------

    private static void doppelganger(ServerPlayer p) {
        // When Doppelganger.spawn returns null, the event ends with no message or sound.
        Doppelganger d = Doppelganger.spawn(p);
        if (d == null) return;
        say(p, "doppelganger");
        p.m_6330_(GodMod.SCARE.get(), SoundSource.HOSTILE, 1f, 1f);
        Events.later(p, 50, () -> Karma.say(p, Component.m_237115_("god.say.play")));
    }
}
