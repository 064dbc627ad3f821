// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Mob (SRG-named members the mod uses)
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    @Nullable
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    protected void m_8024_() {
    }

    @Nullable
    public LivingEntity m_5448_() { return target; }

    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    public boolean m_21525_() { return noAi; }

    public void m_21557_(boolean value) { this.noAi = value; }

    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    @Nullable
    protected SoundEvent m_7515_() { return null; }

    @Override
    public boolean m_21515_() { return super.m_21515_() && !noAi; }

    @Override
    public void m_8107_() {
        // Only the two goal selectors and m_8024_ run here; vanilla also ticks sensing, navigation
        // and the move, look and jump controls.
        if (m_21515_()) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
            m_8024_();
        }
        super.m_8107_();
    }

    @Override
    public boolean m_7327_(Entity victim) {
        // Base attack damage only; vanilla adds enchantment damage, knockback and fire aspect.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hit = victim.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) m_21335_(victim);
        return hit;
    }

    @Override
    public final net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return m_6071_(player, hand);
    }

    protected net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
    }
}
