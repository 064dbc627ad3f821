/*
 * Registers seven negative events with Events and carries out their effects, each spread over time
 * with Events.later or Events.repeat counted from the moment it fires. The thorn cage spawns a
 * mark, breaks the ground, then weaves thorn walls at FIRST_WEAVE_AT and the two CAGE_CLOSE ticks.
 * One set of placed positions is shared across these steps, so each step clears thorns the last
 * one left. At CAGE_PIERCE it hurts whoever is still inside. Blood rain pulses over nearby players
 * and crops, dying light puts out lamps farthest first, and judgement drops four strikes at
 * shrinking distances, where only the last one hurts.
 */
package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.block.ThornsBlock;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.karma.Karma;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Negative events. */
final class Wrath {

    /**
     * Entries given two lambdas pass a precondition ahead of the action: blood rain depends on the
     * player's level, chains on a negated m_21023_ check of CHAINS, and judgement on a check at
     * the player's feet position.
     */
    static void register() {
        Events.add("thorn_cage", Tier.NEGATIVE, 8, Wrath::thornCage);
        Events.add("blood_rain", Tier.NEGATIVE, 8,
                p -> p.m_9236_().m_46472_() == Level.f_46428_, Wrath::bloodRain);
        Events.add("behind", Tier.NEGATIVE, 8, p -> {
            Karma.say(p, Component.m_237115_("god.say.see_me"));
            Events.scene(p, Events.Scene.BEHIND);
        });
        Events.add("dying_light", Tier.NEGATIVE, 7, Wrath::dyingLight);
        Events.add("chains", Tier.NEGATIVE, 7,
                p -> !p.m_21023_(GodEffects.CHAINS.get()), Wrath::chains);
        Events.add("judgement", Tier.NEGATIVE, 7,
                p -> p.m_9236_().m_45527_(p.m_20183_()), Wrath::judgement);
        Events.add("interference", Tier.NEGATIVE, 6, p -> Events.scene(p, Events.Scene.INTERFERENCE));
    }

    /**
     * Prefixes the key with "god.event.", so "chains" becomes "god.event.chains", before handing
     * it to Karma.say.
     */
    private static void say(ServerPlayer p, String key) {
        Karma.say(p, Component.m_237115_("god.event." + key));
    }

    /* ---- thorn cage ---- */

    // Tick at which the first cage walls are woven.
    private static final int FIRST_WEAVE_AT = 6;

