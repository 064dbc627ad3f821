// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Mirror (SRG-named members)
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    private boolean flips(Direction dir) {
        return this == LEFT_RIGHT && dir.m_122434_() == Direction.Axis.Z || this == FRONT_BACK && dir.m_122434_() == Direction.Axis.X;
    }

    public Rotation m_54846_(Direction dir) {
        return flips(dir) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
