// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.DropExperienceBlock
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;

public class DropExperienceBlock extends Block {
    private final IntProvider f_221079_;

    public DropExperienceBlock(Properties properties, IntProvider xpRange) {
        super(properties);
        // Never read here, unlike the real block, which drops this experience when broken.
        this.f_221079_ = xpRange;
    }
}
