// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.Heightmap (the types and what each counts as ground)
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static final Predicate<BlockState> f_64230_ = state -> !state.m_60795_();
    private static final Predicate<BlockState> f_64231_ = state -> state.m_280296_();
    private static final Predicate<BlockState> MOTION = state -> state.m_280296_() || !state.m_60819_().m_76178_();

    public enum Types {
        WORLD_SURFACE_WG(f_64230_),
        WORLD_SURFACE(f_64230_),
        OCEAN_FLOOR_WG(f_64231_),
        OCEAN_FLOOR(f_64231_),
        MOTION_BLOCKING(MOTION),
        /**
         * Leaves are not excluded in this stub, so this type matches MOTION_BLOCKING, unlike the
         * game, which skips leaf blocks.
         */
        MOTION_BLOCKING_NO_LEAVES(MOTION);

        private final Predicate<BlockState> f_64277_;

        Types(Predicate<BlockState> opaque) {
            this.f_64277_ = opaque;
        }

        public Predicate<BlockState> m_64299_() {
            return f_64277_;
        }
    }
}
