// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderer (SRG-named members the mod uses; nothing is drawn)
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
    }

    /**
     * This is always true in this stub, while the real method culls entities outside the frustum.
     */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    protected int m_6086_(T entity, BlockPos pos) {
        return entity.m_9236_().m_45517_(LightLayer.BLOCK, pos);
    }

    protected boolean m_6512_(T entity) {
        return entity.m_8077_();
    }
}
