// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.village.poi.PoiTypes (the keys the mod uses)
package net.minecraft.world.entity.ai.village.poi;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PoiTypes {
    /**
     * Only two of the vanilla point types are declared here.
     */
    public static final ResourceKey<PoiType> f_218060_ = key("home");
    public static final ResourceKey<PoiType> f_218061_ = key("meeting");

    /** The point of interest type a block state is, from the registered types. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Optional<Holder<PoiType>> m_218075_(BlockState state) {
        Registry<PoiType> types = (Registry<PoiType>) BuiltInRegistries.f_257047_.m_6246_((ResourceKey) Registries.f_256805_);
        for (PoiType type : types) if (type.m_148692_(state)) return Optional.of(types.m_263177_(type));
        return Optional.empty();
    }

    private static ResourceKey<PoiType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256805_, new ResourceLocation(name));
    }
}
