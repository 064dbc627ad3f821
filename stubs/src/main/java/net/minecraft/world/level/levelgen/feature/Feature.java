// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.Feature (SRG-named members the mod overrides)
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> f_65785_;

    public Feature(Codec<FC> codec) {
        this.f_65785_ = codec;
    }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);
}
