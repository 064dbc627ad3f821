// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.ResourceManager (SRG-named members used here)
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id);

    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

    default InputStream m_215595_(ResourceLocation id) throws IOException {
        return m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString())).m_215507_();
    }
}
