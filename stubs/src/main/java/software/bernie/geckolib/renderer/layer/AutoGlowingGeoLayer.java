// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer (re-renders the model with its _glowmask texture)
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) { super(renderer); }

    protected RenderType getRenderType(T animatable) {
        ResourceLocation tex = getTextureResource(animatable);
        return RenderType.m_110488_(new ResourceLocation(tex.m_135827_(), tex.m_135815_().replace(".png", "_glowmask.png")));
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        RenderType emissive = getRenderType(animatable);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive, bufferSource.m_6299_(emissive),
                partialTick, LightTexture.f_173041_, packedOverlay, 1, 1, 1, 1);
    }
}
