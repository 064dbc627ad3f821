// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LevelRenderer (SRG-named members the mod uses)
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        int sky = level.m_45517_(LightLayer.SKY, pos);
        int block = level.m_45517_(LightLayer.BLOCK, pos);
        // This stub ignores the block's own light emission, which the real method uses as a floor
        // for the block light.
        return sky << 20 | block << 4;
    }
}
