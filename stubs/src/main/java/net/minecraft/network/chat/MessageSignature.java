// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MessageSignature
package net.minecraft.network.chat;

import java.util.Arrays;

public final class MessageSignature {
    private final byte[] bytes;

    /**
     * Any length passes here; Minecraft requires exactly 256 bytes.
     */
    public MessageSignature(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageSignature m && Arrays.equals(m.bytes, bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
