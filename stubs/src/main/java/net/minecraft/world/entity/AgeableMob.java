// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.AgeableMob (SRG-named members the mod uses)
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6162_() { return age < 0; }

    public void m_6863_(boolean baby) { this.age = baby ? -24000 : 0; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Minecraft steps age only server-side, while alive.
        if (age < 0) age++;
        else if (age > 0) age--;
    }
}
