// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.LongTag
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long value) {
        super(value, 4, "L");
    }

    public static LongTag m_128882_(long value) {
        // Always builds a new tag, while Minecraft caches tags for -128 to 1024.
        return new LongTag(value);
    }
}
