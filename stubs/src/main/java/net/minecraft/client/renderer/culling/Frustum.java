// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.culling.Frustum (no culling is computed)
package net.minecraft.client.renderer.culling;

public class Frustum {
}
