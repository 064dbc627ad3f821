// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity (SRG-named members the mod uses)
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import org.jetbrains.annotations.Nullable;

public abstract class Entity extends CapabilityProvider<Entity> implements CommandSource {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> kind;
    private Level lvl;
    private int netId = COUNTER.incrementAndGet();
    private UUID uid;
    private Vec3 at = Vec3.f_82478_;
    private Vec3 motion = Vec3.f_82478_;
    private AABB box;
    private float yaw;
    private float pitch;
    private boolean grounded;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftDown;
    private boolean invisible;
    private boolean glowing;
    private int fireTicks;
    private int portalWait;
    private EntityDimensions dims;
    private float eyeHeight;
    @Nullable
    private Component customName;
    @Nullable
    private RemovalReason removal;
    @Nullable
    private CompoundTag persistentData;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    protected boolean f_19798_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public float f_19789_;
    public boolean f_19794_;
    public boolean f_19864_;
    public int f_19797_;
    public int f_19802_;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.kind = type;
        this.lvl = level;
        this.uid = UUID.randomUUID();
        this.dims = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = m_6380_(Pose.STANDING, dims);
        gatherCapabilities();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public Level m_9236_() { return lvl; }

    protected void m_284535_(Level level) { this.lvl = level; }

    public EntityType<?> m_6095_() { return kind; }

    public int m_19879_() { return netId; }

    public void m_20234_(int id) { this.netId = id; }

    public UUID m_20148_() { return uid; }

    public void m_20084_(UUID id) { this.uid = id; }

    public String m_6302_() { return uid.toString(); }

    public RandomSource m_217043_() { return f_19796_; }

