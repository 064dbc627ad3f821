// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.entity.EntityTypeTest (SRG-named members)
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T m_141992_(B value);

    Class<? extends B> m_142225_();
}
