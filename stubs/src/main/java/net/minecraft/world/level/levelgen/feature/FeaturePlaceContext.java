// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.FeaturePlaceContext (SRG-named members)
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class FeaturePlaceContext<FC extends FeatureConfiguration> {
    private final WorldGenLevel f_159763_;
    private final RandomSource f_159765_;
    private final BlockPos f_159766_;
    private final FC f_159767_;

    /**
     * This constructor takes no chunk generator or top feature, unlike Minecraft's.
     */
    public FeaturePlaceContext(WorldGenLevel level, RandomSource random, BlockPos origin, FC config) {
        this.f_159763_ = level;
        this.f_159765_ = random;
        this.f_159766_ = origin;
        this.f_159767_ = config;
    }

    public WorldGenLevel m_159774_() {
        return f_159763_;
    }

    public RandomSource m_225041_() {
        return f_159765_;
    }

    public BlockPos m_159777_() {
        return f_159766_;
    }
}
