// Stand-in for Minecraft 1.20.1 net.minecraft.stats.Stats (the stats the mod uses)
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    public static final ResourceLocation f_12992_ = custom("time_since_rest");

    private static ResourceLocation custom(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        f_12988_.m_12902_(rl);
        return rl;
    }
}
