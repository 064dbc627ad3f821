package com.dormevio.god.entity;

import com.dormevio.god.GodMod;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A hostile copy of a player. For its first ticks it stands mirrored across a plane between itself
 * and its owner, copying their pose; then it wakes and attacks. It vanishes when it lands a hit on
 * its owner, dies, loses its owner, or outlives its lifespan.
 */
public class Doppelganger extends Monster {
	private static final EntityDataAccessor<Optional<UUID>> OWNER =
			SynchedEntityData.m_135353_(Doppelganger.class, EntityDataSerializers.f_135041_);

	/** Ticks spent mirroring before it attacks (~10s). */
	private static final int MIRROR_TICKS = 200;
	/** Total lifespan in ticks before it vanishes (~35s). */
	private static final int LIFE = 700;

	/** The reflection plane (a point on it) and its unit normal, both in world space. Server-side
	 *  only. */
	private Vec3 plane;
	private Vec3 normal;

	public Doppelganger(EntityType<? extends Doppelganger> type, Level level) {
		super(type, level);
		f_21364_ = 0;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 20.0)
				.m_22268_(Attributes.f_22279_, 0.36)
				.m_22268_(Attributes.f_22281_, 6.0)
				.m_22268_(Attributes.f_22277_, 64.0);
	}

	/**
	 * Place a dormant doppelganger seven blocks from the player, trying ahead, to either side and
	 * behind, on ground within three blocks of the player's height. The reflection plane lies
	 * halfway between them. Returns {@code null} if no spot fits or the entity can't be created.
	 */
	public static Doppelganger spawn(ServerPlayer p) {
		ServerLevel level = p.m_284548_();
		// Directions are tried in order: ahead, ±90°, then behind. The first one with ground
		// within 3 blocks of the player's height is used.
		float[] side = {0, 90, -90, 180};
		for (float off : side) {
			Vec3 dir = Vec3.m_82498_(0, p.m_146908_() + off);
			Vec3 reflected = p.m_20182_().m_82549_(dir.m_82490_(7.0));
			int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					BlockPos.m_274446_(reflected).m_123341_(), BlockPos.m_274446_(reflected).m_123343_());
			// For example, a player at y 64 over ground at 68 skips this direction.
			if (Math.abs(ground - p.m_20186_()) > 3) continue;
			Doppelganger d = GodMod.DOPPELGANGER.get().m_20615_(level);
			// If creation fails, no other direction is tried.
			if (d == null) return null;
			d.f_19804_.m_135381_(OWNER, Optional.of(p.m_20148_()));
			// The plane point is 3.5 along dir, halfway to the 7-block spawn spot, with dir as its
			// normal. The spawn spot is therefore the player's own reflection.
			d.plane = p.m_20182_().m_82549_(dir.m_82490_(3.5));
			d.normal = dir;
			// Stands on the ground height and faces back toward the player: the direction yaw plus
			// 180°.
			d.m_7678_(reflected.f_82479_, ground, reflected.f_82481_, p.m_146908_() + off + 180f, 0);
			d.m_21557_(true);
			level.m_7967_(d);
			return d;
		}
		return null;
	}

	public UUID ownerId() {
		return f_19804_.m_135370_(OWNER).orElse(null);
	}

	private ServerPlayer owner() {
		UUID id = ownerId();
		// Null when there is no id, the level is not a ServerLevel, or the id does not resolve to
		// a ServerPlayer there.
		return id != null && m_9236_() instanceof ServerLevel sl && sl.m_46003_(id) instanceof ServerPlayer sp
				? sp : null;
	}

	@Override
	protected void m_8099_() {
		f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.4, true));
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (m_9236_().f_46443_) return;

		ServerPlayer owner = owner();
		// A dead owner, a missing owner, an owner in another level, or age past 700 ticks each end
		// it.
		if (owner == null || !owner.m_6084_() || owner.m_9236_() != m_9236_() || f_19797_ > LIFE) {
			vanish();
			return;
		}

		// plane is set only by spawn(). A doppelganger created any other way skips mirroring and
		// wakes at once.
		if (f_19797_ < MIRROR_TICKS && plane != null) {
			mirror(owner);
		} else if (m_21525_()) {
			// Wake up and go for the owner.
			m_21557_(false);
			m_6710_(owner);
			m_9236_().m_6263_(null, m_20185_(), m_20188_(), m_20189_(),
					GodMod.HISS.get(), SoundSource.HOSTILE, 1.5f, 0.8f);
		}
	}

	/**
	 * Hold the reflected pose of the owner: position and facing mirrored about the plane
	 * ({@code P' = P − 2·((P−plane)·n̂)n̂}), crouch and arm swings copied.
	 */
	private void mirror(ServerPlayer o) {
		// Mirror position: reflect off the plane.
		double d = o.m_20182_().m_82546_(plane).m_82526_(normal);
		// For example, an owner 2 in front of the plane along n̂ gives d = 2, and the copy stands
		// 2 behind the plane.
		Vec3 m = o.m_20182_().m_82546_(normal.m_82490_(2.0 * d));

		// Mirror facing: reflect the owner's view direction over the same plane.
		Vec3 f = Vec3.m_82498_(0, o.m_146908_());
		// The same reflection applied to a direction needs no plane point, since a direction has
		// no position.
		Vec3 rf = f.m_82546_(normal.m_82490_(2.0 * f.m_82526_(normal)));
		// atan2 result converted from radians to degrees
		float yaw = (float) (Mth.m_14136_(rf.f_82481_, rf.f_82479_) * Mth.f_144834_) - 90f;

		// Only x and z are reflected; the height is the owner's own.
		m_7678_(m.f_82479_, o.m_20186_(), m.f_82481_, yaw, o.m_146909_());
		m_5616_(yaw);
		f_20883_ = yaw;
		m_20260_(o.m_6144_());
		if (o.f_20911_ && o.f_20913_ == 0) m_6674_(o.f_20912_);
	}

	@Override
	public boolean m_7327_(Entity target) {
		boolean hit = super.m_7327_(target);
		// Landing a hit on its owner ends it.
		if (hit && target.m_20148_().equals(ownerId())) {
			vanish();
		}
		return hit;
	}

	/** Gore sound and a burst of blood and feathers, then removal. */
	private void vanish() {
		// Removal happens either way; only the sound and particles need a ServerLevel.
		if (m_9236_() instanceof ServerLevel sl) {
			sl.m_6263_(null, m_20185_(), m_20186_() + 1.0, m_20189_(),
					GodMod.GORE.get(), SoundSource.HOSTILE, 1.2f, 0.9f);
			sl.m_8767_(GodMod.BLOOD_DROP.get(),
					m_20185_(), m_20186_() + 1.0, m_20189_(), 30, 0.3, 0.6, 0.3, 0.0);
			sl.m_8767_(GodMod.FEATHER.get(),
					m_20185_(), m_20186_() + 1.2, m_20189_(), 12, 0.4, 0.6, 0.4, 0.03);
		}
		m_146870_();
	}

	@Override
	public void m_6667_(DamageSource source) {
		super.m_6667_(source);
		// Death leads straight to vanish(), with the same sound and burst as every other ending.
		vanish();
	}

	@Override
	protected SoundEvent m_5592_() {
		return null;
	}

	@Override
	protected SoundEvent m_7975_(DamageSource source) {
		return null;
	}

	@Override
	protected void m_7355_(BlockPos pos, BlockState state) {
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(OWNER, Optional.empty());
	}

	@Override
	public boolean m_142391_() {
		return false;
	}
}