    public DamageSources m_269291_() { return lvl.m_269111_(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // Position, rotation and motion

    public double m_20185_() { return at.f_82479_; }

    public double m_20186_() { return at.f_82480_; }

    public double m_20189_() { return at.f_82481_; }

    public Vec3 m_20182_() { return at; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_); }

    public Vec3 m_20318_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, f_19854_, at.f_82479_), Mth.m_14139_(partialTick, f_19855_, at.f_82480_),
                Mth.m_14139_(partialTick, f_19856_, at.f_82481_));
    }

    public double m_20208_(double scale) { return at.f_82479_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }

    public double m_20187_() { return at.f_82480_ + m_20206_() * f_19796_.m_188500_(); }

    public double m_20262_(double scale) { return at.f_82481_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }

    public float m_20192_() { return eyeHeight; }

    protected float m_6380_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; }

    public double m_20188_() { return at.f_82480_ + eyeHeight; }

    public Vec3 m_146892_() { return new Vec3(at.f_82479_, m_20188_(), at.f_82481_); }

    public Vec3 m_20299_(float partialTick) {
        return m_20318_(partialTick).m_82520_(0.0, eyeHeight, 0.0);
    }

    public float m_20205_() { return dims.f_20377_; }

    public float m_20206_() { return dims.f_20378_; }

    public AABB m_20191_() { return box; }

    public void m_20011_(AABB bb) { this.box = bb; }

    public void m_6034_(double x, double y, double z) {
        this.at = new Vec3(x, y, z);
        this.box = dims.m_20384_(x, y, z);
    }

    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    protected void m_20090_() { m_6034_(at.f_82479_, at.f_82480_, at.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yaw, pitch); }

    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yaw, pitch); }

    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public void m_6541_(float yRot, int steps) { m_5616_(yRot); }

    public void m_146867_() {
        f_19854_ = f_19790_ = at.f_82479_;
        f_19855_ = f_19791_ = at.f_82480_;
        f_19856_ = f_19792_ = at.f_82481_;
        f_19859_ = yaw;
        f_19860_ = pitch;
    }

    public float m_146908_() { return yaw; }

    /**
     * A non-finite angle becomes 0 here; Minecraft logs it and keeps the previous angle.
     */
    public void m_146922_(float yRot) { this.yaw = Float.isFinite(yRot) ? yRot : 0.0F; }

    public float m_146909_() { return pitch; }

    public void m_146926_(float xRot) { this.pitch = Float.isFinite(xRot) ? xRot : 0.0F; }

    public float m_6080_() { return 0.0F; }

    public void m_5616_(float yHeadRot) {
    }

    public Vec3 m_20252_(float partialTick) {
        float xRot = partialTick == 1.0F ? pitch : Mth.m_14179_(partialTick, f_19860_, pitch);
        float yRot = partialTick == 1.0F ? yaw : Mth.m_14179_(partialTick, f_19859_, yaw);
        float f = xRot * 0.017453292F, g = -yRot * 0.017453292F;
        float h = Mth.m_14089_(g), i = Mth.m_14031_(g), j = Mth.m_14089_(f), k = Mth.m_14031_(f);
        return new Vec3(i * j, -k, h * j);
    }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 delta) { this.motion = delta; }

    public void m_20334_(double x, double y, double z) { this.motion = new Vec3(x, y, z); }

    public void m_5997_(double x, double y, double z) {
        this.motion = motion.m_82520_(x, y, z);
    }

    /**
     * Only downward moves collide here, and only with the single block column at the new x and z:
     * the first non-air block holding no fluid lands the entity on its top face, whatever its
     * shape. Minecraft sweeps the whole box against block shapes on every axis.
     */
    public void m_6478_(MoverType type, Vec3 delta) {
        double x = at.f_82479_ + delta.f_82479_, y = at.f_82480_ + delta.f_82480_, z = at.f_82481_ + delta.f_82481_;
        if (!f_19794_ && delta.f_82480_ < 0.0 && lvl != null) {
            int bx = Mth.m_14107_(x), bz = Mth.m_14107_(z);
            for (int by = Mth.m_14107_(at.f_82480_ - 1.0E-7); by >= Mth.m_14107_(y); by--) {
                BlockState state = lvl.m_8055_(new BlockPos(bx, by, bz));
                if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                    y = by + 1.0;
                    break;
                }
            }
        }
        boolean landed = !f_19794_ && delta.f_82480_ < 0.0 && y > at.f_82480_ + delta.f_82480_;
        if (landed) {
            m_20334_(motion.f_82479_, 0.0, motion.f_82481_);
            if (f_19789_ > 0 && lvl != null && !lvl.f_46443_) m_142535_(f_19789_, 1.0F, lvl.m_269111_().m_268989_());
            f_19789_ = 0.0F;
        } else if (delta.f_82480_ < 0.0) {
            f_19789_ -= (float) delta.f_82480_;
        }
        this.grounded = landed || (grounded && delta.f_82480_ == 0.0);
        m_6034_(x, y, z);
        m_20101_();
    }

    /** The blocks the entity's box is inside act on it (thorns, portals...). */
    protected void m_20101_() {
        if (lvl == null) return;
        double e = 1.0E-7;
        for (int x = Mth.m_14107_(box.f_82288_ + e); x <= Mth.m_14107_(box.f_82291_ - e); x++)
            for (int y = Mth.m_14107_(box.f_82289_ + e); y <= Mth.m_14107_(box.f_82292_ - e); y++)
                for (int z = Mth.m_14107_(box.f_82290_ + e); z <= Mth.m_14107_(box.f_82293_ - e); z++) {
                    if (m_213877_()) return;
                    BlockPos pos = new BlockPos(x, y, z);
                    lvl.m_8055_(pos).m_60682_(lvl, pos, this);
                }
    }

    public boolean m_20096_() { return grounded; }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    public void m_6853_(boolean onGround) { this.grounded = onGround; }

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean value) { this.noGravity = value; }

    public boolean m_20069_() { return f_19798_; }

    public boolean m_20159_() { return false; }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }

    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public double m_20275_(double x, double y, double z) {
        double dx = at.f_82479_ - x, dy = at.f_82480_ - y, dz = at.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // Ticking

    public void m_8119_() { m_6075_(); }

    /**
     * Fire-immune entities lose one fire tick per tick here; Minecraft takes four off them, and
     * clears fire on the client.
     */
    public void m_6075_() {
        f_19860_ = pitch;
        f_19859_ = yaw;
        if (portalWait > 0) portalWait--;
        if (fireTicks > 0) {
            if (!lvl.f_46443_ && fireTicks % 20 == 0 && !m_5825_()) m_6469_(m_269291_().m_269549_(), 1.0F);
            fireTicks--;
        }
        if (at.f_82480_ < lvl.m_141937_() - 64) m_146870_();
    }

    public void m_7822_(byte id) {
    }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    /**
     * Leaves out the view scale Minecraft multiplies in; at its default of 1 the result is the
     * same.
     */
    public boolean m_6783_(double distance) {
        double size = (2.0 * dims.f_20377_ + dims.f_20378_) / 3.0 * 64.0;
        return distance < size * size;
    }

    public void m_6043_() {
    }

    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    // Damage, fire and life

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }

    /**
     * Damage from a creative player does not pierce invulnerability here, as it does in Minecraft.
     */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    public boolean m_20147_() { return invulnerable; }

    public void m_20331_(boolean value) { this.invulnerable = value; }

    public boolean m_5825_() { return kind.m_20672_(); }

    /**
     * Fire protection does not shorten the time here, unlike Minecraft for living entities.
     */
    public void m_20254_(int seconds) {
        if (fireTicks < seconds * 20) fireTicks = seconds * 20;
    }

    public int m_20094_() { return fireTicks; }

    public void m_20095_() { fireTicks = 0; }

    public boolean m_6060_() { return !m_5825_() && fireTicks > 0; }

    /**
     * Always 300 ticks here; Minecraft uses each entity's own delay, so players get 10.
     */
    public void m_20091_() { portalWait = 300; }

    public boolean m_20092_() { return portalWait > 0; }

    public boolean m_6084_() { return !m_213877_(); }

    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) {
        if (removal == null) removal = reason;
        if (removal.m_146965_()) invalidateCaps();
    }

    public boolean m_213877_() { return removal != null; }

    public void m_146912_() { removal = null; }

    @Nullable
    public RemovalReason m_146911_() { return removal; }

    public boolean m_142391_() { return (removal == null || removal.m_146966_()) && !m_20159_(); }

    public boolean m_6094_() { return false; }

    public boolean m_6087_() { return false; }

    // Flags and names

    public boolean m_6144_() { return shiftDown; }

    public void m_20260_(boolean value) { this.shiftDown = value; }

    public boolean m_6047_() { return shiftDown; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean value) { this.invisible = value; }

    public boolean m_142038_() { return glowing; }

    public void m_146915_(boolean value) { this.glowing = value; }

    public boolean m_5833_() { return false; }

    /**
     * Always false here, even for level 0, which Minecraft grants any entity.
     */
    public boolean m_20310_(int level) { return false; }

    public Component m_7755_() { return customName != null ? customName : kind.m_20676_(); }

    /**
     * Plain name here, without the team formatting and hover text Minecraft adds.
     */
    public Component m_5446_() { return m_7755_(); }

    public boolean m_8077_() { return customName != null; }

    @Nullable
    public Component m_7770_() { return customName; }

    public void m_6593_(@Nullable Component name) { this.customName = name; }

    @Override
    public void m_213846_(Component message) {
    }

    /**
     * Always true here; Minecraft answers with the sendCommandFeedback game rule.
     */
    @Override
    public boolean m_6999_() { return true; }

    /** A player right-clicks this entity. */
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    // Saving

    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes its own PosX/PosY/PosZ/Yaw/Pitch keys rather than Minecraft's Pos and Rotation
        // lists, and leaves out motion, fire, custom name and the other flags Minecraft saves.
        tag.m_128347_("PosX", at.f_82479_);
        tag.m_128347_("PosY", at.f_82480_);
        tag.m_128347_("PosZ", at.f_82481_);
        tag.m_128350_("Yaw", yaw);
        tag.m_128350_("Pitch", pitch);
        tag.m_128362_("UUID", uid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        if (tag.m_128403_("UUID")) uid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    @Override
    public boolean equals(Object o) { return o instanceof Entity e && e.netId == netId; }

    @Override
    public int hashCode() { return netId; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + netId + ", x=" + at.f_82479_ + ", y=" + at.f_82480_ + ", z=" + at.f_82481_ + "]";
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146965_() { return destroy; }

        public boolean m_146966_() { return save; }
    }
}
