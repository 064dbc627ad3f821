// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.LivingEntityRenderer (poses the model and runs the layers; nothing is drawn)
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers, light))) return;
        pose.m_85836_();
        float bodyRot = turn(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = turn(partialTick, entity.f_20886_, entity.f_20885_) - bodyRot;
        float headPitch = entity.f_19860_ + partialTick * (entity.m_146909_() - entity.f_19860_);
        float age = entity.f_19797_ + partialTick;
        m_7523_(entity, pose, age, bodyRot, partialTick);
        pose.m_85841_(-1F, -1F, 1F);
        m_7546_(entity, pose, partialTick);
        pose.m_252880_(0F, -1.501F, 0F);
        // Limb swing and its amount are always zero here, while the real renderer takes them from
        // the entity's walk animation.
        f_115290_.m_6839_(entity, 0F, 0F, partialTick);
        f_115290_.m_6973_(entity, 0F, 0F, age, headYaw, headPitch);
        for (RenderLayer<T, M> layer : f_115291_)
            layer.m_6494_(pose, buffers, light, entity, 0F, 0F, partialTick, age, headYaw, headPitch);
        pose.m_85849_();
        // No RenderLivingEvent.Post is posted here, unlike the real renderer, which posts it after
        // drawing.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    private static float turn(float t, float from, float to) {
        float d = (to - from) % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return from + t * d;
    }

    protected void m_7523_(T entity, PoseStack pose, float age, float bodyRot, float partialTick) {
        pose.m_252781_(Axis.f_252436_.m_252977_(180F - bodyRot));
        if (entity.f_20919_ > 0) {
            float fall = (float) Math.sqrt((entity.f_20919_ + partialTick - 1F) / 20F * 1.6F);
            pose.m_252781_(Axis.f_252403_.m_252977_(Math.min(fall, 1F) * 90F));
        }
    }

    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
    }

    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        // Only a dying entity gets the red overlay here, while the real method also tints the
        // entity red while its hurt time is above zero.
        return (int) (whiteOverlay * 15F) | (entity.f_20919_ > 0 ? 3 << 16 : OverlayTexture.f_118083_);
    }
}
