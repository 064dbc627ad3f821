package com.dormevio.god.entity;

import com.dormevio.god.GodMod;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A kneeling cult member. It has no AI and makes no sounds; its phase is synced so the client can
 * blend it into the noticed pose, and entity event 60 dissolves it into soul and ash particles.
 */
public class Acolyte extends PathfinderMob {
	/**
	 * Phase values stored in PHASE. Only NOTICED is tested, so any other value eases the pose back
	 * toward 0.
	 */
	public static final int PRAYING = 0, NOTICED = 1, GIVING = 2;

	private static final EntityDataAccessor<Integer> PHASE =
			SynchedEntityData.m_135353_(Acolyte.class, EntityDataSerializers.f_135028_);

	private float turn, turnO;

	public Acolyte(EntityType<? extends Acolyte> type, Level level) {
		super(type, level);
		f_21364_ = 0;
		m_21557_(true);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(PHASE, PRAYING);
	}

	public int phase() {
		return f_19804_.m_135370_(PHASE);
	}

	public void setPhase(int phase) {
		f_19804_.m_135381_(PHASE, phase);
	}

	/** Turn to face a world point. */
	public void face(Vec3 at) {
		// atan2 result converted from radians to degrees
		float yaw = (float) (Mth.m_14136_(at.f_82481_ - m_20189_(), at.f_82479_ - m_20185_()) * Mth.f_144834_) - 90.0F;
		// Every yaw field gets the same value, so none of them lags behind the new facing.
		m_146922_(yaw);
		f_19859_ = yaw;
		f_20885_ = yaw;
		f_20886_ = yaw;
		f_20883_ = yaw;
		f_20884_ = yaw;
	}

	/** Blend toward the noticed pose for the renderer: 1 while noticed, easing back to 0 otherwise. */
	public float turn(float pt) {
		// Interpolates from last tick's value to this tick's by pt. With turnO 0.85, turn 0.7 and
		// pt 0.5 it gives 0.775.
		return Mth.m_14179_(pt, turnO, turn);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().f_46443_) return;

		if (phase() == NOTICED) {
			// Held fully in the noticed pose.
			turn = 1.0F;
			// Setting turnO as well keeps turn(pt) at exactly 1 for every pt, so the pose does not
			// sag between ticks.
			turnO = 1.0F;
		} else {
			turnO = turn;
			// Drops 0.15 per tick and is clamped at 0. From 1 it takes 7 ticks: 1 − 6·0.15 = 0.1,
			// then 0.
			turn = Math.max(0.0F, turn - 0.15F);
		}
	}

	/** Event 60: dissolve into soul and ash particles. */
	@Override
	public void m_7822_(byte id) {
		if (id == 60) {
			// Each of the 16 rounds spawns one soul particle, drifting up by 0.03 plus up to 0.04,
			// and one motionless ash particle.
			for (int i = 0; i < 16; i++) {
				m_9236_().m_7106_(GodMod.BLACK_SOUL.get(),
						m_20208_(0.6),
						m_20186_() + f_19796_.m_188500_() * 1.2,
						m_20262_(0.6),
						f_19796_.m_188583_() * 0.02, 0.03 + f_19796_.m_188500_() * 0.04,
						f_19796_.m_188583_() * 0.02);
				m_9236_().m_7106_(GodMod.ASH.get(),
						m_20208_(0.8),
						m_20186_() + f_19796_.m_188500_(),
						m_20262_(0.8),
						0, 0, 0);
			}
			// Event 60 is handled here; every other id goes to the parent.
			return;
		}
		super.m_7822_(id);
	}

	@Override
	public boolean m_6673_(DamageSource source) {
		// Immune to everything outside the tag; tagged damage goes through the usual checks.
		return !source.m_269533_(DamageTypeTags.f_268738_) || super.m_6673_(source);
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	protected SoundEvent m_7515_() {
		return null;
	}

	@Override
	protected SoundEvent m_7975_(DamageSource source) {
		return null;
	}

	@Override
	protected SoundEvent m_5592_() {
		return null;
	}
}
