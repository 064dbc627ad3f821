package com.dormevio.god.entity;

import com.dormevio.god.GodMod;
import com.dormevio.god.client.FollowerFx;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.Gathering;
import com.dormevio.god.karma.Karma;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A Follower that stalks one player at night. It hops between spots out of the player's view,
 * slips away when stared at from afar, and takes the player once it gets close enough.
 *
 * <p>Movement is a teleport; on the client a long jump is handed to {@link FollowerFx}.
 */
public class Follower extends PathfinderMob {
    /** Damage type of the Follower's kill. */
    public static final ResourceKey<DamageType> DAMAGE = ResourceKey.create(Registries.DAMAGE_TYPE, GodMod.id("follower"));

    /** Number of poses the Follower can take. */
    public static final int STANCES = 8;

    private static final EntityDataAccessor<Integer> STANCE =
            SynchedEntityData.defineId(Follower.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> RISING =
            SynchedEntityData.defineId(Follower.class, EntityDataSerializers.BOOLEAN);

    /** Ticks of the rise before the chase starts. */
    public static final int RISE_TICKS = 90;
    /** Ticks of stalking before the Follower gives up. */
    public static final int LIFETIME = 20 * 60 * 5;
    /** Ticks from the grab until the killing blow. */
    public static final int KILL_TICKS = 62;

    /** Dot thresholds of view contact (see {@link #visible}). */
    private static final double SEEN_DOT = 0.35;
    private static final double FOCUS_DOT = 0.95;
    private static final double HIDE_DOT = 0.2;
    private static final double BEHIND = 1.4;
    private static final double LAST_HOP = 7.0;
    private static final double STARE_DOWN = 5.0;
    private static final double FAR = 34.0;

    private UUID target;
    private int age;
    private int hopIn = 40;
    /** Killing lead-in progress, or -1 while stalking. */
    private int killing = -1;
    /** Ticks the player has been staring straight at it. */
    private int focus;
    private int focusFor;

    public Follower(EntityType<? extends Follower> type, Level level) {
        super(type, level);
        this.xpReward = 0;
        this.setNoAi(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(STANCE, 0);
        this.entityData.define(RISING, false);
    }

    public int stance() {
        return this.entityData.get(STANCE);
    }

    public boolean rising() {
        return this.entityData.get(RISING);
    }

    /** Spawns straight into the rise at the given spot. */
    public static void rise(ServerPlayer player, Vec3 at) {
        Follower follower = GodMod.FOLLOWER.get().create(player.serverLevel());
        if (follower == null) {
            return;
        }
        follower.target = player.getUUID();
        follower.entityData.set(RISING, true);
        follower.entityData.set(STANCE, 3);
        follower.moveTo(at.x, at.y, at.z, 0f, 0f);
        follower.lookAt(player);
        player.serverLevel().addFreshEntity(follower);
    }

    /** Spawns out of sight, already stalking. Returns false when no hidden spot is found. */
    public static boolean stalk(ServerPlayer player) {
        Follower follower = GodMod.FOLLOWER.get().create(player.serverLevel());
        if (follower == null) {
            return false;
        }
        follower.target = player.getUUID();
        Vec3 at = follower.hidden(player, 8 * 3 + 2 + player.getRandom().nextInt(9));
        if (at == null) {
            return false;
        }
        follower.moveTo(at.x, at.y, at.z, 0f, 0f);
        follower.lookAt(player);
        follower.entityData.set(STANCE, player.getRandom().nextInt(STANCES));
        player.serverLevel().addFreshEntity(follower);
        return true;
    }

    /** True during the overworld night. */
    public static boolean night(Level level) {
        long time = level.getDayTime() % 24000;
        return level.dimension() == Level.OVERWORLD && time >= 13000 && time <= 23000;
    }

    /** Whether a Follower is already after this player. */
    public static boolean after(ServerPlayer player) {
        return !player.serverLevel().getEntities(GodMod.FOLLOWER.get(),
                follower -> player.getUUID().equals(follower.target)).isEmpty();
    }

    /**
     * Twitches are deterministic per Follower and three-tick step, so they need no animation sync.
     */
    public boolean twitching(float age) {
        int h = ((int) (age / 3f)) * 374761393 + this.getId() * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65535f > 0.965f;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            this.drip();
            // neck crack on each twitch
            if (this.tickCount % 3 == 0 && this.twitching(this.tickCount)) {
                this.level().playLocalSound(this.getX(), this.getEyeY(), this.getZ(), GodMod.NECK_CRACK.get(),
                        SoundSource.HOSTILE, 0.8f, 0.85f + this.random.nextFloat() * 0.3f, false);
            }
            return;
        }
        ServerPlayer player = this.target == null ? null : (ServerPlayer) this.level().getPlayerByUUID(this.target);
        if (player == null || !player.isAlive() || player.isSpectator()) {
            this.discard();
            return;
        }
        if (this.killing < 0 && !this.rising() && !night(this.level())) {
            // the night is over
            this.vanish();
            return;
        }
        this.lookAt(player);

        if (this.rising()) {
            if (++this.age < RISE_TICKS) {
                return;
            }
            this.entityData.set(RISING, false);
            this.age = 0;
            // the chase starts with an escape to a hidden spot
            this.escape(player, this.distanceTo(player));
            return;
        }

        if (this.killing >= 0) {
            if (++this.killing == KILL_TICKS) {
                player.hurt(this.damage(), 1e6f);
            }
            if (this.killing > KILL_TICKS + 10) {
                this.discard();
            }
            return;
        }

        if (++this.age > LIFETIME || Karma.busy(player)) {
            // give up: visibly if the player can see it, silently otherwise
            if (this.visible(player, this.position(), SEEN_DOT)) {
                this.vanish();
            } else {
                this.discard();
            }
            return;
        }

        double dist = this.distanceTo(player);
        if (this.visible(player, this.position(), FOCUS_DOT)) {
            // stared at: up close it takes the player, farther away it escapes
            if (this.focus++ == 0) {
                this.focusFor = 6 + this.random.nextInt(14);
            }
            if (dist < 5 && this.focus > 20) {
                this.take(player);
            } else if (dist >= 5 && this.focus > this.focusFor) {
                this.escape(player, dist);
            }
            return;
        }
        this.focus = 0;

        // while glimpsed from the corner of the eye, it counts down only every other tick
        boolean glimpsed = this.visible(player, this.position(), SEEN_DOT);
        this.hopIn -= glimpsed ? this.age % 2 : 1;
        if (this.hopIn > 0) {
            return;
        }
        this.hop(player, dist);
    }

    private void hop(ServerPlayer player, double dist) {
        if (dist < 7) {
            // last move: from behind the player
            Vec3 look = player.getLookAngle().multiply(1, 0, 1).normalize();
            Vec3 back = this.ground(player.getX() - look.x * 1.4, player.getY(), player.getZ() - look.z * 1.4);
            if (back != null) {
                this.move(back, 0, false);
                this.take(player);
                return;
            }
        }
        // closes in by 3–7 blocks, but never nearer than 5
        double to = Math.max(5, dist - 3 - this.random.nextDouble() * 4);
        // sometimes it lands at the edge of view, where it is still half-visible
        Vec3 at = this.random.nextFloat() < 0.3f ? this.glimpse(player, to) : null;
        if (at == null) {
            at = this.hidden(player, to);
        }
        if (at == null) {
            this.hopIn = 10;
            return;
        }
        this.move(at, (this.stance() + 1 + this.random.nextInt(STANCES - 1)) % STANCES, true);
        this.hopIn = 18 + this.random.nextInt(30);
    }

    /** A sudden burst when the player stares at it: it flees to a hidden spot. */
    private void escape(ServerPlayer player, double dist) {
        this.focus = 0;
        this.burst(this.position(), 24);
        this.level().playSound(null, this.getX(), this.getEyeY(), this.getZ(), GodMod.FOLLOWER_ESCAPE.get(),
                SoundSource.HOSTILE, 1.2f, 0.8f + this.random.nextFloat() * 0.3f);
        Vec3 at = this.hidden(player, Mth.clamp(dist + (this.random.nextFloat() < 0.3f ? -2 : 3 + this.random.nextDouble() * 4), 7, FAR));
        if (at == null) {
            this.discard();
            return;
        }
        this.move(at, this.random.nextInt(STANCES), false);
        this.hopIn = 25 + this.random.nextInt(35);
    }

    private void take(ServerPlayer player) {
        this.killing = 0;
        this.lookAt(player);
        PacketDistributor.sendToPlayer(player, new Gathering.Taken(this.getId()));
    }

    private void move(Vec3 at, int stance, boolean sound) {
        // ash where it was standing
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(GodMod.ASH.get(), this.getX(), this.getY() + 1, this.getZ(), 14, 0.25, 0.7, 0.25, 0.01);
        }
        this.teleportTo(at.x, at.y, at.z);
        this.entityData.set(STANCE, stance);
        // always arrives facing the player
        if (this.level().getPlayerByUUID(this.target) instanceof ServerPlayer player) {
            this.lookAt(player);
        }
        // ring of souls drawn in toward the new spot
        if (this.level() instanceof ServerLevel sl) {
            for (int i = 0; i < 10; i++) {
                double a = this.random.nextDouble() * (float) (Math.PI * 2);
                double r = 1.2 + this.random.nextDouble();
                sl.sendParticles(GodMod.BLACK_SOUL.get(),
                        at.x + Math.cos(a) * r, at.y + 0.3 + this.random.nextDouble() * 1.6, at.z + Math.sin(a) * r,
                        0, -Math.cos(a), 0, -Math.sin(a), 0.05);
            }
        }
        if (!sound) {
            return;
        }
        if (this.random.nextFloat() < 0.45f) {
            this.level().playSound(null, at.x, at.y + 1.6, at.z, GodMod.FOLLOWER_TWIST.get(),
                    SoundSource.HOSTILE, 0.7f, 0.7f + this.random.nextFloat() * 0.4f);
        } else if (this.random.nextFloat() < 0.35f) {
            this.level().playSound(null, at.x, at.y + 1.6, at.z, GodMod.FOLLOWER_HOP.get(),
                    SoundSource.HOSTILE, 0.6f, 0.8f + this.random.nextFloat() * 0.3f);
        }
    }

