/*
 * Draws a centred book texture with a title on the left page and every Commandment value listed in
 * declaration order, five per page. Index 0-4 goes on the left page and 5-9 on the right, each
 * numbered by the ROMAN table. Broken state, the countdown and the broken count all come from
 * KarmaSync.client on every frame. Vertical positions are rebuilt each frame by linesBefore, which
 * re-wraps the earlier entries on the same page. Hover detection happens while each entry is
 * drawn, and the tooltip is drawn last so it sits on top.
 */
package com.dormevio.god.client;

import com.dormevio.god.GodMod;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.KarmaSync;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Book screen listing the commandments over two pages, broken ones struck through in red,
 * with a tooltip for the hovered entry.
 */
public class CommandmentsScreen extends Screen {
    private static final ResourceLocation BOOK = GodMod.id("textures/gui/commandments_book.png");

    /**
     * W and H are the book's drawn size and also the texture size passed to the blit.
     */
    private static final int W = 300;
    private static final int H = 192;
    /**
     * Wrap width for entry text; drawCentered also centres within this width.
     */
    private static final int TEXT_W = 112;
    private static final int LEFT_X = 22;
    private static final int RIGHT_X = 166;
    /**
     * Entries per page; i / PER_PAGE selects the page.
     */
    private static final int PER_PAGE = 5;

    private static final int INK = 0x3B2A12;
    private static final int GOLD_INK = 0x8A6418;
    private static final int BLOOD_INK = 0x8B1A1A;

    private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public CommandmentsScreen() {
        super(Component.m_237115_("item.god.commandments"));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // Centres the book on screen; e.g. a screen 480 wide gives bx = (480 - 300) / 2 = 90.
        int bx = (f_96543_ - W) / 2;
        int by = (f_96544_ - H) / 2;
        g.m_280163_(BOOK, bx, by, 0, 0, W, H, W, H);

        KarmaSync k = KarmaSync.client;
        drawCentered(g, f_96539_.m_6881_().m_130938_(t -> t.m_178520_(0x5A3D0E)).m_130940_(ChatFormatting.BOLD),
                bx + LEFT_X, by + 17);

        Commandment hovered = null;
        Commandment[] all = Commandment.values();
        for (int i = 0; i < all.length; i++) {
            Commandment c = all[i];
            boolean broken = k.isBroken(c);
            int page = i / PER_PAGE;
            int left = bx + (page == 0 ? LEFT_X : RIGHT_X);

            // When broken, the strikethrough style is applied to the numeral and the title
            // together, and both turn blood red.
            Component name = Component.m_237113_(ROMAN[i] + ". ")
                    .m_130938_(t -> t.m_178520_(broken ? BLOOD_INK : GOLD_INK))
                    .m_7220_(c.title().m_130938_(t -> t.m_178520_(broken ? BLOOD_INK : INK)))
                    .m_130938_(s -> s.m_178522_(broken));
            List<FormattedCharSequence> lines = f_96547_.m_92923_(name, TEXT_W);
            // The left page starts lower (37 instead of 19) to leave room for the title drawn at
            // 17.
            int top = by + (page == 0 ? 37 : 19) + linesBefore(all, i, page);
            // Each wrapped line is 9 px tall; linesBefore uses the same 9 px per line so entries
            // do not overlap.
            int bottom = top + lines.size() * 9;

            // The hit area is padded 3 px on each side, 2 px above and 1 px below, matching the
            // highlight rectangle drawn next.
            if (mouseX >= left - 3 && mouseX < left + TEXT_W + 3
                    && mouseY >= top - 2 && mouseY < bottom + 1) {
                hovered = c;
                // The leading 0x30 alpha makes the highlight translucent over the page.
                g.m_280509_(left - 3, top - 2, left + TEXT_W + 3, bottom + 1, 0x30C8A040);
            }
            for (int l = 0; l < lines.size(); l++) {
                g.m_280649_(f_96547_, lines.get(l), left, top + l * 9, INK, false);
            }
        }

        // footer: countdown while judgment is coming, otherwise the count of broken commandments
        drawCentered(g, k.coming()
                        ? Component.m_237110_("god.book.coming", k.secondsLeft())
                        .m_130938_(t -> t.m_178520_(BLOOD_INK))
                        : Component.m_237110_("god.book.broken", Integer.bitCount(k.broken()), all.length)
                        .m_130938_(t -> t.m_178520_(0x5A3D0E)),
                bx + RIGHT_X, by + 164);

        if (hovered != null) {
            // The description is wrapped at 180 px and copied into a new list so a coloured
            // kept/broken status line can be added at the end.
            List<FormattedCharSequence> tip = new ArrayList<>(f_96547_.m_92923_(hovered.description(), 180));
            tip.add(Component.m_237115_(k.isBroken(hovered)
                            ? "god.book.status.broken" : "god.book.status.kept")
                    .m_130940_(k.isBroken(hovered) ? ChatFormatting.RED : ChatFormatting.GREEN).m_7532_());
            g.m_280245_(f_96547_, tip, mouseX, mouseY);
        }
    }

    /**
     * Sums the heights of the entries before i on the same page: lines * 9 plus a 7 px gap each;
     * e.g. earlier entries of 1 and 2 lines give 9 + 7 + 18 + 7 = 41. The text is wrapped without
     * colour, which must give the same line count as the styled text drawn above.
     */
    private int linesBefore(Commandment[] all, int i, int page) {
        int y = 0;
        for (int j = page * PER_PAGE; j < i; j++) {
            y += f_96547_.m_92923_(Component.m_237113_(ROMAN[j] + ". ").m_7220_(all[j].title()), TEXT_W).size() * 9 + 7;
        }
        return y;
    }

    private void drawCentered(GuiGraphics g, Component text, int left, int y) {
        // Offsets the text by half the unused width; text wider than TEXT_W gets a negative offset
        // and spills to the left.
        g.m_280614_(f_96547_, text, left + (TEXT_W - f_96547_.m_92852_(text)) / 2, y, INK, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
