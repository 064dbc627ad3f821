// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureAtlas (nothing is stitched: each sprite spans the whole atlas)
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    private final Map<ResourceLocation, TextureAtlasSprite> f_118264_ = new HashMap<>();

    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        return f_118264_.computeIfAbsent(name, n -> new TextureAtlasSprite(0F, 1F, 0F, 1F));
    }
}
