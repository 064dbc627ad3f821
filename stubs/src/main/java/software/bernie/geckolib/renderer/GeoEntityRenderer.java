// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.GeoEntityRenderer (runs the animation hooks and layers, draws nothing)
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public T getAnimatable() { return animatable; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        animatable = entity;
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        LivingEntity living = entity instanceof LivingEntity l ? l : null;
        float netHeadYaw = living == null ? 0 : Mth.m_14189_(partialTick, living.f_20886_, living.f_20885_)
                - Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_);
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        // GeckoLib fills in the limb swing, its amount and whether the entity moves; this stub
        // fixes them at 0, 0 and false.
        AnimationState<T> state = new AnimationState<>(entity, 0, 0, partialTick, false);
        // GeckoLib sets the sitting flag for an entity that rides; this stub always passes false.
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, living != null && living.m_6162_(), -netHeadYaw, -headPitch));
        model.handleAnimations(entity, entity.m_19879_(), state);
        // GeckoLib tints the model with this colour; this stub fetches it and discards it.
        getRenderColor(entity, partialTick, packedLight);
        RenderType type = getRenderType(entity, m_5478_(entity), bufferSource, partialTick);
        for (GeoRenderLayer<T> layer : renderLayers)
            layer.render(poseStack, entity, baked, type, bufferSource, bufferSource.m_6299_(type), partialTick, packedLight, OverlayTexture.f_118083_);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
