// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.ClipContext (SRG-named members; blocks count as full cubes)
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 f_45682_;
    private final Vec3 f_45683_;
    private final ClipContext.Block f_45684_;
    private final ClipContext.Fluid f_45685_;

    /**
     * The entity is ignored here, while Minecraft uses it for the collision context.
     */
    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        this.f_45682_ = from;
        this.f_45683_ = to;
        this.f_45684_ = block;
        this.f_45685_ = fluid;
    }

    public Vec3 m_45693_() {
        return f_45683_;
    }

    public Vec3 m_45702_() {
        return f_45682_;
    }

    boolean stops(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Every mode other than COLLIDER stops at any non-air block, whatever its shape.
        boolean block = f_45684_ == Block.COLLIDER ? !state.m_60812_(level, pos).m_83281_() : !state.m_60795_();
        FluidState fluid = state.m_60819_();
        return block || switch (f_45685_) {
            case NONE -> false;
            case SOURCE_ONLY -> fluid.m_76170_();
            case ANY -> !fluid.m_76178_();
            case WATER -> fluid.m_76152_() == Fluids.f_76193_;
        };
    }

    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL,
        FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
