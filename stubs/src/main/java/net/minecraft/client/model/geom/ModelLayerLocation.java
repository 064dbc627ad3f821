// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelLayerLocation
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayerLocation {
    private final ResourceLocation id;
    private final String name;

    public ModelLayerLocation(ResourceLocation model, String layer) {
        this.id = model;
        this.name = layer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelLayerLocation other && id.equals(other.id) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + name.hashCode();
    }

    @Override
    public String toString() {
        return id + "#" + name;
    }
}
