// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.TextColor (SRG-named members)
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value & 0xFFFFFF;
    }

    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb);
    }

    public static TextColor m_131270_(ChatFormatting f) {
        Integer c = f.m_126665_();
        return c == null ? null : new TextColor(c);
    }

    public static TextColor m_131268_(String name) {
        // An unknown name or a malformed hex string throws here, where Minecraft's parseColor
        // returns null.
        return name.startsWith("#") ? m_131266_(Integer.parseInt(name.substring(1), 16))
                : m_131270_(ChatFormatting.valueOf(name.toUpperCase(java.util.Locale.ROOT)));
    }

    public String m_131274_() {
        for (ChatFormatting f : ChatFormatting.values())
            if (f.m_126665_() != null && f.m_126665_() == value) return f.name().toLowerCase(java.util.Locale.ROOT);
        return String.format("#%06X", value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return m_131274_();
    }
}
