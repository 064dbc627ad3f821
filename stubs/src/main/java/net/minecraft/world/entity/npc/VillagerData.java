// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.npc.VillagerData (a villager's profession and level; no biome type here)
package net.minecraft.world.entity.npc;

public class VillagerData {
    private static final int[] f_35551_ = {0, 10, 70, 150, 250};
    private final VillagerProfession f_35553_;
    private final int f_35554_;

    public VillagerData(VillagerProfession profession, int level) {
        this.f_35553_ = profession;
        this.f_35554_ = Math.max(1, level);
    }

    public VillagerProfession m_35571_() { return f_35553_; }

    public int m_35576_() { return f_35554_; }

    public VillagerData m_35565_(VillagerProfession profession) { return new VillagerData(profession, f_35554_); }

    public VillagerData m_35561_(int level) { return new VillagerData(f_35553_, level); }

    public static int m_35577_(int level) { return m_35582_(level) ? f_35551_[level] : 0; }

    public static boolean m_35582_(int level) { return level >= 1 && level < 5; }
}
