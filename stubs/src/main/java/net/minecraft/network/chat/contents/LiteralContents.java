// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.contents.LiteralContents
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public final class LiteralContents implements ComponentContents {
    private final String text;

    public LiteralContents(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LiteralContents l && l.text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        // Gives the bare text, while Minecraft's gives literal{text}.
        return text;
    }
}
