// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.BufferBuilder (accepts vertices, keeps nothing: drawing is not done)
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private boolean open;

    public BufferBuilder(int capacity) {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (open) throw new IllegalStateException("Already building!");
        open = true;
    }

    public RenderedBuffer m_231175_() {
        if (!open) throw new IllegalStateException("Not building!");
        open = false;
        // Empty, unlike Minecraft's, which carries the built vertices and draw state.
        return new RenderedBuffer();
    }

    /**
     * Every element call is dropped, whereas Minecraft's builder writes it into its buffer, so
     * nothing reaches a draw.
     */
    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    @Override public void m_5752_() { }
    @Override public void m_7404_(int r, int g, int b, int a) { }
    @Override public void m_141991_() { }

    public static final class RenderedBuffer {
        RenderedBuffer() { }
    }
}
