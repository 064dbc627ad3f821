// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderBuffers
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;

public class RenderBuffers {
    /**
     * Unlike Minecraft, holds no fixed per-type buffers.
     */
    private final MultiBufferSource.BufferSource f_110094_ = MultiBufferSource.m_109898_(new BufferBuilder(256));

    public MultiBufferSource.BufferSource m_110104_() { return f_110094_; }
}
