// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.IntTag
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(value, 3, "");
    }

    public static IntTag m_128679_(int value) {
        // Always builds a new tag, while Minecraft caches tags for -128 to 1024.
        return new IntTag(value);
    }
}
