// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.builders.CubeListBuilder (boxes are only needed to draw, so none are kept)
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        return this;
    }

    public CubeListBuilder m_171480_() {
        return this;
    }

    public CubeListBuilder m_171555_(boolean mirror) {
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return this;
    }
}
