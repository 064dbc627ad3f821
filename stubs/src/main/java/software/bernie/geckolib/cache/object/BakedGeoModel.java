// Stand-in for GeckoLib 4 software.bernie.geckolib.cache.object.BakedGeoModel
package software.bernie.geckolib.cache.object;

import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
