package com.dormevio.god.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Scaled text centred on a point, with an optional one-pixel outline copy behind it. */
final class Pixel {

    private Pixel() {}

    static void bigText(GuiGraphics graphics, Font font, Component text, int cx, int y, int scale, int color, int outline) {
        // nearly transparent text is not drawn at all
        if (color >>> 24 < 8) return;
        int w = font.m_92852_(text);
        graphics.m_280168_().m_85836_();
        // Shifting by half the scaled width centres it: width 40 at scale 3 moves left 60.
        graphics.m_280168_().m_252880_(cx - w * scale / 2f, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        // The outline sits one scaled pixel off, so scale pixels on screen.
        if (outline >>> 24 >= 8) graphics.m_280614_(font, text, 1, 1, outline, false);
        graphics.m_280614_(font, text, 0, 0, color, false);
        graphics.m_280168_().m_85849_();
    }
}
