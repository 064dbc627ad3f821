/*
 * Draws a bell's body model at its block entity, turned to face the block's FACING direction and
 * tilted about a horizontal pivot by a swing angle. The angle comes from the block entity's swing
 * counter and the partial tick, and is zero when the counter is not positive. The static model
 * lookup names the body model after the bell kind, so each kind needs its own model resource.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBellBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders the bell body pivoted on the hanger pin and tilted by a decaying sine
 * built from the block entity's swing timer.
 */
public class HolyBellRenderer implements BlockEntityRenderer<HolyBellBlockEntity> {

    public HolyBellRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    public static ResourceLocation model(HolyBellBlock.Kind kind) {
        // The kind's enum name is lower-cased and wrapped as "block/<name>_bell_body".
        return GodMod.id("block/" + kind.name().toLowerCase() + "_bell_body");
    }

    @Override
    public void m_6922_(HolyBellBlockEntity be, float pt, PoseStack pose, MultiBufferSource buffers, int light,
            int overlay) {
        // Draws nothing if the block here is no longer a HolyBellBlock; the match also supplies
        // the kind used for the model.
        if (!(be.m_58900_().m_60734_() instanceof HolyBellBlock bell)) return;
        // Damped oscillation driven by the remaining swing ticks.
        float t = be.swing > 0 ? HolyBellBlockEntity.SWING_TICKS - be.swing + pt : 0f;
        // The swing reaches at most 22 degrees, scaled by the fraction of swing ticks left, so
        // with half the ticks left it reaches at most 11 degrees.
        float angle = be.swing > 0 ? Mth.m_14031_(t * 0.45f) * 22f * (be.swing - pt) / HolyBellBlockEntity.SWING_TICKS : 0f;
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        // Turns about the vertical axis at the block centre so the swing plane follows the bell's
        // facing.
        pose.m_252781_(Axis.f_252436_.m_252977_(-be.m_58900_().m_61143_(HolyBellBlock.FACING).m_122435_()));
        pose.m_252880_(0, 0.875f, 0);
        pose.m_252781_(Axis.f_252529_.m_252977_(angle));
        // The translations on either side of the tilt make it pivot at (0.5, 0.875, 0.5) in block
        // space; dropping or reordering them swings the bell about the block corner.
        pose.m_85837_(-0.5, -0.875, -0.5);
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91289_().m_110937_().m_111067_(pose.m_85850_(),
                buffers.m_6299_(RenderType.m_110463_()), be.m_58900_(),
                mc.m_91304_().getModel(model(bell.kind)), 1, 1, 1, light, overlay);
        pose.m_85849_();
    }
}
