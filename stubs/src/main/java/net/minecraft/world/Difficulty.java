// Stand-in for Minecraft 1.20.1 net.minecraft.world.Difficulty (SRG-named members the mod uses)
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int m_19028_() { return ordinal(); }

    public net.minecraft.network.chat.Component m_19033_() {
        return net.minecraft.network.chat.Component.m_237115_("options.difficulty." + name().toLowerCase(java.util.Locale.ROOT));
    }

    public static Difficulty m_19029_(int id) {
        return values()[Math.floorMod(id, values().length)];
    }
}
