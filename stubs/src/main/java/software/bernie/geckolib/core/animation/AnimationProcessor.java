// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimationProcessor (the bones of the active model by name)
package software.bernie.geckolib.core.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new LinkedHashMap<>();

    public void setActiveModel(List<? extends CoreGeoBone> topLevelBones) {
        bones.clear();
        topLevelBones.forEach(this::registerGeoBone);
    }

    public void registerGeoBone(CoreGeoBone bone) {
        bone.saveInitialSnapshot();
        bones.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::registerGeoBone);
    }

    public CoreGeoBone getBone(String boneName) { return bones.get(boneName); }

    public Collection<CoreGeoBone> getRegisteredBones() { return bones.values(); }
}
