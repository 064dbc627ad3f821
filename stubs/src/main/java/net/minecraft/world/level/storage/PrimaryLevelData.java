// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.PrimaryLevelData (the world-wide settings kept in memory)
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public class PrimaryLevelData implements WorldData {
    private Difficulty chosen;
    private boolean fixed;
    private final boolean hard;

    public PrimaryLevelData(Difficulty difficulty, boolean hardcore) {
        this.chosen = difficulty;
        this.hard = hardcore;
    }

    @Override
    public Difficulty m_5472_() {
        return chosen;
    }

    @Override
    public void m_6166_(Difficulty difficulty) {
        this.chosen = difficulty;
    }

    @Override
    public boolean m_5474_() {
        return fixed;
    }

    @Override
    public void m_5560_(boolean locked) {
        this.fixed = locked;
    }

    @Override
    public boolean m_5466_() {
        return hard;
    }
}
