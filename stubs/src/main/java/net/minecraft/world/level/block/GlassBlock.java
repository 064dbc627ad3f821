// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.GlassBlock
package net.minecraft.world.level.block;

/**
 * Extends Block directly, so none of the real glass block's see-through behaviour applies.
 */
public class GlassBlock extends Block {
    public GlassBlock(Properties properties) {
        super(properties);
    }
}
