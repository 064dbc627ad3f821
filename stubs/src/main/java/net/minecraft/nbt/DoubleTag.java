// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.DoubleTag
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super(value, 6, "d");
    }

    public static DoubleTag m_128500_(double value) {
        // Always allocates, while Minecraft returns one shared tag for 0.0.
        return new DoubleTag(value);
    }
}
