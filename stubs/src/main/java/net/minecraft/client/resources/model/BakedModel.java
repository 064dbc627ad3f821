// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.BakedModel (a baked block/item model; holds no geometry here)
package net.minecraft.client.resources.model;

public interface BakedModel {
}
