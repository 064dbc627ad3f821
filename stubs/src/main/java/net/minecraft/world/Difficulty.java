// Stand-in for Minecraft 1.20.1 net.minecraft.world.Difficulty (SRG-named members the mod uses)
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int m_19028_() { return ordinal(); }

    public static Difficulty m_19029_(int id) {
        return values()[Math.floorMod(id, values().length)];
    }
}
