/*
 * Runs a boss as a five-phase state machine whose phase and phase start time live in synced entity
 * data, so server and client both work out elapsed phase ticks from world game time. The static
 * summon places and sets up a new instance, while hunting and dismiss find existing ones by the
 * stored target UUID. On the server each tick resolves the target, advances or switches the phase,
 * moves the body by hand, breaks blocks and checks eye contact. On the client a tick only eases
 * the wing fold. The damage override stops player damage at a health floor and raises a synced
 * shield flag, and a broadcast entity event lets clients time hit visuals.
 */
package com.dormevio.god.entity;

import com.dormevio.god.GodMod;
import com.dormevio.god.events.Events;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.events.Sacrifice;
import com.dormevio.god.karma.Karma;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Seraphim — a flying boss summoned against one player. It descends out of a beam in front
 * of that player, then circles above them, alternately diving at them or pulling them toward
 * its eye, breaking blocks around the eye as it goes. Touching the eye kills the player.
 *
 * Player attacks can only bring it down to a fraction of its health; after that it is shielded
 * and further player hits get the attacker kicked. When its target is gone it rises and leaves.
 */
public class SeraphimEntity extends Mob implements GeoEntity {

    /**
     * Phase ids are stored as a synced int and saved to NBT, so their values must stay stable;
     * DIVING is 4 even though HUNTING enters it just as it enters PULLING.
     */
    public static final int EMERGING = 0;
    public static final int HUNTING = 1;
    public static final int PULLING = 2;
    public static final int LEAVING = 3;
    public static final int DIVING = 4;

    /**
     * Durations in ticks of phase time: EMERGE_TICKS ends the descent, PULL_TICKS ends a pull,
     * LEAVE_TICKS ends the exit and removes the entity, and WINDUP_TICKS is the back-off before a
     * dive.
     */
    public static final int EMERGE_TICKS = 200;
    public static final int PULL_TICKS = 60;
    public static final int LEAVE_TICKS = 80;
    public static final int WINDUP_TICKS = 16;

    /** The eye sits this far above the entity origin. */
    public static final double EYE_Y = 8.1;

    /** Entity event id broadcast when a player hits the god. */
    public static final byte SHIELD_HIT = 60;

    /**
     * At the end of EMERGING the origin settles HOVER_HEIGHT above the beam's ground height; while
     * hunting, the point it circles sits ALTITUDE above the player and ORBIT blocks out, and the
     * eye, not the origin, is steered to it.
     */
    private static final double HOVER_HEIGHT = 18.0;
    private static final double ALTITUDE = 20.0;
    private static final double ORBIT = 16.0;
    /**
     * The descent holds still for the first LIGHT_DOWN ticks of EMERGING and eases over the
     * remaining 160.
     */
    private static final double LIGHT_DOWN = 40.0;
    /**
     * Speed caps passed to steer: CRUISE while circling, DIVE once the wind-up ends.
     */
    private static final double CRUISE = 0.32;
    private static final double DIVE = 1.5;
    /**
     * Player hits stop at 90% of max health; with a max health of 600 the floor is 540, so players
     * can remove 60 health before the shield rises.
     */
    private static final float SHIELD_AT = 0.9F;
    /**
     * The break sphere of radius 4 covers 257 block positions, and at most 48 of them are
     * destroyed per tick.
     */
    private static final int BREAK_RADIUS = 4;
    private static final int BREAK_PER_TICK = 48;

