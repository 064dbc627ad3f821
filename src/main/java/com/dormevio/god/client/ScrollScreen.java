/*
 * Shows a screen that does not pause the game. It draws a sheet texture centred in the window,
 * puts the screen's title centred near its top, and then wraps a translated text to a fixed width,
 * centring each line below the title.
 */
package com.dormevio.god.client;

import com.dormevio.god.GodMod;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * The page of the scroll of life: a parchment sheet with its title and the
 * wrapped, centred text. Does not pause the game.
 */
public class ScrollScreen extends Screen {

    private static final ResourceLocation SHEET = GodMod.id("textures/gui/scroll.png");
    /**
     * W and H are the sheet's size in gui pixels, cut from the top-left corner of a 256x256
     * texture.
     */
    private static final int W = 196;
    private static final int H = 232;
    private static final int TEXT_W = 156;
    private static final int TEXT_TOP = 46;
    private static final int LINE = 9;
    private static final int INK = 0x3A2412;
    private static final int TITLE = 0x6A1414;

    public ScrollScreen() {
        super(Component.m_237115_("item.god.scroll_of_life"));
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float pt) {
        // This runs first so the sheet and text paint over whatever the base screen draws.
        super.m_88315_(gg, mx, my, pt);

        // On a 320-wide window, x = (320 - 196) / 2 = 62.
        int x = (this.f_96543_ - W) / 2;
        int y = (this.f_96544_ - H) / 2;
        gg.m_280163_(SHEET, x, y, 0, 0, W, H, 256, 256);

        // centred title in dark red
        gg.m_280614_(this.f_96547_, this.f_96539_, x + (W - this.f_96547_.m_92852_(this.f_96539_)) / 2, y + 28, TITLE, false);

        // Wrapping to 156 leaves 20 pixels on each side of the 196-wide sheet. Lines are spaced
        // LINE apart from TEXT_TOP with no limit on their number, so a long text can run past the
        // sheet's bottom.
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237115_("god.scroll.text"), TEXT_W);
        for (int i = 0; i < lines.size(); i++) {
            FormattedCharSequence line = lines.get(i);
            int lx = x + (W - this.f_96547_.m_92724_(line)) / 2;
            gg.m_280649_(this.f_96547_, line, lx, y + TEXT_TOP + i * LINE, INK, false);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
