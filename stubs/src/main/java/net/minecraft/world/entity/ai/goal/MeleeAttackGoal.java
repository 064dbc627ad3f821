// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.MeleeAttackGoal (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final boolean keepChasing;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speedModifier;
        this.keepChasing = followingTargetEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && (keepChasing || mob.m_142582_(target));
    }

    @Override
    public void m_8056_() { cooldown = 0; }

    @Override
    public void m_8041_() { mob.m_20334_(0.0, mob.m_20184_().f_82480_, 0.0); }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        float yaw = (float) (Math.atan2(dz, dx) * 57.2957763671875) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5616_(yaw);
        mob.f_20883_ = yaw;
        double dist = Math.sqrt(dx * dx + dz * dz);
        double reach = mob.m_20205_() * 2.0F * mob.m_20205_() * 2.0F + target.m_20205_();
        // Moves straight at the target by setting velocity; vanilla paths there with the mob's
        // navigation, so walls are not avoided here.
        if (dist > 1.0E-4) {
            double step = Math.min(dist, mob.m_21133_(Attributes.f_22279_) * speed * 0.5);
            mob.m_20334_(dx / dist * step, mob.m_20184_().f_82480_, dz / dist * step);
        }
        cooldown = Math.max(cooldown - 1, 0);
        if (cooldown == 0 && mob.m_20280_(target) <= reach) {
            cooldown = 20;
            mob.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
            mob.m_7327_(target);
        }
    }
}