    /** Searches the ring around the player at the given distance for ground outside view contact. */
    private Vec3 hidden(ServerPlayer player, double dist) {
        for (int i = 0; i < 28; i++) {
            // mostly behind the player, otherwise any direction
            float yaw = this.random.nextFloat() < 0.6f
                    ? player.getYRot() + 180 + (this.random.nextFloat() - 0.5f) * 140
                    : this.random.nextFloat() * 360;
            Vec3 at = this.around(player, yaw, dist);
            if (at != null && !this.visible(player, at, HIDE_DOT)) {
                return at;
            }
        }
        return null;
    }

    /** A spot at the edge of view — glimpsed, not stared at — on a random side. */
    private Vec3 glimpse(ServerPlayer player, double dist) {
        for (int i = 0; i < 16; i++) {
            float yaw = player.getYRot() + (this.random.nextBoolean() ? 1 : -1) * (40 + this.random.nextFloat() * 18);
            Vec3 at = this.around(player, yaw, dist);
            // seen from the corner of the eye, but not near the centre of view
            if (at != null && this.visible(player, at, SEEN_DOT) && !this.visible(player, at, 0.8)) {
                return at;
            }
        }
        return null;
    }

    private Vec3 around(ServerPlayer player, float yaw, double dist) {
        double d = dist * (0.85 + this.random.nextDouble() * 0.3);
        return this.ground(
                player.getX() - Mth.sin(yaw * Mth.DEG_TO_RAD) * d,
                player.getY(),
                player.getZ() + Mth.cos(yaw * Mth.DEG_TO_RAD) * d);
    }

