// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.village.poi.PoiTypes (the keys the mod uses)
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PoiTypes {
    public static final ResourceKey<PoiType> f_218060_ = key("home");
    public static final ResourceKey<PoiType> f_218061_ = key("meeting");

    private static ResourceKey<PoiType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256805_, new ResourceLocation(name));
    }
}
