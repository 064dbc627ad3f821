// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.BaseFireBlock (SRG-named members)
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    private final float f_49237_;

    public BaseFireBlock(Properties properties, float fireDamage) {
        super(properties);
        this.f_49237_ = fireDamage;
    }

    /**
     * This always gives plain fire, where Minecraft gives soul fire above soul fire base blocks.
     */
    public static BlockState m_49245_(BlockGetter level, BlockPos pos) {
        return Blocks.f_50083_.m_49966_();
    }

    public static boolean m_49255_(Level level, BlockPos pos, Direction direction) {
        return level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }
}