    /** Finds dry, solid ground the Follower fits on at the given column. */
    private Vec3 ground(double x, double y, double z) {
        // scan from four blocks above down to eight below
        for (int dy = 4; dy >= -8; dy--) {
            BlockPos feet = BlockPos.containing(x, y + dy, z);
            if (this.level().hasChunkAt(feet)
                    && this.level().getBlockState(feet.below()).isFaceSturdy(this.level(), feet.below(), Direction.UP)
                    && this.level().getFluidState(feet).isEmpty()
                    && this.level().noCollision(this, this.getType().getDimensions().makeBoundingBox(x, feet.getY(), z))) {
                return new Vec3(x, feet.getY(), z);
            }
        }
        return null;
    }

    /**
     * Whether the player faces the spot within the dot threshold and has a clear line of sight
     * to its head or chest height.
     */
    private boolean visible(ServerPlayer player, Vec3 feet, double dot) {
        Vec3 eye = player.getEyePosition();
        for (double h : new double[]{1.6, 0.9}) {
            Vec3 to = feet.add(0, h, 0);
            if (player.getViewVector(1).dot(to.subtract(eye).normalize()) < dot) {
                continue;
            }
            BlockHitResult hit = this.level().clip(new ClipContext(eye, to, ClipContext.Block.VISUAL,
                    ClipContext.Fluid.NONE, player));
            if (hit.getType() == HitResult.Type.MISS) {
                return true;
            }
        }
        return false;
    }

