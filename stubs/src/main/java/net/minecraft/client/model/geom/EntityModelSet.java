// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet (layer definitions by location, baked on request)
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.function.Supplier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private Map<ModelLayerLocation, LayerDefinition> f_171099_ = Map.of();

    /** Reload: the layer definitions Forge collects on the mod bus. */
    public void m_6213_(ResourceManager resources) {
        Map<ModelLayerLocation, Supplier<LayerDefinition>> defs = new HashMap<>();
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterLayerDefinitions(defs));
        Map<ModelLayerLocation, LayerDefinition> baked = new HashMap<>(LayerDefinitions.m_171110_());
        defs.forEach((layer, def) -> baked.put(layer, def.get()));
        f_171099_ = baked;
    }

    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition definition = f_171099_.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.m_171564_();
    }
}
