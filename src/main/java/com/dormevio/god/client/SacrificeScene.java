package com.dormevio.god.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.events.Events;
import com.dormevio.god.events.Sacrifice;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client effects for the sacrifice dimension: close dark fog, a countdown during
 * which the screen splits down the middle and its halves drift apart, a black and
 * white fade once the life is given, and the follower's scream with its eyes.
 *
 * Triggered through {@link #start(int)} with an effect code.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class SacrificeScene {
    private SacrificeScene() {}

    private static final ResourceLocation EYES = GodMod.id("textures/gui/follower_eyes.png");
    private static final RandomSource RNG = RandomSource.m_216327_();

    private static long arrivedAt = -1L;  // countdown started -> the screen splits
    private static long gaveAt = -1L;     // life given -> black and white fade
    private static long screamAt = -1L;   // follower screams -> its eyes fill the screen
    private static SimpleSoundInstance countdown;
    private static SimpleSoundInstance scream;
    /** Client-only RenderTarget used as the torn image; lazily created. */
    private static TextureTarget picture;
    private static int cracks; // how many creaks played

    /**
     * Each code clears the state it replaces. Arrival drops any pending fade or scream and
     * restarts the creak count. Giving the life or the scream ends the countdown and stops its
     * sound. Unknown codes do nothing.
     */
    public static void start(int kind) {
        Minecraft mc = Minecraft.m_91087_();
        long now = Util.m_137550_();
        switch (kind) {
            case Events.Scene.SACRIFICE -> { // arrival: countdown begins
                arrivedAt = now;
                screamAt = -1L;
                gaveAt = -1L;
                // The instance is kept in the field so stop() can silence it later.
                mc.m_91106_().m_120367_(countdown = SimpleSoundInstance.m_119755_(GodMod.COUNTDOWN.get(), 1f, 1f));
                cracks = 0;
            }
            case Events.Scene.SACRIFICE_SELF -> { // life given
                gaveAt = now;
                arrivedAt = -1L;
                stop(mc);
            }
            case Events.Scene.FOLLOWER -> { // follower screams
                screamAt = now;
                arrivedAt = -1L;
                stop(mc);
                mc.m_91106_().m_120367_(scream = SimpleSoundInstance.m_119755_(GodMod.FOLLOWER_SCREAM.get(), 1f, 1f));
            }
            default -> {}
        }
    }

    /**
     * Calling this with no countdown playing only clears the field.
     */
    private static void stop(Minecraft mc) {
        if (countdown != null) mc.m_91106_().m_120399_(countdown);
        countdown = null;
    }

    private static boolean there(Minecraft mc) {
        // This is false while no level is loaded, so the fog and countdown never apply on menus.
        return mc.f_91073_ != null && mc.f_91073_.m_46472_() == Sacrifice.DIM;
    }

    // ---- fog: close, dark fog in the sacrifice dimension

    @SubscribeEvent(receiveCanceled = true)
    static void onFog(ViewportEvent.RenderFog evt) {
        if (!there(Minecraft.m_91087_())) return;
        evt.setNearPlaneDistance(0f);
        evt.setFarPlaneDistance(26f);
        // The new distances only take effect when the event is cancelled. receiveCanceled above
        // still lets this handler run when another handler has already cancelled it.
        evt.setCanceled(true);
    }

    /** Dead charcoal with a thread of red at the back. */
    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor evt) {
        if (!there(Minecraft.m_91087_())) return;
        evt.setRed(0.08f);
        evt.setGreen(0f);
        evt.setBlue(0.01f);
    }

    // ---- hud

    /**
     * Redraw the grabbed picture, split it along a jagged vertical line and part
     * the halves. {@code g} runs 0 -> 1.
     */
    private static void split(GuiGraphics gg, Minecraft mc, int w, int h, float g, long now) {
        // Near zero the halves would not be parted at all, so the grab and redraw are skipped.
        if (g <= 0.001f) return;

        // The screen cracks down the middle and the halves slide apart into black,
        // measured in gui units so it reads at any scale.
        gg.m_280262_();

        {
            // The previous target is passed back in so the same one is reused from frame to frame.
            picture = Dread.grabInto(mc, picture);

            // very slow start, then the gap grows quadratically; the picture
            // starts shaking once the split is well underway
            float apart = g * g * w * 0.16f;                  // px, the parted ends
            // On a 480x270 gui at g = 0.5 the ends are 19.2 px apart and each half slips 4.7 px.
            // At g = 1 that is 76.8 px and 9.45 px, in opposite directions.
            float live = g * h * 0.035f;                      // px, vertical slip of each half
            // Zero until g passes 0.7, then up to 1.8 at g = 1, so the jitter stays within ±0.9
            // px.
            float shake = g > 0.7f ? (g - 0.7f) * 6.0f : 0f;  // the break itself
            float dx = (RNG.m_188501_() - 0.5f) * shake;
            float dy = (RNG.m_188501_() - 0.5f) * shake;

            // near-black underneath the picture
            gg.m_280509_(0, 0, w, h, 0xFF050102);

            // red glow through the seam, stronger as it parts
            int seam = Math.round(70f * g);
            // The seam alpha runs 0 to 70. The bands are 1.2 and 0.5 times the gap wide and are
            // drawn before the picture, so they only show in the gap between the halves.
            gg.m_280509_(Math.round(w / 2f - apart * 0.6f), 0, Math.round(w / 2f + apart * 0.6f), h, (seam << 24) | 0x6A0A0E);
            gg.m_280509_(Math.round(w / 2f - apart * 0.25f), 0, Math.round(w / 2f + apart * 0.25f), h, (seam << 24) | 0x9A1418);

            // The current pose matrix is taken so the quads follow the gui transform.
            Matrix4f m = gg.m_280168_().m_85850_().m_252922_();
            RenderSystem.m_157427_(GameRenderer::m_172817_);
            RenderSystem.m_157453_(0, picture.m_83975_());
            // overwrite what is underneath instead of blending into it
            RenderSystem.m_69461_();
            RenderSystem.m_69465_();

            Vtx b = Vtx.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            // Each 3 px row adds two quads, one per half. A smaller step gives a finer crack at
            // the cost of more vertices.
            int step = 3;
            for (int y = 0; y < h; y += step) {
                // This clips the last row when h is not a multiple of the step.
                int y2 = Math.min(h, y + step);
                // the crack wanders around the middle of the screen, row by row
                float spine = (w / 2f) + 7.0f * (Draw.hash(y / step, 91) - 0.5f)
                        + 4.0f * Mth.m_14031_(y * 0.05f);
                float v0 = 1f - y / (float) h, v1 = 1f - y2 / (float) h;
                // texture v is flipped relative to gui y
                float u2 = spine / w;
                float lt = live + dy;
                // dx moves both halves the same way. Only apart and live push them away from each
                // other.
                float la = -apart / 2f + dx, ra = apart / 2f + dx;

                // left half, sliding down-left as it parts
                b.addVertex(m, la, y2 + lt, 0).setUv(0, v1);
                b.addVertex(m, spine + la, y2 + lt, 0).setUv(u2, v1);
                b.addVertex(m, spine + la, y + lt, 0).setUv(u2, v0);
                b.addVertex(m, la, y + lt, 0).setUv(0, v0);

                // right half, sliding up-right
                float rt = -live + dy;
                b.addVertex(m, spine + ra, y2 + rt, 0).setUv(u2, v1);
                b.addVertex(m, w + ra, y2 + rt, 0).setUv(1, v1);
                b.addVertex(m, w + ra, y + rt, 0).setUv(1, v0);
                b.addVertex(m, spine + ra, y + rt, 0).setUv(u2, v0);
            }
            b.draw();

            // Turn back on what was switched off above before the rest of the HUD draws.
            RenderSystem.m_69482_();
            RenderSystem.m_69478_();
        }
    }

    static void renderHud(GuiGraphics gg, DeltaTracker delta) {
        Minecraft mc = Minecraft.m_91087_();
        int w = gg.m_280182_(), h = gg.m_280206_();
        long now = Util.m_137550_();

        // ---- the countdown: 44 seconds of the screen breaking
        if (arrivedAt >= 0 && there(mc)) {
            // Runs from 1 to 0 over 44000 ms, then stays clamped at 0.
            float left = Mth.m_14036_(1f - (now - arrivedAt) / 44000f, 0f, 1f); // 1 -> 0 across the countdown
            // the heartbeat speeds up as the countdown runs out
            float bpm = 2.2f * (1f - left) + 0.8f;
            // The rate rises from 0.8 to 3.0, and beat stays between 0 and 1. The vignette
            // strength therefore peaks at 0.45 at the start and at 0.95 at the end.
            float beat = 0.5f + 0.5f * Mth.m_14031_((now - arrivedAt) / 1000f * Mth.f_144832_ * bpm);
            {
                // blood pulses in from the corners with every beat,
                // reaching further as the countdown runs out
                GodClient.vignette(gg, mc, 0.45f + 0.5f * (1f - left) * beat);
            }
            // the screen comes apart across the countdown
            float g = Draw.smooth((1f - left - 0.08f) / 0.92f);
            // a creak as the glass comes apart, at most four times
            if (g > 0.02f + cracks * 0.3f && cracks < 4) {
                // The thresholds are g > 0.02, 0.32, 0.62 and 0.92. Only one creak can play per
                // frame. The values passed go from 1.02 and 0.47 for the first creak to 0.78 and
                // 0.83 for the fourth.
                cracks++;
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.SCREEN_CRACK.get(), 1.1f - cracks * 0.08f, 0.35f + 0.12f * cracks));
            }
            split(gg, mc, w, h, g, now);
        }

        // ---- life given: white fades out while black rises, then the black lifts
        if (gaveAt >= 0) {
            float t = (now - gaveAt) / 1000f;
            if (t > 3.5f) {
                // Ends the fade 3.5 s after the life is given.
                gaveAt = -1L;
            } else {
                // White goes from full to clear over 0.9 s. Dark rises between 0.4 and 1.2 s and
                // lifts between 2.6 and 3.5 s. Dark is filled first so the white covers it.
                float white = 1f - Draw.smooth(t / 0.9f);
                float dark = Draw.smooth((t - 0.4f) / 0.8f) * (1f - Draw.smooth((t - 2.6f) / 0.9f));
                gg.m_280509_(0, 0, w, h, Math.round(255f * dark) << 24);
                gg.m_280509_(0, 0, w, h, (Math.round(255f * white) << 24) | 0xFFF4E8);
            }
        }

        // ---- the follower's scream: black screen with its shaking, growing eyes
        if (screamAt >= 0) {
            float t = (now - screamAt) / 1000f;
            // After 2.3 s the scene ends, the sound is stopped and the black fill is skipped.
            if (t > 1.7f + 0.6f) { screamAt = -1L; if (scream != null) mc.m_91106_().m_120399_(scream); return; }
            // The scream is cut at 1.7 s. Only black is drawn for the remaining 0.6 s.
            if (t > 1.7f && scream != null) { mc.m_91106_().m_120399_(scream); scream = null; }
            gg.m_280509_(0, 0, w, h, 0xFF000000);
            if (t > 1.7f) return;
            // The eyes grow from 0.75 to 1.25 of the screen width while the shake falls from 13 to
            // 3.
            float scale = 0.75f + 0.5f * Draw.smooth(t / 1.7f), shake = (1f - t / 1.7f) * 10f + 3f;
            // Keeps the 65:25 texture aspect. At w = 480 and scale 0.75 the eyes are 360 x 138.5.
            float ew = w * scale, eh = ew * 25f / 65f;
            gg.m_280168_().m_85836_();
            gg.m_280168_().m_252880_(w / 2f + (RNG.m_188501_() - 0.5f) * shake * 2f, h / 2f - h * 0.05f + (RNG.m_188501_() - 0.5f) * shake * 2f, 0f);
            // Drawing 65x25 at (-33, -13) centres the eyes on the translated point, 5% of h above
            // the middle.
            gg.m_280168_().m_85841_(ew / 65f, eh / 25f, 1f);
            RenderSystem.m_69478_();
            gg.m_280163_(EYES, -33, -13, 0, 0, 65, 25, 65, 25);
            gg.m_280168_().m_85849_();
        }
    }
}
