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
    public static final ResourceKey<DamageType> DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, GodMod.id("follower"));

    /** Number of poses the Follower can take. */
    public static final int STANCES = 8;

    /**
     * Synced pose index, kept within 0 to STANCES - 1 by every writer in this class.
     */
    private static final EntityDataAccessor<Integer> STANCE =
            SynchedEntityData.m_135353_(Follower.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so the client sees the rise; cleared after RISE_TICKS.
     */
    private static final EntityDataAccessor<Boolean> RISING =
            SynchedEntityData.m_135353_(Follower.class, EntityDataSerializers.f_135035_);

    /** Ticks of the rise before the chase starts. */
    public static final int RISE_TICKS = 90;
    /** Ticks of stalking before the Follower gives up. */
    public static final int LIFETIME = 20 * 60 * 5;
    /** Ticks from the grab until the killing blow. */
    public static final int KILL_TICKS = 62;

    /** Dot thresholds of view contact (see {@link #visible}). */
    private static final double SEEN_DOT = 0.35;
    /**
     * Dot 0.95 is about 18° off the centre of view. SEEN_DOT 0.35 is about 70°, and HIDE_DOT 0.2
     * about 78°, so a hiding spot needs a wider margin than a glimpse.
     */
    private static final double FOCUS_DOT = 0.95;
    private static final double HIDE_DOT = 0.2;
    /**
     * Distance behind the player, in blocks, for the final move.
     */
    private static final double BEHIND = 1.4;
    private static final double LAST_HOP = 7.0;
    private static final double STARE_DOWN = 5.0;
    private static final double FAR = 34.0;

    /**
     * Set only by rise and stalk; while null the Follower removes itself on its first server tick.
     */
    private UUID target;
    private int age;
    /**
     * Ticks until the next hop; the first hop comes after 40 ticks.
     */
    private int hopIn = 40;
    /** Killing lead-in progress, or -1 while stalking. */
    private int killing = -1;
    /** Ticks the player has been staring straight at it. */
    private int focus;
    /**
     * How long a stare it tolerates before escaping, rolled at 6 to 19 ticks on a stare's first
     * tick.
     */
    private int focusFor;

    public Follower(EntityType<? extends Follower> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21557_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STANCE, 0);
        this.f_19804_.m_135372_(RISING, false);
    }

    public int stance() {
        return this.f_19804_.m_135370_(STANCE);
    }

    public boolean rising() {
        return this.f_19804_.m_135370_(RISING);
    }

    /** Spawns straight into the rise at the given spot. */
    public static void rise(ServerPlayer player, Vec3 at) {
        // Creation may yield null, in which case nothing spawns.
        Follower follower = GodMod.FOLLOWER.get().m_20615_(player.m_284548_());
        if (follower == null) {
            return;
        }
        follower.target = player.m_20148_();
        follower.f_19804_.m_135381_(RISING, true);
        follower.f_19804_.m_135381_(STANCE, 3);
        follower.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0f, 0f);
        follower.lookAt(player);
        player.m_284548_().m_7967_(follower);
    }

    /** Spawns out of sight, already stalking. Returns false when no hidden spot is found. */
    public static boolean stalk(ServerPlayer player) {
        Follower follower = GodMod.FOLLOWER.get().m_20615_(player.m_284548_());
        if (follower == null) {
            return false;
        }
        follower.target = player.m_20148_();
        // Spawn distance is 26 to 34 blocks, since 8 * 3 + 2 = 26 plus 0 to 8.
        Vec3 at = follower.hidden(player, 8 * 3 + 2 + player.m_217043_().m_188503_(9));
        if (at == null) {
            return false;
        }
        follower.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0f, 0f);
        follower.lookAt(player);
        follower.f_19804_.m_135381_(STANCE, player.m_217043_().m_188503_(STANCES));
        player.m_284548_().m_7967_(follower);
        return true;
    }

    /** True during the overworld night. */
    public static boolean night(Level level) {
        // The day is 24000 ticks long; night is ticks 13000 to 23000 inclusive, and only in the
        // overworld.
        long time = level.m_46468_() % 24000;
        return level.m_46472_() == Level.f_46428_ && time >= 13000 && time <= 23000;
    }

    /** Whether a Follower is already after this player. */
    public static boolean after(ServerPlayer player) {
        return !player.m_284548_().m_143280_(GodMod.FOLLOWER.get(),
                follower -> player.m_20148_().equals(follower.target)).isEmpty();
    }

    /**
     * Twitches are deterministic per Follower and three-tick step, so they need no animation sync.
     */
    public boolean twitching(float age) {
        // int overflow wraps here, and the mixing relies on that. Ages 0 to 2 share one step and 3
        // to 5 the next, so a twitch lasts three ticks.
        int h = ((int) (age / 3f)) * 374761393 + this.m_19879_() * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        // Only mixed values above 96.5% of the 16-bit range twitch.
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65535f > 0.965f;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.drip();
            // neck crack on each twitch
            if (this.f_19797_ % 3 == 0 && this.twitching(this.f_19797_)) {
                this.m_9236_().m_7785_(this.m_20185_(), this.m_20188_(), this.m_20189_(), GodMod.NECK_CRACK.get(),
                        SoundSource.HOSTILE, 0.8f, 0.85f + this.f_19796_.m_188501_() * 0.3f, false);
            }
            return;
        }
        ServerPlayer player = this.target == null ? null : (ServerPlayer) this.m_9236_().m_46003_(this.target);
        // Any loss of the target (offline, dead or spectating) removes it silently.
        if (player == null || !player.m_6084_() || player.m_5833_()) {
            this.m_146870_();
            return;
        }
        // Rising and killing are exempt, so both run to completion even after dawn.
        if (this.killing < 0 && !this.rising() && !night(this.m_9236_())) {
            // the night is over
            this.vanish();
            return;
        }
        this.lookAt(player);

        if (this.rising()) {
            if (++this.age < RISE_TICKS) {
                return;
            }
            this.f_19804_.m_135381_(RISING, false);
            // Reset so LIFETIME counts from the end of the rise.
            this.age = 0;
            // the chase starts with an escape to a hidden spot
            this.escape(player, this.m_20270_(player));
            return;
        }

        if (this.killing >= 0) {
            if (++this.killing == KILL_TICKS) {
                // The blow lands once, on exactly tick 62, and the amount is far above normal
                // health.
                player.m_6469_(this.damage(), 1e6f);
            }
            // Lingers 10 ticks after the blow before removal.
            if (this.killing > KILL_TICKS + 10) {
                this.m_146870_();
            }
            return;
        }

        // LIFETIME is 6000 ticks, five minutes at 20 ticks a second.
        if (++this.age > LIFETIME || Karma.busy(player)) {
            // give up: visibly if the player can see it, silently otherwise
            if (this.visible(player, this.m_20182_(), SEEN_DOT)) {
                this.vanish();
            } else {
                this.m_146870_();
            }
            return;
        }

        double dist = this.m_20270_(player);
        if (this.visible(player, this.m_20182_(), FOCUS_DOT)) {
            // stared at: up close it takes the player, farther away it escapes
            if (this.focus++ == 0) {
                this.focusFor = 6 + this.f_19796_.m_188503_(14);
            }
            // Within 5 blocks it needs more than 20 stare ticks to take the player. Farther away
            // it needs only focusFor, so a distant stare drives it off first.
            if (dist < STARE_DOWN && this.focus > 20) {
                this.take(player);
            } else if (dist >= STARE_DOWN && this.focus > this.focusFor) {
                this.escape(player, dist);
            }
            return;
        }
        // Any tick without a stare restarts the count and rerolls focusFor.
        this.focus = 0;

        // while glimpsed from the corner of the eye, it counts down only every other tick
        boolean glimpsed = this.visible(player, this.m_20182_(), SEEN_DOT);
        // age % 2 is 1 on odd ticks and 0 on even ones, halving the countdown.
        this.hopIn -= glimpsed ? this.age % 2 : 1;
        if (this.hopIn > 0) {
            return;
        }
        this.hop(player, dist);
    }

    private void hop(ServerPlayer player, double dist) {
        // If no ground is found behind the player, it falls through to an ordinary hop.
        if (dist < LAST_HOP) {
            // last move: from behind the player
            Vec3 look = player.m_20154_().m_82542_(1, 0, 1).m_82541_();
            Vec3 back = this.ground(player.m_20185_() - look.f_82479_ * BEHIND, player.m_20186_(), player.m_20189_() - look.f_82481_ * BEHIND);
            if (back != null) {
                this.move(back, 0, false);
                this.take(player);
                return;
            }
        }
        // closes in by 3–7 blocks, but never nearer than 5
        double to = Math.max(5, dist - 3 - this.f_19796_.m_188500_() * 4);
        // sometimes it lands at the edge of view, where it is still half-visible
        Vec3 at = this.f_19796_.m_188501_() < 0.3f ? this.glimpse(player, to) : null;
        if (at == null) {
            at = this.hidden(player, to);
        }
        if (at == null) {
            // Nowhere to go; retry in 10 ticks.
            this.hopIn = 10;
            return;
        }
        // Adds 1 to 7 modulo 8, so the new stance always differs; stance 7 plus 1 gives 0.
        this.move(at, (this.stance() + 1 + this.f_19796_.m_188503_(STANCES - 1)) % STANCES, true);
        // Next hop in 18 to 47 ticks.
        this.hopIn = 18 + this.f_19796_.m_188503_(30);
    }

    /** A sudden burst when the player stares at it: it flees to a hidden spot. */
    private void escape(ServerPlayer player, double dist) {
        // Cleared so the next stare rolls a fresh focusFor.
        this.focus = 0;
        this.burst(this.m_20182_(), 24);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20188_(), this.m_20189_(), GodMod.FOLLOWER_ESCAPE.get(),
                SoundSource.HOSTILE, 1.2f, 0.8f + this.f_19796_.m_188501_() * 0.3f);
        // 30% of the time it lands 2 blocks nearer, otherwise 3 to 7 farther, clamped to 7 to 34.
        // Example: at dist 10 it lands at 8, or at 13 to 17.
        Vec3 at = this.hidden(player, Mth.m_14008_(dist + (this.f_19796_.m_188501_() < 0.3f ? -2 : 3 + this.f_19796_.m_188500_() * 4), 7, FAR));
        if (at == null) {
            // The burst and sound have already played, so removal here looks like vanishing.
            this.m_146870_();
            return;
        }
        // Silent, since the escape sound already played.
        this.move(at, this.f_19796_.m_188503_(STANCES), false);
        this.hopIn = 25 + this.f_19796_.m_188503_(35);
    }

    private void take(ServerPlayer player) {
        // From here the tick counts up to KILL_TICKS and no longer stalks.
        this.killing = 0;
        this.lookAt(player);
        PacketDistributor.sendToPlayer(player, new Gathering.Taken(this.m_19879_()));
    }

    private void move(Vec3 at, int stance, boolean sound) {
        // ash where it was standing
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Runs before the teleport, so the ash marks the old spot.
            sl.m_8767_(GodMod.ASH.get(), this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 14, 0.25, 0.7, 0.25, 0.01);
        }
        this.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
        this.f_19804_.m_135381_(STANCE, stance);
        // always arrives facing the player
        if (this.m_9236_().m_46003_(this.target) instanceof ServerPlayer player) {
            this.lookAt(player);
        }
        // ring of souls drawn in toward the new spot
        if (this.m_9236_() instanceof ServerLevel sl) {
            for (int i = 0; i < 10; i++) {
                double a = this.f_19796_.m_188500_() * Mth.f_144832_;
                double r = 1.2 + this.f_19796_.m_188500_();
                sl.m_8767_(GodMod.BLACK_SOUL.get(),
                        at.f_82479_ + Math.cos(a) * r, at.f_82480_ + 0.3 + this.f_19796_.m_188500_() * 1.6, at.f_82481_ + Math.sin(a) * r,
                        0, -Math.cos(a), 0, -Math.sin(a), 0.05);
            }
        }
        if (!sound) {
            return;
        }
        // Twist plays 45% of the time. Otherwise a second roll plays the hop 35% of the time, so
        // about 19% hop and 36% stay silent.
        if (this.f_19796_.m_188501_() < 0.45f) {
            this.m_9236_().m_6263_(null, at.f_82479_, at.f_82480_ + 1.6, at.f_82481_, GodMod.FOLLOWER_TWIST.get(),
                    SoundSource.HOSTILE, 0.7f, 0.7f + this.f_19796_.m_188501_() * 0.4f);
        } else if (this.f_19796_.m_188501_() < 0.35f) {
            this.m_9236_().m_6263_(null, at.f_82479_, at.f_82480_ + 1.6, at.f_82481_, GodMod.FOLLOWER_HOP.get(),
                    SoundSource.HOSTILE, 0.6f, 0.8f + this.f_19796_.m_188501_() * 0.3f);
        }
    }

    /** Searches the ring around the player at the given distance for ground outside view contact. */
    private Vec3 hidden(ServerPlayer player, double dist) {
        // 28 tries, then null.
        for (int i = 0; i < 28; i++) {
            // mostly behind the player, otherwise any direction
            float yaw = this.f_19796_.m_188501_() < 0.6f
                    ? player.m_146908_() + 180 + (this.f_19796_.m_188501_() - 0.5f) * 140
                    : this.f_19796_.m_188501_() * 360;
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
            // 40° to 58° to the left or right of where the player faces.
            float yaw = player.m_146908_() + (this.f_19796_.m_188499_() ? 1 : -1) * (40 + this.f_19796_.m_188501_() * 18);
            Vec3 at = this.around(player, yaw, dist);
            // seen from the corner of the eye, but not near the centre of view
            if (at != null && this.visible(player, at, SEEN_DOT) && !this.visible(player, at, 0.8)) {
                return at;
            }
        }
        return null;
    }

    private Vec3 around(ServerPlayer player, float yaw, double dist) {
        // Radius jittered by ±15%.
        double d = dist * (0.85 + this.f_19796_.m_188500_() * 0.3);
        return this.ground(
                player.m_20185_() - Mth.m_14031_(yaw * Mth.f_144833_) * d,
                player.m_20186_(),
                player.m_20189_() + Mth.m_14089_(yaw * Mth.f_144833_) * d);
    }

    /** Finds dry, solid ground the Follower fits on at the given column. */
    private Vec3 ground(double x, double y, double z) {
        // scan from four blocks above down to eight below
        for (int dy = 4; dy >= -8; dy--) {
            // Scans top down, so the highest spot that fits wins.
            BlockPos feet = BlockPos.m_274561_(x, y + dy, z);
            if (this.m_9236_().m_46749_(feet)
                    && this.m_9236_().m_8055_(feet.m_7495_()).m_60783_(this.m_9236_(), feet.m_7495_(), Direction.UP)
                    && this.m_9236_().m_6425_(feet).m_76178_()
                    && this.m_9236_().m_45756_(this, this.m_6095_().m_20680_().m_20384_(x, feet.m_123342_(), z))) {
                return new Vec3(x, feet.m_123342_(), z);
            }
        }
        return null;
    }

    /**
     * Whether the player faces the spot within the dot threshold and has a clear line of sight
     * to its head or chest height.
     */
    private boolean visible(ServerPlayer player, Vec3 feet, double dot) {
        Vec3 eye = player.m_146892_();
        // Head height is tried first; either height in line of sight counts as visible.
        for (double h : new double[]{1.6, 0.9}) {
            Vec3 to = feet.m_82520_(0, h, 0);
            // Both vectors are unit length, so the dot is the cosine of the angle; the raycast is
            // skipped when outside.
            if (player.m_20252_(1).m_82526_(to.m_82546_(eye).m_82541_()) < dot) {
                continue;
            }
            // Fluids are ignored, so water does not hide it.
            BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(eye, to, ClipContext.Block.VISUAL,
                    ClipContext.Fluid.NONE, player));
            if (hit.m_6662_() == HitResult.Type.MISS) {
                return true;
            }
        }
        return false;
    }

    /** Turns head and body to face the player's eyes. */
    private void lookAt(Player player) {
        Vec3 d = player.m_146892_().m_82546_(this.m_146892_());
        // Converts atan2 in degrees to the yaw convention, where 0 faces +z.
        float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * Mth.f_144834_) - 90;
        this.m_146922_(yaw);
        // Negated because looking up is negative pitch.
        this.m_146926_((float) -(Mth.m_14136_(d.f_82480_, d.m_165924_()) * Mth.f_144834_));
        // Head and body are set too, so it faces the player at once instead of turning.
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
    }

    private DamageSource damage() {
        return new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DAMAGE));
    }

    /** A burst of ash and soul at a spot. */
    private void burst(Vec3 at, int n) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        level.m_8767_(GodMod.BLACK_SOUL.get(), at.f_82479_, at.f_82480_ + 1, at.f_82481_, n, 0.3, 0.8, 0.3, 0.06);
        level.m_8767_(GodMod.ASH.get(), at.f_82479_, at.f_82480_ + 1, at.f_82481_, n, 0.4, 0.9, 0.4, 0.03);
    }

    /** Disappears in a burst of ash and soul. */
    private void vanish() {
        this.burst(this.m_20182_(), 40);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20188_(), this.m_20189_(), GodMod.FOLLOWER_ESCAPE.get(),
                SoundSource.HOSTILE, 1.5f, 0.6f);
        this.m_146870_();
    }

    /** Ambient client-side dribble: ash around its body, a soul now and then. */
    private void drip() {
        if (this.f_19796_.m_188503_(3) == 0) {
            this.m_9236_().m_7106_(GodMod.ASH.get(), this.m_20208_(0.6), this.m_20186_() + this.f_19796_.m_188500_() * 2,
                    this.m_20262_(0.6), 0, 0, 0);
        }
        if (this.f_19796_.m_188503_(14) == 0) {
            this.m_9236_().m_7106_(GodMod.BLACK_SOUL.get(), this.m_20208_(0.4), this.m_20186_() + 1.6 + this.f_19796_.m_188500_() * 0.5,
                    this.m_20262_(0.4), 0, 0.02, 0);
        }
    }

    /** Client: snaps to the new position; long jumps are handed to {@link FollowerFx}. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // Squared distance, so this fires for jumps over 2 blocks.
        if (this.m_20275_(x, y, z) > 4) {
            FollowerFx.moved(this);
        }
        // Ignores steps and places it directly, with no interpolation.
        this.m_6034_(x, y, z);
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.m_20090_();
        this.f_20884_ = yRot;
        this.f_20883_ = yRot;
    }

    @Override
    public void m_6541_(float yaw, int steps) {
        // snap the head instead of interpolating
        this.f_20886_ = yaw;
        this.f_20885_ = yaw;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Every source outside the tag returns true; tagged sources fall back to the superclass.
        return !source.m_269533_(DamageTypeTags.f_268738_) || super.m_6673_(source);
    }

    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_142391_() { return false; }
    @Override public boolean m_6785_(double distance) { return false; }
    @Override protected SoundEvent m_7515_() { return null; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return null; }
}
