package com.dormevio.god.entity;

import com.dormevio.god.GodMod;
import com.dormevio.god.events.Glitch;
import com.dormevio.god.events.GodEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A short-lived visual marker with no physics and no gravity. Its kind selects what the client
 * draws; it may follow an owner entity, and it is removed once its life (60 ticks by default) runs
 * out.
 */
public class DivineMark extends Entity {
	public static final int BLESSING = 0, GIFT = 1, SIGN = 2, HALO = 3;
	public static final int STORM = 4;
	public static final int BOLT = 5;
	public static final int RUNE = 6;
	public static final int CRACKS = 7;
	public static final int ANGEL = 8;
	public static final int PILLAR = 9;
	/**
	 * These are tick counts that go with ANGEL, not kinds. 40 and 48 lie outside the kind ids
	 * 0–13.
	 */
	public static final int ANGEL_FALL = 48, ANGEL_TICKS = 40;
	public static final int THORNS = 10;
	/** Number of vines around the thorn cage. */
	public static final int THORN_VINES = 14;
	public static final int THORNS_LIFE = 400;
	/** Ages at which the cage walls step inward (see {@link #cageWalls}). */
	public static final int[] CAGE_CLOSE = {110, 210};
	public static final int CAGE_PIERCE = 300;

	public static final int WAVE = 11, CORPSE = 12;
	public static final int GLITCH = 13;

	/** Radius and height of the thorn cage. */
	public static final float CAGE_R = 2.7f, CAGE_H = 4.3f;

	/** Vine {@code i}: base angle on the cage wall, slightly irregular per vine. */
	public static float vineAngle(int i) {
		// Vines are spaced by f_144832_ / 14 each, with a fixed per-vine wobble of at most ±0.15
		// rad.
		return i * Mth.f_144832_ / THORN_VINES + 0.15f * Mth.m_14031_(i * 7.3f);
	}

	/** Vine {@code i} point at {@code s∈[0,1]}: hugs the wall at first, then rises and winds
	 *  inward, alternate vines twisting in opposite directions. */
	public static Vec3 vinePoint(int i, float s, float radius) {
		// gather is 0 for s ≤ 0.35 and reaches 1 at s = 1. The smoothstep 3g² − 2g³ starts and
		// ends flat: s = 0.675 gives g = 0.5, which stays 0.5.
		float gather = Mth.m_14036_((s - 0.35f) / 0.65f, 0f, 1f);
		gather = gather * gather * (3f - 2f * gather);
		// Opposite signs for even and odd vines make neighbours wind in opposite directions.
		float dir = i % 2 == 0 ? 1.1f : -1.1f;
		// Fully gathered, the radius shrinks to 14% (1 − 0.86), plus a ±0.12 ripple. With radius
		// 2.7 the tip sits about 0.38 from the axis.
		float r = radius * (1f - 0.86f * gather) + 0.12f * Mth.m_14031_(s * 9f + i * 1.7f);
		// s * π/2
		float y = -0.4f + (CAGE_H + 0.4f) * Mth.m_14031_(s * Mth.f_144831_) + 0.1f * Mth.m_14031_(s * 7f + i);
		// The twist grows linearly with s, reaching 1.1 rad at the tip.
		float a = vineAngle(i) + dir * s;
		return new Vec3(Mth.m_14089_(a) * r, y, Mth.m_14031_(a) * r);
	}

	/** Cage wall radius at age {@code t}: open, then narrowing in two steps at {@link #CAGE_CLOSE}. */
	public static float cageWalls(float t) {
		// Radius is 2.7 before age 110, 2.0 until age 210, then 1.35. For example, age 150 gives
		// 2.0.
		return t < CAGE_CLOSE[0] ? CAGE_R : t < CAGE_CLOSE[1] ? 2.0F : 1.35F;
	}

	/** Whether {@code at} lies in the ring of blocks forming the cage wall around {@code c}, up to
	 *  three blocks high. */
	public static boolean cageWall(BlockPos c, BlockPos at) {
		int dy = at.m_123342_() - c.m_123342_();
		// Only the layers at dy 0, 1 and 2 count.
		if (dy < 0 || dy >= 3) return false;
		double d = Math.hypot(at.m_123341_() - c.m_123341_(), at.m_123343_() - c.m_123343_());
		// Leaves out the centre column. An offset of (3,1) counts (hypot 3.16); an offset of (3,2)
		// does not (3.61).
		return d >= 0.9 && d <= 3.2;
	}

