// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font (text measuring and wrapping with the default glyph widths; draws nothing)
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;

    /**
     * Widths come from this fixed table, not from the loaded font, and bold adds nothing.
     */
    private static int advance(int c) {
        if (c == ' ') return 4;
        if ("i!.,:;|'".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("It[]".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }

    public int m_92895_(String text) {
        return text == null ? 0 : text.codePoints().map(Font::advance).sum();
    }

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public int m_92724_(FormattedCharSequence text) {
        int[] w = {0};
        text.m_13731_((i, style, c) -> { w[0] += advance(c); return true; });
        return w[0];
    }

    public String m_92834_(String text, int width) {
        int w = 0, i = 0;
        while (i < text.length()) {
            int c = text.codePointAt(i);
            if ((w += advance(c)) > width) break;
            i += Character.charCount(c);
        }
        return text.substring(0, i);
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String rest = para;
            do {
                String fit = m_92834_(rest, Math.max(width, 1));
                if (fit.isEmpty() && !rest.isEmpty()) fit = rest.substring(0, Character.charCount(rest.codePointAt(0)));
                int cut = fit.length();
                if (cut < rest.length()) {
                    int space = fit.lastIndexOf(' ');
                    if (space > 0) cut = space + 1;
                }
                // Every line is rebuilt from plain text, so the input's styles are lost, unlike
                // the game's splitter.
                lines.add(FormattedCharSequence.m_13714_(rest.substring(0, cut).stripTrailing(), Style.f_131099_));
                rest = rest.substring(cut);
            } while (!rest.isEmpty());
        }
        return lines;
    }
}
