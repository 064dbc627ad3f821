// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Explosion (SRG-named members the mod uses)
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;

public class Explosion {
    private final Level world;
    private final Entity cause;
    private final double px;
    private final double py;
    private final double pz;
    private final float power;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.world = level;
        this.cause = source;
        this.px = x;
        this.py = y;
        this.pz = z;
        this.power = radius;
    }

    public Entity m_253049_() {
        return cause;
    }

    /**
     * Projectiles give null here; Minecraft returns a projectile's living owner.
     */
    public LivingEntity m_252906_() {
        if (cause instanceof PrimedTnt tnt) return tnt.m_19749_();
        return cause instanceof LivingEntity living ? living : null;
    }
}
