// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.ModelManager (baked models by id; Forge's getModel)
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, BakedModel> f_119397_ = new HashMap<>();
    private final BakedModel f_119399_ = new BakedModel() {};

    public BakedModel getModel(ResourceLocation id) { return f_119397_.getOrDefault(id, f_119399_); }
}
