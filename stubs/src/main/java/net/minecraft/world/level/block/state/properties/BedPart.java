// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.BedPart
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD("head"),
    FOOT("foot");

    private final String f_61333_;

    BedPart(String name) {
        this.f_61333_ = name;
    }

    @Override
    public String m_7912_() {
        return f_61333_;
    }

    @Override
    public String toString() {
        return f_61333_;
    }
}
