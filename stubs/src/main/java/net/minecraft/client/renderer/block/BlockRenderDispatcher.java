// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.BlockRenderDispatcher
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer blocks = new ModelBlockRenderer();

    public ModelBlockRenderer m_110937_() { return blocks; }
}
