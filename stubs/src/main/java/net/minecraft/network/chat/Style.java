// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Style (SRG-named members; no click/hover events)
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);
    final TextColor color;
    final Boolean bold, italic, underlined, strikethrough, obfuscated;
    final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                  Boolean obfuscated, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    public Style m_131148_(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated, font); }

    public Style m_131140_(ChatFormatting f) { return m_131148_(f == null ? null : TextColor.m_131270_(f)); }

    public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }

    public Style m_131136_(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated, font); }

    public Style m_131155_(Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated, font); }

    public Style m_131162_(Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated, font); }

    public Style m_178522_(Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated, font); }

    public Style m_178524_(Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b, font); }

    public Style m_131150_(ResourceLocation f) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, f); }

    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> m_178524_(true);
            case BOLD -> m_131136_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case UNDERLINE -> m_131162_(true);
            case ITALIC -> m_131155_(true);
            case RESET -> f_131099_;
            default -> m_131140_(f);
        };
    }

    public Style m_131152_(ChatFormatting... fs) {
        Style s = this;
        // Applies formats one by one, so (RESET, RED) gives a red style, while Minecraft returns
        // the empty style as soon as it meets RESET.
        for (ChatFormatting f : fs) s = s.m_131157_(f);
        return s;
    }

    public Style m_131146_(Style parent) {
        if (this == f_131099_) return parent;
        if (parent == f_131099_) return this;
        // Merges only these seven fields, while Minecraft's version also inherits click, hover and
        // insertion values from the parent.
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(font, s.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", font=" + font + "}";
    }
}