	private static final EntityDataAccessor<Integer> KIND =
			SynchedEntityData.m_135353_(DivineMark.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> LIFE =
			SynchedEntityData.m_135353_(DivineMark.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> OWNER =
			SynchedEntityData.m_135353_(DivineMark.class, EntityDataSerializers.f_135028_);
	/** Game time until which the mark counts as resting. */
	private static final EntityDataAccessor<Integer> REST =
			SynchedEntityData.m_135353_(DivineMark.class, EntityDataSerializers.f_135028_);

	public DivineMark(EntityType<? extends DivineMark> type, Level level) {
		super(type, level);
		f_19794_ = true;
		m_20242_(true);
	}

	public static DivineMark spawn(ServerLevel level, Vec3 at, int kind, int life) {
		DivineMark mark = GodMod.DIVINE_MARK.get().m_20615_(level);
		// Creating the entity can fail, so callers must handle a null result.
		if (mark == null) return null;
		mark.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
		mark.f_19804_.m_135381_(KIND, kind);
		mark.f_19804_.m_135381_(LIFE, life);
		level.m_7967_(mark);
		return mark;
	}

	/** A mark that follows an entity every tick until the owner is gone or the life runs out. */
	public static DivineMark spawnFollowing(ServerLevel level, Entity owner, int kind, int life) {
		DivineMark mark = spawn(level, owner.m_20182_(), kind, life);
		// OWNER holds the owner's numeric id. It stays -1 for unowned marks, which is how the tick
		// tells the two kinds apart.
		if (mark != null) mark.f_19804_.m_135381_(OWNER, owner.m_19879_());
		return mark;
	}

	public Entity owner() {
		int id = f_19804_.m_135370_(OWNER);
		// A negative id means no owner. A non-negative id can still resolve to null once that
		// entity is gone.
		return id < 0 ? null : m_9236_().m_6815_(id);
	}

	public int kind() {
		return f_19804_.m_135370_(KIND);
	}

	/** This mark's lifetime in ticks. */
	public int life() {
		return f_19804_.m_135370_(LIFE);
	}

	/** Mark this as resting until the given game time. */
	public void restUntil(long gameTime) {
		// Stored as an int, so the game time passed in must fit in an int.
		f_19804_.m_135381_(REST, (int) gameTime);
	}

	/** Is the rest clock still running at {@code gameTime}? */
	public boolean resting(float gameTime) {
		return gameTime < f_19804_.m_135370_(REST);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (m_9236_().f_46443_) return;
		// Following marks stay on their owner and go when it does.
		if (f_19804_.m_135370_(OWNER) >= 0) {
			Entity owner = owner();
			if (owner == null || owner.m_213877_()) {
				m_146870_();
				return;
			}
			// A halo lasts only as long as its owner keeps the halo effect.
			if (kind() == HALO && owner instanceof LivingEntity living
					&& !living.m_21023_(GodEffects.HALO.get())) {
				m_146870_();
				return;
			}
			// The position is copied only after the owner checks pass, so the mark never moves
			// onto a removed owner.
			m_146884_(owner.m_20182_());
		}
		int life = f_19804_.m_135370_(LIFE);
		// A life of 0 or less removes the mark on its first tick here.
		if (f_19797_ >= life) {
			m_146870_();
		} else if (kind() == SIGN && m_9236_().m_45930_(this, 5.0) != null) {
			// A sign goes once a player comes within five blocks.
			m_146870_();
		} else if (kind() == GLITCH && m_9236_().m_45930_(this, 2.2) instanceof ServerPlayer player
				&& !player.m_5833_()) {
			// A non-spectator walking into a glitch mark absorbs it.
			Glitch.absorb(player, this);
		}
	}

	@Override
	public boolean m_6783_(double distance) {
		// The distance arrives squared, so this allows rendering within 256 blocks.
		return distance < 256.0 * 256.0;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	protected void m_8097_() {
		f_19804_.m_135372_(KIND, BLESSING);
		f_19804_.m_135372_(LIFE, 60);
		f_19804_.m_135372_(OWNER, -1);
		f_19804_.m_135372_(REST, 0);
	}

	/**
	 * Both tag methods are empty, so none of the synced values is written to or read from the tag.
	 */
	@Override
	protected void m_7378_(CompoundTag tag) {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
	}
}
