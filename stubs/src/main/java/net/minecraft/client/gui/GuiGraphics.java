// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics (a pose stack and draw calls that draw nothing)
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft f_279544_;
    private final PoseStack f_279612_ = new PoseStack();
    private final MultiBufferSource.BufferSource f_279627_;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.f_279544_ = minecraft;
        this.f_279627_ = buffers;
    }

    public int m_280182_() { return f_279544_.m_91268_().m_85445_(); }

    public int m_280206_() { return f_279544_.m_91268_().m_85446_(); }

    public PoseStack m_280168_() { return f_279612_; }

    /**
     * Fills, blits, scissors and tooltips draw nothing here; only the end positions of text are
     * computed.
     */
    public void m_280262_() {}

    public void m_280588_(int x0, int y0, int x1, int y1) {}

    public void m_280618_() {}

    public void m_280246_(float r, float g, float b, float a) {}

    public void m_280509_(int x0, int y0, int x1, int y1, int color) {}

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {}

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {}

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return m_280649_(font, text, x, y, color, true);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return x + font.m_92724_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }

    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {}

    public void m_280480_(ItemStack stack, int x, int y) {}
}
