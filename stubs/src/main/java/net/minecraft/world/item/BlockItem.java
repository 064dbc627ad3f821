// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem (SRG-named members)
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block placed;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.placed = block;
    }

    public Block m_40614_() { return placed; }
}