    /** Turns head and body to face the player's eyes. */
    private void lookAt(Player player) {
        Vec3 d = player.getEyePosition().subtract(this.getEyePosition());
        float yaw = (float) (Mth.atan2(d.z, d.x) * Mth.RAD_TO_DEG) - 90;
        this.setYRot(yaw);
        this.setXRot((float) -(Mth.atan2(d.y, d.horizontalDistance()) * Mth.RAD_TO_DEG));
        this.yHeadRot = yaw;
        this.yBodyRot = yaw;
    }

    private DamageSource damage() {
        return new DamageSource(this.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DAMAGE));
    }

    /** A burst of ash and soul at a spot. */
    private void burst(Vec3 at, int n) {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        level.sendParticles(GodMod.BLACK_SOUL.get(), at.x, at.y + 1, at.z, n, 0.3, 0.8, 0.3, 0.06);
        level.sendParticles(GodMod.ASH.get(), at.x, at.y + 1, at.z, n, 0.4, 0.9, 0.4, 0.03);
    }

    /** Disappears in a burst of ash and soul. */
    private void vanish() {
        this.burst(this.position(), 40);
        this.level().playSound(null, this.getX(), this.getEyeY(), this.getZ(), GodMod.FOLLOWER_ESCAPE.get(),
                SoundSource.HOSTILE, 1.5f, 0.6f);
        this.discard();
    }

    /** Ambient client-side dribble: ash around its body, a soul now and then. */
    private void drip() {
        if (this.random.nextInt(3) == 0) {
            this.level().addParticle(GodMod.ASH.get(), this.getRandomX(0.6), this.getY() + this.random.nextDouble() * 2,
                    this.getRandomZ(0.6), 0, 0, 0);
        }
        if (this.random.nextInt(14) == 0) {
            this.level().addParticle(GodMod.BLACK_SOUL.get(), this.getRandomX(0.4), this.getY() + 1.6 + this.random.nextDouble() * 0.5,
                    this.getRandomZ(0.4), 0, 0.02, 0);
        }
    }

    /** Client: snaps to the new position; long jumps are handed to {@link FollowerFx}. */
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        if (this.distanceToSqr(x, y, z) > 4) {
            FollowerFx.moved(this);
        }
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.reapplyPosition();
        this.yBodyRotO = yRot;
        this.yBodyRot = yRot;
    }

    @Override
    public void lerpHeadTo(float yaw, int steps) {
        // snap the head instead of interpolating
        this.yHeadRotO = yaw;
        this.yHeadRot = yaw;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || super.isInvulnerableTo(source);
    }

    @Override public boolean isPushable() { return false; }
    @Override public boolean shouldBeSaved() { return false; }
    @Override public boolean removeWhenFarAway(double distance) { return false; }
    @Override protected SoundEvent getAmbientSound() { return null; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return null; }
}
