// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.Feature (SRG-named members the mod overrides; placed by the generator)
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> f_65785_;

    public Feature(Codec<FC> codec) {
        this.f_65785_ = codec;
    }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** The generator's call: places the feature with its config as a configured feature's json gives it, read with the codec. */
    public boolean place(JsonElement config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return f_65785_.parse(JsonOps.INSTANCE, config).result()
                .map(c -> m_142674_(new FeaturePlaceContext<>(level, random, origin, c))).orElse(false);
    }
}
