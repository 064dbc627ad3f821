package com.dormevio.god.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.compat.Vtx;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client side of the wrath scenes, and the frame grabbing, tearing and static the other scenes share.
 * <ul>
 *   <li>5 BLOOD_RAIN: a siren and a red wash as the storm ({@link BloodRain}) rolls in; lasts as long as the storm.
 *   <li>6 BEHIND: breathing from just behind the player while the edges close in; turning to face it tears it away.
 *   <li>7 DARKNESS: while the lamps die, the fog closes in to black under a slow heartbeat.
 *   <li>8 INTERFERENCE: bursts of tearing and static, each with a glitch.
 *   <li>13 GLITCH_ABSORB: the frame freezes and tears apart with a glitched scream, goes black while the
 *       player is thrown elsewhere (server tick 44), then static clears off the new place.
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Dread {
    private Dread() {}

    /**
     * Kind numbers match the scene list above. start ignores any other value, because length
     * returns 0 for it.
     */
    static final int BLOOD_RAIN = 5, BEHIND = 6, DARKNESS = 7, INTERFERENCE = 8, GLITCH_ABSORB = 13;
    private static final ResourceLocation STATIC = GodMod.id("textures/gui/static.png");
    private static final RandomSource RNG = RandomSource.m_216327_();

    /** The running scene's kind, -1 when idle. */
    static int kind = -1;
    /** Ticks since the scene started, and how many it lasts. */
    static int age, length;
    /** The scene's own sound, and its last playing instance (stopped when the scene ends). */
    static SoundEvent played;
    static SoundInstance sound;
    /** BEHIND: where the breathing comes from, and the tick the player turned to face it (-1 not yet). */
    static Vec3 behind;
    static int facedAt = -1;
    /** INTERFERENCE: the current burst's end tick and strength. */
    static int burstUntil;
    static float burst;

    private static TextureTarget still, torn;
    private static boolean grabbed;

    /** Ticks each kind lasts (0: not a Dread scene). */
    static int length(int kind) {
        return switch (kind) {
            case BLOOD_RAIN -> 1200;   // BloodRain's own storm length
            case BEHIND -> 160;
            case DARKNESS -> 600;      // the server puts out up to 48 lamps over 510 ticks
            case INTERFERENCE -> 160;
            case GLITCH_ABSORB -> 64;  // the throw comes at 44
            default -> 0;
        };
    }

    public static void start(int kind) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || length(kind) == 0) return;
        stop(mc);
        Dread.kind = kind;
        length = length(kind);
        age = burstUntil = 0;
        facedAt = -1;
        // Clearing grabbed makes GLITCH_ABSORB freeze a new frame on every start.
        grabbed = false;
        switch (kind) {
            case BLOOD_RAIN -> { BloodRain.start(); play(mc, GodMod.SIREN.get(), 0.8f, 0.7f); }
            case BEHIND -> breathe(mc);
            // DARKNESS only records the heartbeat here; onTick first plays it once the dark passes
            // half.
            case DARKNESS -> played = GodMod.HEARTBEAT.get();
            case INTERFERENCE -> play(mc, GodMod.GLITCH.get(), 1f, 0.8f);
            case GLITCH_ABSORB -> play(mc, GodMod.GLITCH_SCREAM.get(), 1f, 1f);
            default -> {}
        }
    }

    /**
     * Unlike emit, play also records s as the scene's sound.
     */
    private static void play(Minecraft mc, SoundEvent s, float pitch, float volume) {
        played = s;
        emit(mc, SimpleSoundInstance.m_119755_(s, pitch, volume));
    }

    /** Plays the scene's next sound in place of its last one. */
    private static void emit(Minecraft mc, SoundInstance next) {
        if (sound != null) mc.m_91106_().m_120399_(sound);
        mc.m_91106_().m_120367_(sound = next);
    }

    /** A breath from a spot a block and a half behind the player's head. */
    private static void breathe(Minecraft mc) {
        // The look is flattened to horizontal before normalising, so the breath stays at head
        // height.
        Vec3 look = mc.f_91074_.m_20154_().m_82542_(1, 0, 1).m_82541_();
        behind = mc.f_91074_.m_146892_().m_82546_(look.m_82490_(1.5));
        played = GodMod.BREATH.get();
        emit(mc, new SimpleSoundInstance(played, SoundSource.HOSTILE, 0.9f, 0.9f, RNG,
                behind.f_82479_, behind.f_82480_, behind.f_82481_));
    }

    private static void stop(Minecraft mc) {
        if (sound != null) mc.m_91106_().m_120399_(sound);
        sound = null; played = null; behind = null;
        kind = -1;
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || kind < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || ++age >= length) { stop(mc); return; }
        switch (kind) {
            case BEHIND -> {
                // Caught when the direction from the eye to the breath is within about 37° of the
                // look (dot product > 0.8). The 14 ticks match the fade in renderHud.
                if (facedAt < 0 && behind != null && behind.m_82546_(mc.f_91074_.m_146892_()).m_82541_()
                        .m_82526_(mc.f_91074_.m_20154_()) > 0.8) {
                    // Caught looking: it is torn away, and the scene ends shortly after.
                    facedAt = age;
                    length = Math.min(length, age + 14);
                    play(mc, GodMod.GLITCH.get(), 0.7f, 1f);
                } else if (facedAt < 0 && age % 60 == 0) breathe(mc);
            }
            case DARKNESS -> {
                // A heartbeat every 28 ticks while the dark is past half. Each beat stops the one
                // before.
                if (dark(0f) > 0.5f && age % 28 == 0)
                    emit(mc, SimpleSoundInstance.m_119755_(played, 0.8f, 0.6f));
            }
            case INTERFERENCE -> {
                // With no burst running, there is a 12% chance each tick, and none in the last 10
                // ticks. A burst lasts 3 to 12 ticks at strength 0.4 to 1.0.
                if (age >= burstUntil && age < length - 10 && RNG.m_188501_() < 0.12f) {
                    burstUntil = age + 3 + RNG.m_188503_(10);
                    burst = 0.4f + RNG.m_188501_() * 0.6f;
                    play(mc, GodMod.GLITCH.get(), 0.7f + RNG.m_188501_() * 0.6f, 0.3f + 0.5f * burst);
                }
            }
            default -> {}
        }
    }

    /** DARKNESS strength: closes in over five seconds, lifts over the last five. */
    private static float dark(float pt) {
        if (kind != DARKNESS) return 0f;
        float t = age + pt;
        return Draw.smooth(t / 100f) * (1f - Draw.smooth((t - (length - 100)) / 100f));
    }

    /**
     * receiveCanceled lets this run even after another handler cancelled the event. Cancelling is
     * what makes Forge use the new distances.
     */
    @SubscribeEvent(receiveCanceled = true)
    static void onFog(ViewportEvent.RenderFog e) {
        float d = dark((float) e.getPartialTick());
        if (d <= 0.01f) return;
        // At full dark the far plane closes to 6 blocks.
        e.setFarPlaneDistance(Mth.m_14179_(d, e.getFarPlaneDistance(), 6f));
        e.setNearPlaneDistance(Mth.m_14179_(d, e.getNearPlaneDistance(), 0f));
        e.setCanceled(true);
    }

    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor e) {
        // The fog colour darkens toward black by the same strength.
        float keep = 1f - dark((float) e.getPartialTick());
        if (keep >= 0.99f) return;
        e.setRed(e.getRed() * keep); e.setGreen(e.getGreen() * keep); e.setBlue(e.getBlue() * keep);
    }

    static void renderHud(GuiGraphics g, DeltaTracker delta) {
        if (kind < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        int w = g.m_280182_(), h = g.m_280206_();
        float t = age + delta.partialTick();
        switch (kind) {
            case BLOOD_RAIN -> {
                // After 80 ticks the angle stops changing, so the wash holds the level it reached
                // for the rest of the storm.
                float a = 0.4f * Mth.m_14031_(Mth.m_14036_(t / 80f, 0f, 1f) * Mth.f_144830_);
                if (a > 0.01f) g.m_280509_(0, 0, w, h, Math.round(255 * a) << 24 | 0x6A0008);
            }
            case BEHIND -> {
                // Until faced, the edges close from 0.3 to 0.9 over the scene; once faced they are
                // at full strength.
                GodClient.vignette(g, mc, facedAt < 0 ? 0.3f + 0.6f * Draw.smooth(t / length) : 1f);
                if (facedAt >= 0) {
                    float k = 1f - (t - facedAt) / 14f;
                    tearScreen(g, k, true);
                    renderStatic(g, 3f * k);
                }
            }
            case DARKNESS -> {
                float d = dark(delta.partialTick());
                GodClient.vignette(g, mc, d);
                g.m_280509_(0, 0, w, h, Math.round(110 * d) << 24);
            }
            case INTERFERENCE -> {
                // The background static ramps up over the first 10 ticks and down over the last
                // 10.
                float hum = Math.min(1f, Math.min(t, length - t) / 10f);
                renderStatic(g, 0.5f * hum);
                if (age < burstUntil) {
                    tearScreen(g, burst, true);
                    renderStatic(g, 1f + 2f * burst);
                    // During a burst, about one frame in ten blacks out completely.
                    if (RNG.m_188501_() < 0.1f) g.m_280509_(0, 0, w, h, 0xFF000000);
                }
            }
            case GLITCH_ABSORB -> {
                // For the first 40 ticks the tear grows from 0.2 to 1.2 and the static from 0 to
                // 4. Bars join only after tick 12.
                if (t < 40f) {
                    // The frame stops, then comes apart.
                    if (!grabbed) { g.m_280262_(); still = grabInto(mc, still); grabbed = true; }
                    showStill(g, still, w, h);
                    tearScreen(g, 0.2f + t / 40f, t > 12f);
                    renderStatic(g, t / 10f);
                } else {
                    // Black while the player is thrown, then static clears off the new place.
                    float k = 1f - Draw.smooth((t - 50f) / 14f);
                    g.m_280509_(0, 0, w, h, Math.round(255 * k) << 24);
                    renderStatic(g, 3.5f * k);
                }
            }
            default -> {}
        }
    }

    // ---- shared screen helpers ------------------------------------------------

    /** Copies the main frame into {@code into}, made or resized to the window's size, and returns it. */
    public static TextureTarget grabInto(Minecraft mc, TextureTarget into) {
        RenderTarget main = mc.m_91385_();
        int w = mc.m_91268_().m_85441_(), h = mc.m_91268_().m_85442_();
        if (into == null) into = new TextureTarget(w, h, false, Minecraft.f_91002_);
        else if (into.f_83915_ != w || into.f_83916_ != h) into.m_83941_(w, h, Minecraft.f_91002_);
        // Only colour is copied, without filtering, from the main target's full size to the
        // window's size.
        GlStateManager._glBindFramebuffer(36008, main.f_83920_);   // GL_READ_FRAMEBUFFER
        GlStateManager._glBindFramebuffer(36009, into.f_83920_);   // GL_DRAW_FRAMEBUFFER
        GlStateManager._glBlitFrameBuffer(0, 0, main.f_83915_, main.f_83916_, 0, 0, w, h,
                16384, 9728);                                        // GL_COLOR_BUFFER_BIT, GL_NEAREST
        // The main target is bound again so later drawing goes to the screen.
        main.m_83947_(false);
        return into;
    }

    /** Draws a grabbed frame over the whole w x h gui. */
    public static void showStill(GuiGraphics g, TextureTarget frame, int w, int h) {
        if (frame == null) return;
        Vtx b = begin(frame);
        band(b, g.m_280168_().m_85850_().m_252922_(), 0, 0, h, w, h);
        end(b);
    }

    /** Horizontal tears: bands of the frame shoved sideways, more and further with {@code amount} (0..1). */
    public static void tearScreen(GuiGraphics g, float amount) {
        tearScreen(g, amount, true);
    }

    /** As {@link #tearScreen(GuiGraphics, float)}; with {@code bars}, some torn rows drop to black or bleed red. */
    public static void tearScreen(GuiGraphics g, float amount, boolean bars) {
        // Small amounts return before grabbing, which avoids the copy.
        if (amount <= 0.01f) return;
        Minecraft mc = Minecraft.m_91087_();
        int w = g.m_280182_(), h = g.m_280206_();
        // The pattern changes every 50 ms and holds steady within that time, however many frames
        // draw.
        int beat = (int) (Util.m_137550_() / 50L);
        // The gui drawn so far is pushed out first, so the grab includes it.
        g.m_280262_();
        torn = grabInto(mc, torn);
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        Vtx b = begin(torn);
        int i = 0;
        // Bands 2 to 16 px tall cover the full height. The chance a band is shifted rises from 25%
        // to 70% with amount, by up to ±10% of the width at amount 1.
        for (float y = 0; y < h; i++) {
            float y2 = Math.min(h, y + 2 + Draw.hash(i, beat) * 14);
            if (Draw.hash(i, beat + 5) < 0.25f + 0.45f * amount)
                band(b, m, (Draw.hash(i, beat + 9) - 0.5f) * w * 0.2f * amount, y, y2, w, h);
            y = y2;
        }
        end(b);
        if (!bars) return;
        // Up to three bars, the first black and the others dark red. They get likelier and taller
        // with amount (1 to 7 px at 1).
        for (int k = 0; k < 3; k++) {
            if (Draw.hash(k, beat + 13) > 0.3f + 0.5f * amount) continue;
            int y = Math.round(Draw.hash(k, beat + 17) * h), bh = 1 + Math.round(Draw.hash(k, beat + 19) * 6 * amount);
            g.m_280509_(0, y, w, y + bh, k == 0 ? 0xFF000000 : 0xC0700008);
        }
    }

    /** Tiled static with a rolling bright line; {@code amount} 0 is none, 4 and up is nearly opaque. */
    public static void renderStatic(GuiGraphics g, float amount) {
        // The alpha is amount * 0.22, capped at 0.85. Below amount ≈ 0.09 nothing is drawn.
        float a = Mth.m_14036_(amount * 0.22f, 0f, 0.85f);
        if (a < 0.02f) return;
        int w = g.m_280182_(), h = g.m_280206_();
        long now = Util.m_137550_();
        int beat = (int) (now / 60L);
        // The tile offset jumps every 60 ms. Starting at minus the offset, 128 px tiles still
        // cover the whole screen.
        int ox = Math.round(Draw.hash(beat, 1) * 128), oy = Math.round(Draw.hash(beat, 2) * 128);
        RenderSystem.m_69478_();
        g.m_280246_(1f, 1f, 1f, a);
        for (int y = -oy; y < h; y += 128)
            for (int x = -ox; x < w; x += 128)
                g.m_280163_(STATIC, x, y, 0, 0, 128, 128, 128, 128);
        // The colour is reset so later gui drawing is not faded.
        g.m_280246_(1f, 1f, 1f, 1f);
        // The bright line moves down 1 px every 8 ms and wraps, starting 10 px above the top.
        int roll = (int) (now / 8L % (h + 20)) - 10;
        g.m_280509_(0, roll, w, roll + 2, Math.round(110 * a) << 24 | 0xFFFFFF);
    }

    private static Vtx begin(TextureTarget frame) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157453_(0, frame.m_83975_());
        RenderSystem.m_69461_();
        RenderSystem.m_69465_();
        return Vtx.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
    }

    private static void end(Vtx b) {
        b.draw();
        RenderSystem.m_69482_();
        RenderSystem.m_69478_();
    }

    /** The frame's rows y0..y1 across the whole width w, drawn shifted by dx (texture v runs bottom-up). */
    private static void band(Vtx b, Matrix4f m, float dx, float y0, float y1, int w, int h) {
        // v runs bottom-up, so row 0 of the gui samples v 1.
        float v0 = 1f - y0 / h, v1 = 1f - y1 / h;
        b.addVertex(m, dx, y1, 0).setUv(0, v1);
        b.addVertex(m, w + dx, y1, 0).setUv(1, v1);
        b.addVertex(m, w + dx, y0, 0).setUv(1, v0);
        b.addVertex(m, dx, y0, 0).setUv(0, v0);
    }
}
