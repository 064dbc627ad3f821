// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity (SRG-named members the mod uses)
package net.minecraft.world.entity;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float absorption;
    private float lastHurt;
    private DamageSource lastDamageSource;
    private boolean dead;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    @Nullable
    private Entity lastHurtMob;
    private int lastHurtMobTime;
    @Nullable
    private BlockPos sleepingAt;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public int f_20913_;
    public int f_20916_;
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        m_21153_(m_21233_());
        m_146922_((float) (Math.random() * 360.0));
        this.f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(HEALTH, 1.0F);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only health and absorption are saved in this stub; Minecraft also saves active effects,
        // hurt and death timers and more.
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", absorption);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        m_7911_(tag.m_128457_("AbsorptionAmount"));
    }

    // Attributes and health

    public AttributeMap m_21204_() { return attributes; }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return f_19804_.m_135370_(HEALTH); }

    public void m_21153_(float health) { f_19804_.m_135381_(HEALTH, Math.max(0.0F, Math.min(health, m_21233_()))); }

    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_5634_(float amount) {
        // No LivingHealEvent is posted here, unlike Forge, where listeners can change or cancel
        // the heal amount.
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    public float m_6103_() { return absorption; }

    public void m_7911_(float amount) { this.absorption = Math.max(0.0F, amount); }

    public MobType m_6336_() { return MobType.f_21640_; }

    public boolean m_21222_() { return m_6336_() == MobType.f_21641_; }

    public boolean m_6162_() { return false; }

    // Effects

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }

    public final boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // There is no canBeAffected check here, so undead still accept poison and regeneration,
        // unlike Minecraft, which refuses them.
        MobEffectInstance old = effects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            effects.put(instance.m_19544_(), instance);
            if (!m_9236_().f_46443_) instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            if (!m_9236_().f_46443_) {
                old.m_19544_().m_6386_(this, attributes, old.m_19564_());
                old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            }
            return true;
        }
        return false;
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance present = effects.get(effect);
        if (present == null || MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, present))) return false;
        MobEffectInstance gone = effects.remove(effect);
        if (!m_9236_().f_46443_) effect.m_6386_(this, attributes, gone.m_19564_());
        return true;
    }

    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(effects.keySet())) any |= m_21195_(effect);
        return any;
    }

    /** Forge: removes the effects the item cures (milk by default). */
    public boolean curePotionEffects(ItemStack curativeItem) {
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(effects.keySet()))
            if (effect.getCurativeItems().stream().anyMatch(cure -> cure.m_150930_(curativeItem.m_41720_()))) any |= m_21195_(effect);
        return any;
    }

    // Equipment and hands

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public void m_21190_(InteractionHand hand) {
        m_9236_().m_7605_(this, (byte) (hand == InteractionHand.MAIN_HAND ? 47 : 48));
    }

    public void m_6674_(InteractionHand hand) {
        // Uses a fixed half-swing of 3 ticks and sends no animation packet; Minecraft derives the
        // threshold from a swing duration that haste and mining fatigue change.
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    // Rotation and sight

    @Override
    public float m_6080_() { return f_20885_; }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_().m_46472_() != m_9236_().m_46472_()) return false; // the client's view shares the server's entities
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    // Sleep

    public boolean m_5803_() { return sleepingAt != null; }

    public Optional<BlockPos> m_21257_() { return Optional.ofNullable(sleepingAt); }

    public void m_5802_(BlockPos pos) {
        this.sleepingAt = pos;
        // Minecraft also sets the sleeping pose and marks the bed occupied; this stub only stores
        // the position and moves there.
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        m_20334_(0.0, 0.0, 0.0);
    }

    public void m_5796_() { this.sleepingAt = null; }

    // Combat

    @Nullable
    public LivingEntity m_21188_() { return lastHurtByMob; }

    public int m_21213_() { return lastHurtByMobTime; }

    public void m_6703_(@Nullable LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTime = f_19797_;
    }

    @Nullable
    public Entity m_21214_() { return lastHurtMob; }

    public int m_21215_() { return lastHurtMobTime; }

    public void m_21335_(Entity entity) {
        this.lastHurtMob = entity;
        this.lastHurtMobTime = f_19797_;
    }

    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_5803_()) m_5796_();
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
            f_20916_ = 10;
        }
        lastHurt = amount;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        dealt = hurt.getAmount();
        lastDamageSource = source;
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        f_19864_ = true;
        // Only resistance reduces damage in this stub: armor, enchantments, shields, knockback,
        // the hurt sound and Forge's LivingDamageEvent are all skipped, unlike Minecraft.
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) dealt *= Math.max(0.0F, 1.0F - 0.2F * (resistance.m_19564_() + 1));
        float absorbed = Math.min(absorption, dealt);
        m_7911_(absorption - absorbed);
        m_21153_(m_21223_() - (dealt - absorbed));
        if (m_21224_()) m_6667_(source);
        return true;
    }

    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    public DamageSource m_21225_() { return lastDamageSource; }

    public void m_6667_(DamageSource source) {
        // Minecraft's death also drops loot and experience and awards kill score; this stub only
        // flags death, records this entity as the killer's last hurt mob and broadcasts the event.
        if (m_213877_() || dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (source.m_7639_() instanceof LivingEntity killer) killer.m_21335_(this);
        m_9236_().m_7605_(this, (byte) 3);
    }

    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { return null; }

    @Nullable
    protected SoundEvent m_5592_() { return null; }

    // Ticking and movement

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_()) m_6153_();
        if (!m_9236_().f_46443_) {
            for (MobEffect effect : new ArrayList<>(effects.keySet())) {
                MobEffectInstance instance = effects.get(effect);
                if (instance != null && !instance.m_19552_(this, () -> { })) {
                    MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                    effects.remove(effect);
                    effect.m_6386_(this, attributes, instance.m_19564_());
                }
            }
        }
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_8107_();
        if (f_20911_) {
            if (++f_20913_ >= 6) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        } else {
            f_20913_ = 0;
        }
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent fall = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(fall)) return false;
        // Jump boost does not lower the damage here, unlike Minecraft, where each amplifier level
        // adds one block of safe fall distance.
        int damage = (int) Math.ceil((fall.getDistance() - 3.0F) * fall.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    public boolean m_21515_() { return !m_9236_().f_46443_; }

    public void m_8107_() {
        if (m_21515_() && !m_5803_()) m_7023_(Vec3.f_82478_);
        m_6138_();
    }

    public void m_7023_(Vec3 travelVector) {
        // The travel vector is ignored and ground friction is a fixed 0.546, with no swimming or
        // gliding; Minecraft moves by the input and uses the friction of the block below.
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0.0, m_21023_(MobEffects.f_19591_) && v.f_82480_ <= 0.0 ? -0.01 : -0.08, 0.0);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        Vec3 after = m_20184_();
        float friction = m_20096_() ? 0.546F : 0.91F;
        m_20334_(after.f_82479_ * friction, after.f_82480_ * 0.98, after.f_82481_ * friction);
    }

    protected void m_6138_() {
    }
}
