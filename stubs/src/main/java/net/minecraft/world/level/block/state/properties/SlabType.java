// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.SlabType
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum SlabType implements StringRepresentable {
    TOP("top"),
    BOTTOM("bottom"),
    DOUBLE("double");

    private final String f_61769_;

    SlabType(String name) {
        this.f_61769_ = name;
    }

    @Override
    public String m_7912_() {
        return f_61769_;
    }

    @Override
    public String toString() {
        return f_61769_;
    }
}