    private static void thornCage(ServerPlayer p) {
        ServerLevel lvl = p.m_284548_();
        BlockPos feet = p.m_20183_();
        DivineMark.spawn(lvl, Vec3.m_82539_(feet), DivineMark.THORNS, DivineMark.THORNS_LIFE);
        say(p, "thorn_cage");
        lvl.m_5594_(null, feet, GodMod.SNAP.get(), SoundSource.HOSTILE, 2.5f, 0.8f);
        // Roots break out of the ground first, then the walls grow up.
        Events.later(p, 3, () -> {
            // Each vine's angle, scaled by CAGE_R and rounded, gives a block offset one below the
            // feet; a vine at angle 0 lands at (round(CAGE_R), -1, 0) by the first Mth call.
            for (int k = 0; k < DivineMark.THORN_VINES; k++) {
                float ang = DivineMark.vineAngle(k);
                int x = Math.round(Mth.m_14089_(ang) * DivineMark.CAGE_R);
                int z = Math.round(Mth.m_14031_(ang) * DivineMark.CAGE_R);
                BlockPos ground = feet.m_7918_(x, -1, z);
                BlockState gs = lvl.m_8055_(ground);
                // Only ground that fails m_60795_ sends up twelve particles of its own block
                // state, so each vine breaks out of the real ground material.
                if (!gs.m_60795_()) {
                    lvl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, gs),
                            ground.m_123341_() + 0.5, ground.m_123342_() + 1.1, ground.m_123343_() + 0.5, 12, 0.3, 0.2, 0.3, 0.2);
                }
            }
        });
        // Shared by every weave call of this event; each call replaces its contents with the thorn
        // positions it now owns, so the steps must run in tick order.
        Set<BlockPos> cage = new HashSet<>();
        Events.later(p, FIRST_WEAVE_AT, () -> weave(lvl, feet, DivineMark.cageWalls(FIRST_WEAVE_AT), FIRST_WEAVE_AT, cage));
        // Warn the player, then close the cage in two steps, naming a recent sin at each.
        Events.later(p, 50, () -> Karma.say(p, Component.m_237115_("god.event.thorn_cage.escape")));
        // Sins are read once when the event fires, not when each message is shown.
        List<Component> sins = Karma.recentSins(p);
        for (int i = 0; i < 2; i++) {
            // The loop index is copied because the lambdas need an effectively final value.
            int branch = i;
            // Each warning comes ten ticks before its closing step; with only one recent sin, the
            // first step names it and the second falls back to the generic "know" text.
            Events.later(p, DivineMark.CAGE_CLOSE[i] - 10, () -> Karma.say(p, sins.size() > branch
                    ? Component.m_237110_("god.event.thorn_cage.sin", sins.get(branch))
                    : Component.m_237115_("god.event.thorn_cage.know")));
            Events.later(p, DivineMark.CAGE_CLOSE[i], () -> {
                weave(lvl, feet, DivineMark.cageWalls(DivineMark.CAGE_CLOSE[branch]), DivineMark.CAGE_CLOSE[branch], cage);
                lvl.m_5594_(null, feet, GodMod.SNAP.get(), SoundSource.HOSTILE, 2.0f, 0.6f);
            });
        }
        // Whatever is still inside the cage at the end is hurt, but never killed.
        Events.later(p, DivineMark.CAGE_PIERCE, () -> {
            Vec3 heart = Vec3.m_82539_(feet);
            lvl.m_5594_(null, feet, GodMod.GORE.get(), SoundSource.HOSTILE, 2.0f, 0.7f);
            // The box is only a coarse search; the next line keeps entities within 1.9 of the
            // centre of the feet block.
            for (LivingEntity e : lvl.m_45976_(LivingEntity.class, new AABB(feet).m_82377_(1.6, 2.0, 1.6))) {
                if (e.m_20182_().m_82554_(heart) > 1.9) continue;
                // Damage is capped at 8 and at health minus one: health 5 gives 4, health 20 gives
                // 8, and health 1 gives 0, which is skipped. The blood particles still appear.
                float dmg = Math.min(8f, e.m_21223_() - 1f);
                if (dmg > 0) e.m_6469_(new DamageSource(lvl.m_9598_()
                        .m_175515_(Registries.f_268580_).m_246971_(ThornsBlock.DAMAGE)), dmg);
                lvl.m_8767_(GodMod.BLOOD_DROP.get(), e.m_20185_(), e.m_20186_() + 1, e.m_20189_(), 25, 0.3, 0.5, 0.3, 0.0);
            }
        });
    }

    /**
     * Bring the cage one step: grow the new walls, let last step's walls die behind.
     */
    private static void weave(ServerLevel lvl, BlockPos feet, float cage,
                              int stepAt, Set<BlockPos> known) {
        // Samples 65 points per vine, t running from 0 to 1 inclusive in steps of 1/64, at the
        // cage shape given for this step.
        Set<BlockPos> fresh = new HashSet<>();
        for (int k = 0; k < DivineMark.THORN_VINES; k++)
            for (int i = 0; i <= 64; i++) {
                Vec3 off = DivineMark.vinePoint(k, i / 64f, cage);
                BlockPos p = BlockPos.m_274561_(feet.m_123341_() + 0.5 + off.f_82479_,
                        feet.m_123342_() + 0 + off.f_82480_, feet.m_123343_() + 0.5 + off.f_82481_);
                // DivineMark.cageWall decides which sampled blocks count as wall; duplicates
                // collapse in the set.
                if (DivineMark.cageWall(feet, p)) fresh.add(p);
            }
        // Thorns from the last step that are not part of the new shape are removed, but only where
        // the block is still thorns, so anything else that has taken the spot is left alone.
        for (BlockPos p : known)
            if (!fresh.contains(p) && lvl.m_8055_(p).m_60713_(GodMod.THORNS.get()))
                lvl.m_7471_(p, false);
        // Cleared before rebuilding so the set holds only this step's positions.
        known.clear();
        for (BlockPos p : fresh) {
            // Thorns grow only in free blocks with no living entity inside, so nobody is sealed
            // into a wall. The value passed shrinks as steps come later: 369 at tick 6.
            if (free(lvl, p) && lvl.m_45976_(LivingEntity.class, new AABB(p)).isEmpty())
                ThornsBlock.grow(lvl, p, 375 - stepAt);
            // Positions that already held thorns are kept too, so the next step can remove them.
            if (lvl.m_8055_(p).m_60713_(GodMod.THORNS.get())) known.add(p);
        }
    }

    /**
     * Both the block state check and the fluid state check must pass before thorns may be placed.
     */
    private static boolean free(ServerLevel lvl, BlockPos p) {
        BlockState s = lvl.m_8055_(p);
        return s.m_247087_() && s.m_60819_().m_76178_();
    }

    /* ---- blood rain and dying light ---- */

    private static void bloodRain(ServerPlayer p) {
        say(p, "blood_rain");
        // Every ServerPlayer within 48 blocks of p sees the blood rain scene, not only p.
        for (ServerPlayer other : p.m_284548_().m_45976_(ServerPlayer.class,
                p.m_20191_().m_82400_(48)))
            Events.scene(other, Events.Scene.BLOOD_RAIN);
        // n counts the pulses; the search box follows p's current position each pulse.
        Events.repeat(p, 20, 60, n -> {
            ServerLevel lvl = p.m_284548_();
            // Players under open sky get a Bloodied mark that deepens every fifth pulse.
            for (ServerPlayer other : lvl.m_45976_(ServerPlayer.class, p.m_20191_().m_82400_(48))) {
                // Tested one block above the feet, so covered players are spared.
                if (!lvl.m_45527_(other.m_20183_().m_7494_())) continue;
                MobEffectInstance had = other.m_21124_(GodEffects.BLOODIED.get());
                // A first hit starts at level 0. After that the level from had.m_19564_() carries
                // over, rising by one when n % 5 == 4 and capped at 3: pulses 4, 9 and 14 give
                // levels 1, 2, 3.
                int level = had == null ? 0 : Math.min(3, had.m_19564_() + (n % 5 == 4 ? 1 : 0));
                other.m_7292_(new MobEffectInstance(GodEffects.BLOODIED.get(), 200, level));
            }
            // Eight random positions around p each pulse are offered to wither, which ignores
            // anything but exposed crops.
            for (int i = 0; i < 8; i++) {
                BlockPos at = p.m_20183_().m_7918_(
                        p.m_217043_().m_188503_(21) - 10, p.m_217043_().m_188503_(7) - 3,
                        p.m_217043_().m_188503_(21) - 10);
                wither(lvl, at);
            }
        });
    }

    private static void wither(ServerLevel lvl, BlockPos at) {
        BlockState s = lvl.m_8055_(at);
        // Only crops that pass the m_45527_ check at their own position are affected.
        if (!(s.m_60734_() instanceof CropBlock crop) || !lvl.m_45527_(at)) return;
        int age = crop.m_52305_(s);
        // A crop loses one growth stage per hit, age 3 becoming 2; at age 0 it is removed with
        // m_46961_ instead.
        if (age > 0) lvl.m_46597_(at, crop.m_52289_(age - 1));
        else lvl.m_46961_(at, false);
        lvl.m_8767_(GodMod.BLOOD_DROP.get(), at.m_123341_() + 0.5, at.m_123342_() + 0.8,
                at.m_123343_() + 0.5, 3, 0.3, 0.1, 0.3, 0.0);
    }

    private static void dyingLight(ServerPlayer p) {
        ServerLevel lvl = p.m_284548_();
        BlockPos feet = p.m_20183_();
        List<BlockPos> lamps = new ArrayList<>();
        // Scans a 29 by 29 by 13 block box around the feet.
        for (BlockPos q : BlockPos.m_121940_(feet.m_7918_(-14, -6, -14), feet.m_7918_(14, 6, 14)))
            if (lit(lvl.m_8055_(q))) lamps.add(q.m_7949_());
        // Negated distance sorts the farthest lamps first, so the darkness closes in on the
        // player.
        lamps.sort(Comparator.comparingDouble(q -> -q.m_123331_(feet)));
        say(p, "dying_light");
        Events.scene(p, Events.Scene.DARKNESS);
        // At most 48 lamps go out, ten ticks apart from tick 30; the 48th goes out at tick 500.
        for (int i = 0; i < Math.min(lamps.size(), 48); i++) {
            BlockPos lamp = lamps.get(i);
            Events.later(p, 30 + i * 10, () -> extinguish(lvl, lamp));
        }
    }

    private static boolean lit(BlockState s) {
        // Seven named blocks always count; tagged blocks count only when they have the lit
        // property and it is true, and the property is read only after m_61138_ reports it.
        return s.m_60713_(Blocks.f_50081_) || s.m_60713_(Blocks.f_50082_)
                || s.m_60713_(Blocks.f_50139_) || s.m_60713_(Blocks.f_50140_)
                || s.m_60713_(Blocks.f_50681_) || s.m_60713_(Blocks.f_50682_)
                || s.m_60713_(Blocks.f_50144_)
                || ((s.m_204336_(BlockTags.f_144265_) || s.m_204336_(BlockTags.f_144268_)
                || s.m_204336_(BlockTags.f_13087_))
                && s.m_61138_(BlockStateProperties.f_61443_)
                && s.m_61143_(BlockStateProperties.f_61443_));
    }

    private static void extinguish(ServerLevel lvl, BlockPos lamp) {
        BlockState s = lvl.m_8055_(lamp);
        // Checked again because the lamp may have changed or been put out since the scan.
        if (!lit(s)) return;
        lvl.m_5594_(null, lamp, GodMod.LAMP_OUT.get(), SoundSource.BLOCKS, 0.9f,
                0.8f + lvl.f_46441_.m_188501_() * 0.4f);
        if (s.m_60713_(Blocks.f_50144_))
            // A jack-o'-lantern keeps its face. Only the fire is taken.
            lvl.m_46597_(lamp, Blocks.f_50143_.m_49966_().m_61124_(CarvedPumpkinBlock.f_51367_,
                    s.m_61143_(CarvedPumpkinBlock.f_51367_)));
        else if (s.m_61138_(BlockStateProperties.f_61443_))
            lvl.m_46597_(lamp, s.m_61124_(BlockStateProperties.f_61443_, false));
        else
            lvl.m_46961_(lamp, true); // anything without a lit state is broken
        lvl.m_8767_(ParticleTypes.f_123762_, lamp.m_123341_() + 0.5, lamp.m_123342_() + 0.6,
                lamp.m_123343_() + 0.5, 8, 0.1, 0.1, 0.1, 0.01);
    }

    private static void chains(ServerPlayer p) {
        // Broken count is clamped to 1..6 and lowered by one, so the level runs from 0 to 5: nine
        // broken gives 5, zero gives 0.
        int amp = Mth.m_14045_(Karma.brokenCount(p), 1, 6);
        p.m_7292_(new MobEffectInstance(GodEffects.CHAINS.get(), 3600, amp - 1, false, false, true));
        say(p, "chains");
    }

    /* ---- judgement ---- */

    private static final int[] STRIKE_AT = { 50, 90, 125, 165 };
    /**
     * Paired by index with STRIKE_AT: the strike at tick 50 lands 13 blocks away, the one at 165
     * lands 2.2 away.
     */
    private static final double[] STRIKE_DIST = { 13, 8, 4.5, 2.2 };

    private static void judgement(ServerPlayer p) {
        // Marks follow the player while the strikes close in.
        DivineMark.spawnFollowing(p.m_284548_(), p, DivineMark.STORM, 240);
        say(p, "judgement");
        // Timed to match the first strike at tick 50.
        Events.later(p, 50, () -> Karma.shout(p, Component.m_237115_("god.say.not_happy")));
        p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_() + 15, p.m_20189_(),
                GodMod.RISER.get(), SoundSource.HOSTILE, 3.0f, 0.9f);
        for (int i = 0; i < STRIKE_AT.length; i++) {
            int idx = i;
            // Only the last index, 3, is passed as real.
            Events.later(p, STRIKE_AT[i], () -> strike(p, STRIKE_DIST[idx], idx == STRIKE_AT.length - 1));
        }
    }

    private static void strike(ServerPlayer p, double dist, boolean real) {
        ServerLevel lvl = p.m_284548_();
        // A random angle around the player at the given distance, floored to a block, placed at
        // the MOTION_BLOCKING height of that column.
        double ang = p.m_217043_().m_188500_() * Math.PI * 2;
        int x = Mth.m_14107_(p.m_20185_() + Math.cos(ang) * dist);
        int z = Mth.m_14107_(p.m_20189_() + Math.sin(ang) * dist);
        Vec3 hit = new Vec3(x + 0.5, lvl.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);
        DivineMark.spawn(lvl, hit, DivineMark.BOLT, 14);
        lvl.m_6263_(null, hit.f_82479_, hit.f_82480_, hit.f_82481_, GodMod.JUDGEMENT.get(),
                SoundSource.WEATHER, 6.0f, 0.85f + p.m_217043_().m_188501_() * 0.3f);
        lvl.m_8767_(GodMod.HOLY_SPARK.get(), hit.f_82479_, hit.f_82480_ + 0.3, hit.f_82481_, 30, 0.6, 0.3, 0.6, 0.15);
        if (!real) return;
        // Only the last strike leaves a lasting mark and hurts what stands near it.
        DivineMark.spawn(lvl, hit, DivineMark.RUNE, 1200);
        // Everything within 3 blocks of the impact box takes 4 damage, the player included.
        for (LivingEntity e : lvl.m_45976_(LivingEntity.class, new AABB(hit, hit).m_82400_(3))) {
            e.m_6469_(lvl.m_269111_().m_269548_(), 4.0f);
            // Knock everything away from the impact.
            Vec3 away = e.m_20182_().m_82546_(hit).m_82542_(1, 0, 1).m_82541_().m_82490_(0.8);
            e.m_5997_(away.f_82479_, 0.4, away.f_82481_);
            e.f_19864_ = true;
        }
    }
}
