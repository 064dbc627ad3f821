// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureManager (textures registered by location; nothing is uploaded)
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> f_118468_ = new HashMap<>();

    public TextureManager() {
        f_118468_.put(TextureAtlas.f_118259_, new TextureAtlas());
    }

    public AbstractTexture m_118506_(ResourceLocation location) {
        // Makes a texture without loading any image, unlike Minecraft.
        return f_118468_.computeIfAbsent(location, SimpleTexture::new);
    }
}
