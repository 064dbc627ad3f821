// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.ModelBlockRenderer (block models are not drawn)
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    /**
     * Writes no quads here; Minecraft emits the model's faces.
     */
    public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                          float red, float green, float blue, int light, int overlay) { }
}
