// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ExperienceOrb (SRG-named members the mod uses)
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        m_6034_(x, y, z);
        m_146922_((float) (f_19796_.m_188500_() * 360.0));
        m_20334_((f_19796_.m_188500_() * 0.2 - 0.1) * 2.0, f_19796_.m_188500_() * 0.2 * 2.0, (f_19796_.m_188500_() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    @Override
    public void m_8119_() {
        // Unlike the game's orb, this tick never follows players, merges with nearby orbs or burns
        // in lava.
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.03, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (++age >= 6000) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Value", value);
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        value = tag.m_128451_("Value");
        age = tag.m_128451_("Age");
    }
}
