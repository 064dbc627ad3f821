/*
 * Projects world-space boxes into clip-space rectangles during world rendering and later paints
 * over those areas in screen pixels. mark and hide each combine the two RenderSystem matrices with
 * the pose to get clip coordinates, and store the results in the static lists boxes, eyes and
 * hidden. onRender empties these lists at the AFTER_SKY stage, so only marks made later in the
 * same frame reach render. render then maps clip x from -1..1 onto 0..w pixels and flips clip y
 * onto 0..h. It draws the hidden areas first and the black boxes and eyes over them.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.compat.Vtx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Collects screen-space boxes during world rendering and paints them over in the GUI pass:
 * marked boxes become black rectangles with glowing eyes, hidden boxes are redrawn from a
 * captured copy of the frame as shifted bands and blocks under static.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Censor {

    private static final ResourceLocation GLOW = GodMod.id("textures/entity/light_mote.png");
    private static final ResourceLocation STATIC = GodMod.id("textures/gui/static.png");

    /**
     * Each entry is {minX, minY, maxX, maxY} in clip coordinates, already clamped to -1..1 by
     * project.
     */
    private static final List<float[]> boxes = new ArrayList<>(); // clip rect
    /**
     * The packed RGB int is stored as a float and cast back in render; this is exact because
     * floats hold every integer up to 2^24, which covers 0xFFFFFF.
     */
    private static final List<float[]> eyes = new ArrayList<>();  // clip x, y, radius, rgb
    /**
     * Same {minX, minY, maxX, maxY} clip layout as boxes.
     */
    private static final List<float[]> hidden = new ArrayList<>();
    /**
     * Reused across frames: it is passed back into Dread.grabInto and replaced by whatever that
     * call returns.
     */
    private static TextureTarget copy;

    // box corner pairs that differ in exactly one of the x/y/z bits
    private static final int[][] EDGES = {
            {0, 1}, {2, 3}, {4, 5}, {6, 7},
            {0, 2}, {1, 3}, {4, 6}, {5, 7},
            {0, 4}, {1, 5}, {2, 6}, {3, 7}};

    /**
     * Points with w at or below this count as behind or too close to the camera, which also keeps
     * the perspective divide away from a zero or negative w.
     */
    private static final float NEAR = 0.05f;

    /** Records the box in clip space plus the glowing eye points drawn on top of it. */
    static void mark(PoseStack.Pose pose, Vec3 center, Vec3 half, float eyeR, int eyeRgb,
                     Vec3... eyeCenters) {
        float[] r = project(pose, center, half);
        // When the box is dropped, its eyes are skipped too, even if an eye point would be
        // visible.
        if (r == null) return; // fully off screen
        boxes.add(r);
        Matrix4f m = new Matrix4f(RenderSystem.m_157192_())
                .mul(RenderSystem.m_157190_()).mul(pose.m_252922_());
        // Scales the world-space eye radius into clip units before dividing by w, so eyes shrink
        // with distance; e.g. eyeR 0.1, m11 2, w 4 gives 0.05, which render turns into 0.05*480/2
        // = 12 px on a 480-high screen.
        float focal = RenderSystem.m_157192_().m11();
        for (Vec3 e : eyeCenters) {
            Vector4f p = m.transform(new Vector4f((float) e.f_82479_, (float) e.f_82480_, (float) e.f_82481_, 1f));
            // Each eye is tested on its own, so an eye behind the near plane is dropped while the
            // box it belongs to is still drawn.
            if (p.w > NEAR) eyes.add(new float[]{p.x / p.w, p.y / p.w, eyeR * focal / p.w, eyeRgb});
        }
    }

    /** Records a box whose screen area gets scrambled. */
    static void hide(PoseStack.Pose pose, Vec3 center, Vec3 half) {
        float[] r = project(pose, center, half);
        if (r != null) hidden.add(r);
    }

    /** Clip-space bounds of the box that actually appear on screen, or null if none do. */
    private static float[] project(PoseStack.Pose pose, Vec3 center, Vec3 half) {
        Matrix4f m = new Matrix4f(RenderSystem.m_157192_())
                .mul(RenderSystem.m_157190_()).mul(pose.m_252922_());
        Vector4f[] v = new Vector4f[8];
        for (int i = 0; i < 8; i++) {
            // Bit 0 of i picks the x sign, bit 1 picks y and bit 2 picks z; e.g. i = 5 (binary
            // 101) is the +x, -y, +z corner. EDGES relies on this numbering.
            v[i] = m.transform(new Vector4f(
                    (float) (center.f_82479_ + ((i & 1) == 0 ? -half.f_82479_ : half.f_82479_)),
                    (float) (center.f_82480_ + ((i & 2) == 0 ? -half.f_82480_ : half.f_82480_)),
                    (float) (center.f_82481_ + ((i & 4) == 0 ? -half.f_82481_ : half.f_82481_)), 1f));
        }
        // edges straddling the near plane contribute their crossing point instead of being dropped
        float[] r = {2, 2, -2, -2};
        // r starts inverted at {2, 2, -2, -2} so the first grow sets every bound; if no corner
        // passes NEAR and no edge crosses it, r stays inverted and the check below returns null.
        for (Vector4f p : v) if (p.w > NEAR) grow(r, p);
        for (int[] e : EDGES) {
            Vector4f a = v[e[0]], b = v[e[1]];
            if ((a.w > NEAR) != (b.w > NEAR)) {
                // The lerp factor puts the new point exactly where w equals NEAR; e.g. a.w = -1
                // and b.w = 3 give (0.05 + 1) / 4 = 0.2625. The denominator cannot be zero because
                // one end is above NEAR and the other is not.
                grow(r, new Vector4f(a).lerp(b, (NEAR - a.w) / (b.w - a.w)));
            }
        }
        // entirely outside the clip volume
        if (r[2] < -1 || r[0] > 1 || r[3] < -1 || r[1] > 1) return null;
        // Clamping keeps only the on-screen part of a partly visible box, so the pixel mapping in
        // render never goes past the screen edges.
        return new float[]{
                Math.max(-1, r[0]), Math.max(-1, r[1]), Math.min(1, r[2]), Math.min(1, r[3])};
    }

    /**
     * Divides by w to get normalized x and y, then widens the min/max bounds in r to include that
     * point.
     */
    private static void grow(float[] r, Vector4f p) {
        float x = p.x / p.w, y = p.y / p.w;
        r[0] = Math.min(r[0], x);
        r[1] = Math.min(r[1], y);
        r[2] = Math.max(r[2], x);
        r[3] = Math.max(r[3], y);
    }

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        // Clearing once per frame at this stage keeps the lists from growing across frames while
        // still keeping everything marked afterwards for the GUI pass.
        if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            boxes.clear();
            eyes.clear();
            hidden.clear();
        }
    }

    static void render(GuiGraphics g, DeltaTracker delta) {
        // The scrambled areas are drawn first, so black boxes and eyes end up on top of them.
        if (!hidden.isEmpty()) hide(g);
        if (boxes.isEmpty()) return;
        int w = g.m_280182_(), h = g.m_280206_();
        // Changes every 90 ms, so the random padding jumps about eleven times a second.
        int beat = (int) (Util.m_137550_() / 90L);

        for (float[] r : boxes) {
            // The base pad is 4 px. On beats where Draw.hash(beat, 3) exceeds 0.8, Draw.hash(beat,
            // 4) * 10 is added. The pad depends only on beat, so every box gets the same pad
            // during a beat.
            float pad = 4 + (Draw.hash(beat, 3) > 0.8f ? Draw.hash(beat, 4) * 10 : 0);
            int x0 = Math.round((r[0] * 0.5f + 0.5f) * w - pad);
            int x1 = Math.round((r[2] * 0.5f + 0.5f) * w + pad);
            // Clip y grows upward and pixel y grows downward, so the top edge comes from the max y
            // r[3]; e.g. r[3] = 0.5 with h = 480 gives (0.5 - 0.25) * 480 = 120, minus the pad.
            int y0 = Math.round((0.5f - r[3] * 0.5f) * h - pad);
            int y1 = Math.round((0.5f - r[1] * 0.5f) * h + pad);
            g.m_280509_(x0, y0, x1, y1, 0xFF000000);
        }

        g.m_280262_();
        RenderSystem.m_69478_();
        // Additive blending (SRC_ALPHA, ONE) makes the glow brighten the black rectangles instead
        // of replacing them.
        RenderSystem.m_69408_(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        for (float[] e : eyes) {
            float x = (e[0] * 0.5f + 0.5f) * w;
            float y = (0.5f - e[1] * 0.5f) * h;
            // Converts the clip-space radius to pixels through h / 2, with a floor of 3 px so
            // distant eyes stay visible.
            float r = Math.max(3f, e[2] * h / 2f);
            int rgb = (int) e[3];
            // Depends only on the clock, so every eye flickers in step, scaling the tint between
            // 0.7 and 1.0.
            float flick = 0.85f + 0.15f * Mth.m_14031_(Util.m_137550_() * 0.02f);
            g.m_280246_((rgb >> 16 & 255) / 255f * flick,
                    (rgb >> 8 & 255) / 255f * flick, (rgb & 255) / 255f * flick, 1f);
            // The halo quad is 4r wide and centred on the eye; e.g. r = 12 gives a 48 px square
            // starting at x - 24.
            g.m_280411_(GLOW, Math.round(x - r * 2), Math.round(y - r * 2), Math.round(r * 4),
                    Math.round(r * 4), 0, 0, 8, 8, 8, 8);
            g.m_280246_(1f, 1f, 1f, 1f);
            // white core over the tinted halo
            g.m_280411_(GLOW, Math.round(x - r * 0.6f), Math.round(y - r * 0.6f), Math.round(r * 1.2f),
                    Math.round(r * 1.2f), 0, 0, 8, 8, 8, 8);
        }
        // Resets the tint so later GUI draws are not coloured by the last eye.
        g.m_280246_(1f, 1f, 1f, 1f);
        RenderSystem.m_69453_();
    }

    /**
     * Redraws the captured frame inside each hidden box as shifted bands and blocks,
     * then overlays static and an occasional black bar.
     */
    private static void hide(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        int w = g.m_280182_(), h = g.m_280206_();
        // A 70 ms beat, so the scramble pattern changes a little faster than the 90 ms padding in
        // render.
        int beat = (int) (Util.m_137550_() / 70L);

        g.m_280262_();
        // The frame copy has to be taken before anything is drawn over the hidden areas; it
        // becomes the texture that piece samples.
        copy = Dread.grabInto(mc, copy);
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157453_(0, copy.m_83975_());
        RenderSystem.m_69461_();
        RenderSystem.m_69465_();

        // All bands and blocks for all hidden boxes go into one batch, drawn once at b.draw().
        Vtx b = Vtx.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        for (float[] r : hidden) {
            // This 14 px pad matches the integer 14 used in the static pass below, so the static
            // covers the same area as the bands.
            float pad = 14;
            float x0 = (r[0] * 0.5f + 0.5f) * w - pad, x1 = (r[2] * 0.5f + 0.5f) * w + pad;
            float y0 = (0.5f - r[3] * 0.5f) * h - pad, y1 = (0.5f - r[1] * 0.5f) * h + pad;
            // bands
            int i = 0;
            // Steps by each band's own height, so the loop ends once y reaches y1 and the last
            // band is cut to y1. Bands where Draw.hash(i, beat + 7) exceeds 0.45 are shifted
            // sideways by dx.
            for (float y = y0; y < y1; i++) {
                float bh = 2 + Draw.hash(i, beat) * 10;
                float dx = Draw.hash(i, beat + 7) > 0.45f ? (Draw.hash(i, beat + 3) - 0.5f) * 28 : 0;
                piece(b, m, x0, y, x1, Math.min(y1, y + bh), dx, 0, w, h);
                y += bh;
            }
            // blocks
            float cell = Math.max(6, (x1 - x0) / 7);
            // cell is a seventh of the padded width, but at least 6 px; e.g. a 140 px wide area
            // gives 20 px cells.
            for (float y = y0; y < y1; y += cell) {
                for (float x = x0; x < x1; x += cell) {
                    // The key is built from the cell's grid position, and beat / 2 makes the
                    // blocks change half as often as the bands.
                    if (Draw.hash((int) (x / cell) * 37 + (int) (y / cell), beat / 2) > 0.72f) {
                        // flat = 1 makes piece sample a single texel at the block's centre, so
                        // each block fills with one flat colour from the frame.
                        piece(b, m, x, y, Math.min(x + cell, x1), Math.min(y + cell, y1), 0,
                                1, w, h);
                    }
                }
            }
        }
        b.draw();

        RenderSystem.m_69478_();
        RenderSystem.m_69482_();
        for (float[] r : hidden) {
            int x0 = Math.round((r[0] * 0.5f + 0.5f) * w) - 14 ;
            int x1 = Math.round((r[2] * 0.5f + 0.5f) * w) + 14;
            int y0 = Math.round((0.5f - r[3] * 0.5f) * h) - 14 ;
            int y1 = Math.round((0.5f - r[1] * 0.5f) * h) + 14;
            // This call and g.m_280618_ at the end of the loop bracket the static and bar drawn
            // for each box.
            g.m_280588_(x0, y0, x1, y1);
            // Alpha varies per beat between 0.3 and 0.3 plus 0.25 times the hash, so the static
            // fades in and out.
            g.m_280246_(1, 1, 1, 0.3f + 0.25f * Draw.hash(beat, 9));
            // A random offset per beat shifts where the 128 px tiling starts, so the static jumps;
            // the loops start at x0 - ox and y0 - oy so the tiles still cover the left and top
            // edges.
            int ox = Math.round(Draw.hash(beat, 10) * 128), oy = Math.round(Draw.hash(beat, 11) * 128);
            for (int y = y0 - oy; y < y1; y += 128) {
                for (int x = x0 - ox; x < x1; x += 128) {
                    g.m_280163_(STATIC, x, y, 0, 0, 128, 128, 128, 128);
                }
            }
            g.m_280246_(1, 1, 1, 1);
            // On beats where Draw.hash(beat, 12) exceeds 0.9, a 6 px black bar crosses the box one
            // third of the way down.
            if (Draw.hash(beat, 12) > 0.9f) g.m_280509_(x0, y0 + (y1 - y0) / 3, x1, y0 + (y1 - y0) / 3 + 6, 0xFF000000);
            g.m_280618_();
        }
    }

    private static void piece(Vtx b, Matrix4f m, float x0, float y0, float x1, float y1, float dx,
                              int flat, int w, int h) {
        // u runs left to right across the screen, and v is 1 - y / h, so the screen top maps to v
        // = 1 of the captured frame.
        float u0 = x0 / w, u1 = x1 / w, v0 = 1 - y0 / h, v1 = 1 - y1 / h;
        // For flat pieces both u values collapse to the centre column and both v values to the
        // centre row, so the whole quad takes one colour.
        if (flat == 1) u0 = u1 = (x0 + x1) / 2f / w;
        if (flat == 1) v0 = v1 = 1 - (y0 + y1) / 2f / h;
        // Only the positions are shifted by dx and the UVs are not, so a band shows the frame
        // contents displaced sideways. The UVs are clamped because the 14 px pad can reach past
        // the screen edges.
        b.addVertex(m, x0 + dx, y1, 0).setUv(Mth.m_14036_(u0, 0, 1), Mth.m_14036_(v1, 0, 1));
        b.addVertex(m, x1 + dx, y1, 0).setUv(Mth.m_14036_(u1, 0, 1), Mth.m_14036_(v1, 0, 1));
        b.addVertex(m, x1 + dx, y0, 0).setUv(Mth.m_14036_(u1, 0, 1), Mth.m_14036_(v0, 0, 1));
        b.addVertex(m, x0 + dx, y0, 0).setUv(Mth.m_14036_(u0, 0, 1), Mth.m_14036_(v0, 0, 1));
    }
}
