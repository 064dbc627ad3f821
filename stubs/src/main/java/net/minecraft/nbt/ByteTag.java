// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ByteTag
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value, 1, "b");
    }

    public static ByteTag m_128266_(byte value) {
        // Always builds a new tag, while Minecraft returns a cached tag for every byte.
        return new ByteTag(value);
    }
}
