// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.WorldData (SRG-named members)
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public interface WorldData {
    Difficulty m_5472_();

    void m_6166_(Difficulty difficulty);

    boolean m_5474_();

    void m_5560_(boolean locked);

    boolean m_5466_();
}
