package com.dormevio.god.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The new god: a stationary, invulnerable GeckoLib entity whose stage, and the game time it
 * started at, are synced to clients for the animations.
 */
public class NewGodEntity extends Entity implements GeoEntity {
    /** Asleep. */
    public static final int ASLEEP = 0;
    /** Waking up. */
    public static final int WAKING = 1;
    /** Speaking. */
    public static final int SPEAKING = 2;
    /** Growing. */
    public static final int GROWING = 3;
    /** Turned evil. */
    public static final int EVIL = 4;

    /**
     * Duration of the waking stage.
     */
    public static final int WAKE_TICKS = 70;
    /** Duration of the speech. */
    public static final int SPEAK_TICKS = 70;
    /**
     * Duration of the growing stage.
     */
    public static final int GROW_TICKS = 100;
    /** Duration of the build. */
    public static final int BUILD_TICKS = 64;

    /** Height of the head above the feet. */
    public static final double HEAD_Y = 5.9375;

    /**
     * One of ASLEEP to EVIL; stage(int) does not check the range.
     */
    private static final EntityDataAccessor<Integer> STAGE =
            SynchedEntityData.m_135353_(NewGodEntity.class, EntityDataSerializers.f_135028_);
    /** Game time at which the current stage started (synched for the animations). */
    private static final EntityDataAccessor<Long> SINCE =
            SynchedEntityData.m_135353_(NewGodEntity.class, EntityDataSerializers.f_244073_);

    /**
     * The only animation; it loops regardless of stage.
     */
    private static final RawAnimation BOUND = RawAnimation.begin().thenLoop("Bound");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public NewGodEntity(EntityType<? extends NewGodEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20331_(true);
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STAGE, ASLEEP);
        this.f_19804_.m_135372_(SINCE, 0L);
    }

    public void stage(int stage) {
        this.f_19804_.m_135381_(STAGE, stage);
        // SINCE is written with every stage change, even to the same stage, so stageTime restarts
        // at 0.
        this.f_19804_.m_135381_(SINCE, this.m_9236_().m_46467_());
    }

    public int stage() {
        return this.f_19804_.m_135370_(STAGE);
    }

    /** Ticks spent in the current stage, including the partial tick. */
    public float stageTime(float partialTick) {
        // Example: SINCE 1000, game time 1003 and partial tick 0.5 give 3.5.
        return this.m_9236_().m_46467_() - this.f_19804_.m_135370_(SINCE) + partialTick;
    }

    @Override
    public boolean m_6469_(DamageSource source, float damage) {
        // All damage is refused, whatever its source or amount.
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Nothing to save: the entity is never saved.
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with no transition ticks, always playing Bound.
        controllers.add(new AnimationController<>(this, "bound", 0, state -> state.setAndContinue(BOUND)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
