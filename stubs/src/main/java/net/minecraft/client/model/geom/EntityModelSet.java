// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet (layer definitions by location, baked on request)
package net.minecraft.client.model.geom;

import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private Map<ModelLayerLocation, LayerDefinition> f_171099_ = Map.of();

    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition definition = f_171099_.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.m_171564_();
    }
}
