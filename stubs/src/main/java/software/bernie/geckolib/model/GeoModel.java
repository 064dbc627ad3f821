// Stand-in for GeckoLib 4 software.bernie.geckolib.model.GeoModel (baked models kept by location; no geometry is loaded)
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.state.BoneSnapshot;

public abstract class GeoModel<T extends GeoAnimatable> {
    public static final Map<ResourceLocation, BakedGeoModel> BAKED_MODELS = new HashMap<>();

    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // GeckoLib throws when no model was loaded for the location; this stub stores and returns
        // an empty model with no bones.
        BakedGeoModel model = BAKED_MODELS.computeIfAbsent(location, k -> new BakedGeoModel(List.of()));
        if (model != currentModel) {
            processor.setActiveModel(model.topLevelBones());
            currentModel = model;
        }
        return model;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.m_110458_(texture); }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        for (CoreGeoBone bone : processor.getRegisteredBones()) {
            BoneSnapshot s = bone.getInitialSnapshot();
            bone.setRotX(s.getRotX());
            bone.setRotY(s.getRotY());
            bone.setRotZ(s.getRotZ());
            bone.setScaleX(s.getScaleX());
            bone.setScaleY(s.getScaleY());
            bone.setScaleZ(s.getScaleZ());
        }
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Controllers here only run their handlers; GeckoLib also advances the animation time and
        // applies keyframes to the bones.
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