    /**
     * Synced so the client can read phase, timing, beam height, shield and target without running
     * the hunt logic.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData
            .m_135353_(SeraphimEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Absolute world game time at the last phase change, which lets phaseTime survive reloads and
     * match on both sides.
     */
    private static final EntityDataAccessor<Long> PHASE_START = SynchedEntityData
            .m_135353_(SeraphimEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Float> BEAM_Y = SynchedEntityData
            .m_135353_(SeraphimEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> SHIELDED = SynchedEntityData
            .m_135353_(SeraphimEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Network id of the target, refreshed every server tick from the UUID, because only the UUID
     * is saved.
     */
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData
            .m_135353_(SeraphimEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ServerBossEvent bossBar =
            new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Server-side target UUID; hunting and dismiss compare against it, and it is saved with the
     * entity.
     */
    private UUID target;
    /**
     * Ticks of HUNTING left before the next attack; starts at 120 and is reset to 100 through 179
     * after each attack.
     */
    private int attackCooldown = 120;
    /**
     * Angle in radians of the circling point around the player.
     */
    private double orbit;
    private double startY;
    /**
     * Wing fold for this client tick and the previous one, interpolated by wingFold.
     */
    private float fold;
    private float foldO;

    /** Client-side render state. */
    public float apparition = -1F;
    public boolean eyeOnly;
    /** How open the eye is; client-side render state. */
    public float lid = -1F;

    /**
     * Starts far in the past, so sinceShieldHit reads large until the first hit event arrives.
     */
    private int shieldHitTick = -100;

    public SeraphimEntity(EntityType<? extends SeraphimEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        m_20242_(true);
        // The bar starts empty and fills as the descent progresses in EMERGING.
        bossBar.m_142711_(0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 600.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 256.0);
    }

    /**
     * Spawns a god 28 blocks ahead of the player along the horizontal facing, with its beam at the
     * ground height of that column. Looking straight up or down leaves almost no horizontal
     * direction, so +z is used instead. It starts 12 blocks above the larger of y 180 and 50 above
     * the player's eye (an eye at 70 gives 192) and faces back toward the player. If creation
     * yields null, nothing is spawned.
     */
    public static void summon(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Vec3 ahead = player.m_20154_().m_82542_(1, 0, 1);
        ahead = ahead.m_82556_() < 1.0E-4 ? new Vec3(0, 0, 1) : ahead.m_82541_();
        double x = player.m_20185_() + ahead.f_82479_ * 28.0;
        double z = player.m_20189_() + ahead.f_82481_ * 28.0;
        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                Mth.m_14107_(x), Mth.m_14107_(z));
        SeraphimEntity god = GodMod.SERAPHIM.get().m_20615_(level);
        if (god == null) {
            return;
        }
        god.target = player.m_20148_();
        god.f_19804_.m_135381_(TARGET_ID, player.m_19879_());
        god.f_19804_.m_135381_(BEAM_Y, (float) groundY);
        god.startY = Math.max(180.0, player.m_20188_() + 50.0) + 12.0;
        god.m_7678_(x, god.startY, z, player.m_146908_() + 180F, 0F);
        // Seeds the circling angle with the spawn's bearing from the player, so circling starts on
        // the side it arrived from.
        god.orbit = Math.atan2(z - player.m_20189_(), x - player.m_20185_());
        // Runs after the fields are set; setPhase stamps the current game time as the start of
        // EMERGING.
        god.setPhase(EMERGING);
        level.m_7967_(god);
        level.m_6263_(null, x, groundY, z, GodMod.BEAM.get(), SoundSource.HOSTILE, 6.0F, 0.9F);
    }

    /** Whether a god that is not leaving is already hunting this player. */
    public static boolean hunting(ServerPlayer player) {
        // Leaving gods are excluded so a new one can be summoned while the old one rises away;
        // dismiss matches gods in any phase.
        return !player.m_284548_()
                .m_143280_(GodMod.SERAPHIM.get(), god -> player.m_20148_().equals(god.target)
                        && god.phase() != LEAVING).isEmpty();
    }

    /** Discards every god hunting this player. */
    public static void dismiss(ServerPlayer player) {
        for (SeraphimEntity god : player.m_284548_()
                .m_143280_(GodMod.SERAPHIM.get(), god -> player.m_20148_().equals(god.target))) {
            god.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults before any summon or NBT values apply; TARGET_ID stays -1 until summon or the
        // first server tick sets it.
        f_19804_.m_135372_(PHASE, EMERGING);
        f_19804_.m_135372_(PHASE_START, 0L);
        f_19804_.m_135372_(BEAM_Y, 0F);
        f_19804_.m_135372_(SHIELDED, false);
        f_19804_.m_135372_(TARGET_ID, -1);
    }

    /** The hunt outlasts a reload: whom, which phase since when, and the heights it flies by. */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (target != null) tag.m_128362_("Target", target);
        tag.m_128405_("Phase", phase());
        tag.m_128356_("PhaseStart", f_19804_.m_135370_(PHASE_START));
        tag.m_128350_("BeamY", beamY());
        tag.m_128347_("StartY", startY);
        tag.m_128347_("Orbit", orbit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // A missing Target tag leaves target null, which sends any god that is not emerging into
        // LEAVING on its next tick.
        super.m_7378_(tag);
        if (tag.m_128403_("Target")) target = tag.m_128342_("Target");
        f_19804_.m_135381_(PHASE, tag.m_128451_("Phase"));
        f_19804_.m_135381_(PHASE_START, tag.m_128454_("PhaseStart"));
        f_19804_.m_135381_(BEAM_Y, tag.m_128457_("BeamY"));
        startY = tag.m_128459_("StartY");
        orbit = tag.m_128459_("Orbit");
    }

    public int phase() {
        return f_19804_.m_135370_(PHASE);
    }

    public float phaseTime(float partialTick) {
        // Game time minus PHASE_START plus the partial tick; it is 0 right after setPhase.
        return m_9236_().m_46467_() - f_19804_.m_135370_(PHASE_START) + partialTick;
    }

    public float beamY() {
        return f_19804_.m_135370_(BEAM_Y);
    }

    public boolean shielded() {
        return f_19804_.m_135370_(SHIELDED);
    }

    public Entity targetEntity() {
        // Resolves the synced id rather than the UUID, because the UUID field is not synced to
        // clients.
        return m_9236_().m_6815_(f_19804_.m_135370_(TARGET_ID));
    }

    public float wingFold(float partialTick) {
        return Mth.m_14179_(partialTick, foldO, fold);
    }

    public void setWingFold(float value) {
        // Sets both frames so interpolation does not sweep from an old value.
        foldO = value;
        fold = value;
    }

    /** Client visuals key off hit events that originate on the server. */
    public float sinceShieldHit(float partialTick) {
        // Ticks since the last SHIELD_HIT event plus the partial tick, on the same counter that
        // m_7822_ stores.
        return f_19797_ - shieldHitTick + partialTick;
    }

    private void setPhase(int phase) {
        f_19804_.m_135381_(PHASE, phase);
        f_19804_.m_135381_(PHASE_START, m_9236_().m_46467_());
    }

    public Vec3 eye() {
        return m_20182_().m_82520_(0, EYE_Y, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            // Client only: eases the fold toward fully folded over the first 10 ticks of a dive
            // and toward open otherwise, folding faster (35% of the gap per tick) than opening
            // (12%). At t = 5 in a dive the goal is 0.5, so a fold of 0 becomes 0.175.
            foldO = fold;
            float t = phaseTime(0);
            float want = phase() == DIVING ? Mth.m_14036_(t / 10F, 0F, 1F) : 0F;
            fold = fold + (want - fold) * (want > fold ? 0.35F : 0.12F);
            return;
        }

        // Resolves the target each tick by UUID; a missing player, or one failing either of the
        // two checks, counts as vanished.
        ServerPlayer player = target == null ? null
                : (ServerPlayer) m_9236_().m_46003_(target);
        boolean vanished = player == null || !player.m_6084_() || player.m_5833_();
        // Keeps the synced id current, since the player's network id can change, for example after
        // a respawn.
        if (player != null) f_19804_.m_135381_(TARGET_ID, player.m_19879_());
        // Switching before the switch statement means the three attack cases only ever see a
        // non-null player; EMERGING is left alone so the descent finishes first.
        if (vanished && phase() != LEAVING && phase() != EMERGING) {
            setPhase(LEAVING);
        }

        // Read after any switch above, so a fresh LEAVING starts at t = 0.
        float t = phaseTime(0);
        switch (phase()) {
            case EMERGING -> {
                // Eased descent from the spawn height to a hover point above the beam.
                float progress = Mth.m_14036_((float) ((t - LIGHT_DOWN) / (EMERGE_TICKS - LIGHT_DOWN)), 0F, 1F);
                // Smoothstep: at t = 120 progress is (120 - 40) / 160 = 0.5 and eased is 0.25 * 2
                // = 0.5, halfway from start height to hover height.
                float eased = progress * progress * (3F - 2F * progress);
                m_6034_(m_20185_(), Mth.m_14139_(eased, startY, beamY() + HOVER_HEIGHT), m_20189_());
                bossBar.m_142711_(eased);
                if (player != null) {
                    lookAt(player.m_146892_());
                }
                // Leaving or the first hunt begins, with a roar, only once the full 200 ticks have
                // passed.
                if (t >= EMERGE_TICKS) {
                    setPhase(vanished ? LEAVING : HUNTING);
                    m_9236_().m_6263_(null, m_20185_(), m_20186_() + EYE_Y, m_20189_(),
                            GodMod.SERAPHIM_ROAR.get(), SoundSource.HOSTILE, 6.0F, 1.0F);
                }
            }
            case HUNTING -> {
                bossBar.m_142711_(m_21223_() / m_21233_());
                // Circle above the player.
                orbit += 0.012;
                Vec3 perch = player.m_20182_().m_82520_(
                        Math.cos(orbit) * ORBIT, ALTITUDE, Math.sin(orbit) * ORBIT);
                // Steers the eye toward the perch with a light grip of 0.05, so the path curves
                // smoothly.
                steer(perch.m_82546_(eye()), CRUISE, 0.05);
                lookAt(player.m_146892_());
                killOnTouch(player);
                if (--attackCooldown <= 0) {
                    double dist = player.m_20238_(eye());
                    // Beyond 34 blocks from the eye it always pulls; closer than that, it pulls
                    // 30% of the time and dives 70%.
                    int next = dist > 34 * 34 ? PULLING : m_217043_().m_188501_() < 0.3F ? PULLING : DIVING;
                    setPhase(next);
                    // The cooldown only counts down in HUNTING, so time spent diving or pulling
                    // does not shorten the next wait.
                    attackCooldown = 100 + m_217043_().m_188503_(80);
                    m_9236_().m_6263_(null, m_20185_(), m_20186_() + EYE_Y, m_20189_(),
                            GodMod.WINGS.get(), SoundSource.HOSTILE, 6.0F, next == DIVING ? 0.4F : 0.55F);
                }
            }
            case DIVING -> {
                bossBar.m_142711_(m_21223_() / m_21233_());
                Vec3 to = player.m_146892_().m_82546_(eye());
                if (t < WINDUP_TICKS) {
                    // Wind-up: back off from the player and climb slightly.
                    m_20256_(m_20184_().m_82490_(0.85).m_82549_(to.m_82541_().m_82490_(-0.03)).m_82520_(0, 0.06, 0));
                    m_6478_(MoverType.SELF, m_20184_());
                } else {
                    // The first 6 dive ticks use a grip of 0.35 to lock onto the player, then
                    // 0.04, so it overshoots instead of tracking.
                    steer(to, DIVE, t < WINDUP_TICKS + 6 ? 0.35 : 0.04);
                    // The dive ends once it has flown past the player or runs out of time.
                    boolean passed = to.m_82526_(m_20184_()) < 0 && to.m_82556_() > 8.0 * 8.0;
                    // Passed means moving away from the player (negative dot product of offset and
                    // velocity) while more than 8 blocks off; otherwise it gives up after 76
                    // ticks.
                    if (passed || t > WINDUP_TICKS + 60) {
                        setPhase(HUNTING);
                    }
                }
                lookAt(player.m_146892_());
                killOnTouch(player);
            }
            case PULLING -> {
                // Drag the player toward the eye.
                bossBar.m_142711_(m_21223_() / m_21233_());
                // Hovers roughly in place by damping its own velocity to 80% each tick.
                m_20256_(m_20184_().m_82490_(0.8));
                m_6478_(MoverType.SELF, m_20184_());
                Vec3 pull = eye().m_82546_(player.m_20182_()).m_82541_();
                // Adds 0.09 toward the eye each tick and caps the player's speed at 1.1.
                Vec3 v = player.m_20184_().m_82549_(pull.m_82490_(0.09));
                player.m_20256_(v.m_82553_() > 1.1 ? v.m_82541_().m_82490_(1.1) : v);
                // The changed player velocity is sent explicitly so that the player's client
                // applies it.
                player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
                lookAt(player.m_146892_());
                killOnTouch(player);
                if (t >= PULL_TICKS) {
                    setPhase(HUNTING);
                }
            }
            case LEAVING -> {
                // Rises 0.5 per tick, 40 blocks over LEAVE_TICKS; the bar drains linearly and is
                // half full at t = 40.
                m_20334_(0, 0.5, 0);
                m_6478_(MoverType.SELF, m_20184_());
                bossBar.m_142711_(Math.max(0F, 1F - t / LEAVE_TICKS));
                if (t >= LEAVE_TICKS) {
                    m_146870_();
                }
            }
            default -> { }
        }

        // Break blocks around the eye while hunting.
        if (phase() != EMERGING && phase() != LEAVING) {
            breakThrough();
        }

        // Turn the body toward the direction of travel.
        if (m_20184_().m_165925_() > 0.01) {
            // Yaw comes from the horizontal velocity and turns at most 4 degrees per tick; below
            // the small speed threshold the yaw is kept, and the body yaw copies it either way.
            float yaw = (float) (Mth.m_14136_(m_20184_().f_82481_, m_20184_().f_82479_) * Mth.f_144834_) - 90;
            m_146922_(Mth.m_14148_(m_146908_(), yaw, 4.0F));
        }
        f_20883_ = m_146908_();
    }

    /** Blends the velocity toward the given direction by grip, capped at speed. */
    private void steer(Vec3 to, double speed, double grip) {
        // The wanted speed shrinks near the target at 0.1 per block plus 0.05, capped at speed: 2
        // blocks away gives 0.25, and 10 blocks gives 1.05, capped to 0.32 under CRUISE. A
        // near-zero offset asks for no motion.
        Vec3 want = to.m_82556_() < 1.0E-4 ? Vec3.f_82478_
                : to.m_82541_().m_82490_(Math.min(speed, to.m_82553_() * 0.1 + 0.05));
        m_20256_(m_20184_().m_165921_(want, grip));
        m_6478_(MoverType.SELF, m_20184_());
    }

    /** Destroys breakable, non-fluid blocks within a sphere around the eye, up to a cap per tick, if mob griefing is on. */
    private void breakThrough() {
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
            return;
        }
        Vec3 c = eye();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        int broken = 0;
        for (int dx = -BREAK_RADIUS; dx <= BREAK_RADIUS; dx++) {
            for (int dy = -BREAK_RADIUS; dy <= BREAK_RADIUS; dy++) {
                for (int dz = -BREAK_RADIUS; dz <= BREAK_RADIUS; dz++) {
                    // Skips the corners of the cube that lie outside the sphere.
                    if (dx * dx + dy * dy + dz * dz > BREAK_RADIUS * BREAK_RADIUS) {
                        continue;
                    }
                    // Offsets are added to the eye's fractional position, so the sphere follows
                    // the eye itself rather than its block.
                    at.m_122169_(c.f_82479_ + dx, c.f_82480_ + dy, c.f_82481_ + dz);
                    BlockState state = m_9236_().m_8055_(at);
                    if (state.m_60795_() || !state.m_60819_().m_76178_()
                            || state.m_60800_(m_9236_(), at) < 0F) {
                        continue;
                    }
                    m_9236_().m_46953_(at, false, this);
                    // The scan runs from the lowest x, so hitting the cap leaves the far side for
                    // later ticks.
                    if (++broken >= BREAK_PER_TICK) {
                        return;
                    }
                }
            }
        }
    }

    private void lookAt(Vec3 point) {
        Vec3 d = point.m_82546_(eye());
        // Yaw and pitch in degrees come from the offset as seen from the eye; the -90 matches the
        // body turn in the tick.
        m_5616_((float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * Mth.f_144834_) - 90);
        m_146926_((float) -(Mth.m_14136_(d.f_82480_, d.m_165924_()) * Mth.f_144834_));
    }

    /** Kills the player on contact with the eye; under the question effect the player is sacrificed instead and the god vanishes. */
    private void killOnTouch(Player player) {
        // Contact means the player's box meets a cube 7 blocks wide centred on the eye.
        if (player.m_20191_().m_82381_(new AABB(eye(), eye()).m_82400_(3.5))) {
            if (player instanceof ServerPlayer sp && sp.m_21023_(GodEffects.QUESTION.get())) {
                // The god is discarded before Sacrifice.take runs, and no damage is dealt.
                m_146870_();
                Sacrifice.take(sp);
                return;
            }
            player.m_6469_(m_269291_().m_269333_(this), Karma.LETHAL);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage of this tagged type always goes through.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return super.m_6469_(source, amount);
        }
        boolean byPlayer = source.m_7639_() instanceof Player;
        // Refused: hits not from a player, any hit while shielded, and any hit during EMERGING or
        // LEAVING. Refused player hits still broadcast SHIELD_HIT for client visuals.
        if (!byPlayer || shielded() || phase() == EMERGING || phase() == LEAVING) {
            if (byPlayer) {
                m_9236_().m_7605_(this, SHIELD_HIT);
            }
            if (shielded() && source.m_7639_() instanceof ServerPlayer sp) {
                // A player who hits the shielded god is kicked 12 ticks later, unless the check on
                // that player passes at that time.
                Events.later(sp, 12, () -> {
                    if (!sp.m_9232_()) {
                        sp.f_8906_.m_9942_(Component.m_237115_("god.kick"));
                    }
                });
            }
            return false;
        }
        float floor = m_21233_() * SHIELD_AT;
        // Clamps the damage so health never falls below the floor: with 600 max health and 560
        // current, a hit of 30 deals 20 and leaves 540.
        boolean hit = super.m_6469_(source, Math.min(amount, m_21223_() - floor));
        // The 0.01 margin absorbs float rounding, so the shield rises when health lands on the
        // floor.
        if (m_21223_() <= floor + 0.01F) {
            f_19804_.m_135381_(SHIELDED, true);
            bossBar.m_6451_(BossEvent.BossBarColor.YELLOW);
            m_9236_().m_7605_(this, SHIELD_HIT);
            m_9236_().m_6263_(null, m_20185_(), m_20186_() + EYE_Y, m_20189_(),
                    GodMod.WINGS.get(), SoundSource.HOSTILE, 6.0F, 0.4F);
        }
        return hit;
    }

    @Override
    public void m_7822_(byte id) {
        // Records when the hit event arrived; other ids go to the inherited handling.
        if (id == SHIELD_HIT) {
            shieldHitTick = f_19797_;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // Movement is driven entirely from m_8119_.
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public void m_6043_() {
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 262144.0;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossBar.m_6539_(player);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        bossBar.m_7706_();
        super.m_142687_(reason);
    }

    // Looping flight animation.
    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("Fly");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller that loops Fly with no transition ticks.
        controllers.add(new AnimationController<>(this, "fly", 0,
                state -> state.setAndContinue(FLY)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
