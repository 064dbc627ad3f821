package com.dormevio.god.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.karma.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client side of the endgame scenes (server: events.Doom).
 * <ul>
 *   <li>9 NAME: the screen darkens and a name is spelled out in red, a letter at a time: with meta_horror
 *       on the computer's user name, else the player's. Then it glitches away. 8 s.
 *   <li>10 END_SONG: the music stops and the end's song plays for 85 s (as long as the server's weakness),
 *       between black bars, under a roll of unreadable credits.
 *   <li>11 BLOOD_MOON: red fog and a dark red tint for the server's 12000 ticks, or until dawn or leaving
 *       the overworld; looking at the moon deepens it with a gaze.
 *   <li>12 GLASS: cracks spread across the screen with creaks until the hit (server tick 111), then the
 *       glass breaks and its shards fall away.
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Doom {
    private Doom() {}

    /**
     * Kind numbers match the scene list above. start ignores any other value, because length
     * returns 0 for it.
     */
    static final int NAME = 9, END_SONG = 10, BLOOD_MOON = 11, GLASS = 12;
    /** NAME: ticks before the first letter, between letters, and until it breaks. */
    static final int NAME_FROM = 20, NAME_EVERY = 4, NAME_BREAK = 120;
    /** GLASS: ticks until the hit, as events.Doom waits. */
    static final int GLASS_HANG = 111;
    /**
     * Fewest ticks between two gazes at the moon, so at most one gaze sound every 10 s.
     */
    private static final int GAZE = 200;
    private static final RandomSource RNG = RandomSource.m_216327_();

    /** The running scene's kind, -1 when idle; ticks since it started, and how many it lasts. */
    static int kind = -1;
    static int age, length;
    /** The scene's own sound, and its last playing instance (stopped when the scene ends). */
    static SoundEvent played;
    static SoundInstance sound;
    /** NAME: the name spelled out, and how many letters of it are shown. */
    static String name;
    static int typed;
    /** BLOOD_MOON: night seen (so dawn ends it), and the tick of the last gaze. */
    static boolean night;
    static int gazeAt;
    /** GLASS: crack segments {x0, y0, x1, y1, tick} in screen fractions; broken after the hang. */
    static final List<float[]> cracks = new ArrayList<>();
    static boolean broke;
    private static TextureTarget glass;
    private static boolean grabbed;

    /**
     * Ticks each kind lasts. 0 marks a kind this class does not run. END_SONG is 85 * 20 = 1700
     * ticks, or 85 s at 20 ticks a second. GLASS is 111 + 40 = 151, leaving 40 ticks of falling
     * shards after the hit.
     */
    static int length(int kind) {
        return switch (kind) {
            case NAME -> 160;
            case END_SONG -> 85 * 20;
            case BLOOD_MOON -> 400 * 30;
            case GLASS -> GLASS_HANG + 40;
            default -> 0;
        };
    }

    public static void start(int kind) {
        Minecraft mc = Minecraft.m_91087_();
        // An unknown kind returns before stop, so a bad id leaves a running scene untouched.
        if (mc.f_91074_ == null || mc.f_91073_ == null || length(kind) == 0) return;
        // A new scene always replaces the running one and silences its sound first.
        stop(mc);
        Doom.kind = kind;
        age = 0;
        length = length(kind);
        switch (kind) {
            case NAME -> {
                // With meta_horror off, or with a missing or blank user name, the player's name is
                // spelled instead.
                String user = Config.META_HORROR.get() ? System.getProperty("user.name") : null;
                name = user == null || user.isBlank() ? mc.f_91074_.m_7755_().getString() : user;
                typed = 0;
            }
            case END_SONG -> { mc.m_91397_().m_120186_(); play(mc, GodMod.END_SONG.get(), 1f, 1f); }
            case BLOOD_MOON -> { night = false; gazeAt = 0; play(mc, GodMod.MOON_GAZE.get(), 0.8f, 0.8f); }
            // Resetting broke and grabbed makes a restarted GLASS grab a fresh frame. The whole
            // crack layout is fixed here, each segment with the tick it appears.
            case GLASS -> { broke = false; grabbed = false; crack(); }
            default -> {}
        }
    }

    /** True while a blood moon shows. */
    public static boolean bloodMoon() { return kind == BLOOD_MOON; }

    /**
     * Only one scene sound plays at a time. The last instance is stopped before the new one is
     * kept in sound, so stop can silence it.
     */
    private static void play(Minecraft mc, SoundEvent s, float pitch, float volume) {
        if (sound != null) mc.m_91106_().m_120399_(sound);
        played = s;
        mc.m_91106_().m_120367_(sound = SimpleSoundInstance.m_119755_(s, pitch, volume));
    }

    /**
     * age and the per-kind fields are left as they are; start resets the ones it needs.
     */
    private static void stop(Minecraft mc) {
        if (sound != null) mc.m_91106_().m_120399_(sound);
        sound = null; played = null;
        kind = -1;
    }

    /** Rays of crack from one point of impact, each a wandering line that grows until the hang. */
    private static void crack() {
        cracks.clear();
        // The point of impact stays in the middle 40% of the screen (0.3 to 0.7 on each axis).
        // Each ray gets 9 to 13 evenly stepped angles with up to ±0.25 of jitter.
        float cx = 0.3f + RNG.m_188501_() * 0.4f, cy = 0.3f + RNG.m_188501_() * 0.4f;
        int rays = 9 + RNG.m_188503_(5);
        for (int r = 0; r < rays; r++) {
            float ang = r * Mth.f_144832_ / rays + (RNG.m_188501_() - 0.5f) * 0.5f;
            float x = cx, y = cy, at = 4 + RNG.m_188501_() * 10;
            // A ray stops once it leaves the screen or its next tick reaches GLASS_HANG, so every
            // segment shows before the hit. The last segment may overshoot the edge.
            while (at < GLASS_HANG && x > 0 && x < 1 && y > 0 && y < 1) {
                ang += (RNG.m_188501_() - 0.5f) * 0.6f;
                float len = 0.03f + RNG.m_188501_() * 0.06f;
                float nx = x + Mth.m_14089_(ang) * len, ny = y + Mth.m_14031_(ang) * len;
                cracks.add(new float[]{x, y, nx, ny, at});
                x = nx; y = ny;
                // Segments are 0.03 to 0.09 of the screen long and appear 6 to 14 ticks apart,
                // starting at tick 4 to 14.
                at += 6 + RNG.m_188501_() * 8;
            }
        }
    }

    /** Where the moon stands, as a unit vector (opposite the sun). */
    private static Vec3 moon(Minecraft mc, float pt) {
        float a = mc.f_91073_.m_46942_(pt) * Mth.f_144832_;
        // z is always 0, so the moon is taken to move only in the x-y plane.
        return new Vec3(Mth.m_14031_(a), -Mth.m_14089_(a), 0);
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || kind < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // age is raised before the test, so a scene ends on the tick age reaches length. Losing
        // the player or level ends it too.
        if (mc.f_91074_ == null || mc.f_91073_ == null || ++age >= length) { stop(mc); return; }
        switch (kind) {
            case NAME -> {
                // One letter shows at NAME_FROM, then one more every NAME_EVERY ticks, clamped to
                // the name's length. At age 28 that is 8 / 4 + 1 = 3 letters.
                int shown = Mth.m_14045_((age - NAME_FROM) / NAME_EVERY + 1, 0, name.length());
                // The age test is needed because integer division truncates toward zero: ages 17
                // to 19 would already give 1 letter. No letter is added from NAME_BREAK on, so at
                // most 25 letters ever show (age 119 gives 99 / 4 + 1).
                if (age >= NAME_FROM && age < NAME_BREAK && shown > typed) {
                    typed = shown;
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.TYPE_TICK.get(), 0.6f, 0.6f));
                }
                if (age == NAME_BREAK) play(mc, GodMod.GLITCH.get(), 0.6f, 1f);
            }
            case END_SONG -> mc.m_91397_().m_120186_(); // nothing else plays over the song
            case BLOOD_MOON -> {
                // Leaving the overworld ends the blood moon at once.
                if (mc.f_91073_.m_46472_() != Level.f_46428_) { stop(mc); return; }
                // Night has to be seen first, so a moon started by day runs until the dawn after
                // the next night, or until its length runs out.
                if (mc.f_91073_.m_46462_()) night = true;
                else if (night) { stop(mc); return; } // dawn
                // A gaze fires when the look is within about 16° of the moon (dot product > 0.96).
                // Since gazeAt starts at 0, the first gaze cannot come before age 201.
                if (age - gazeAt > GAZE && moon(mc, 1f).m_82526_(mc.f_91074_.m_20154_()) > 0.96) {
                    gazeAt = age;
                    play(mc, GodMod.MOON_GAZE.get(), 0.7f, 1f);
                }
            }
            case GLASS -> {
                // Creaks sound at ages 10, 40, 70 and 100. Pitch falls from 1.15 to 0.7 while
                // volume rises from 0.44 to 0.8.
                if (age == GLASS_HANG) { broke = true; play(mc, GodMod.GLASS_BREAK.get(), 1f, 1f); }
                else if (age < GLASS_HANG && age % 30 == 10)
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.SCREEN_CRACK.get(),
                            1.2f - age / 200f, 0.4f + age / 250f));
            }
            default -> {}
        }
    }

    /** Blood moon strength: rises over five seconds, fades over the last five. */
    private static float moonLevel(float pt) {
        if (kind != BLOOD_MOON) return 0f;
        float t = age + pt;
        return Draw.smooth(t / 100f) * (1f - Draw.smooth((t - (length - 100)) / 100f));
    }

    private static float gaze(float pt) {
        // A gaze fades out linearly over 60 ticks from gazeAt; gazeAt 0 means no gaze yet. 30
        // ticks after one, the result is 0.5.
        return kind == BLOOD_MOON && gazeAt > 0 ? Mth.m_14036_(1f - (age + pt - gazeAt) / 60f, 0f, 1f) : 0f;
    }

    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor e) {
        // At full strength the fog is pulled 70% of the way to dark red. The red target keeps some
        // of the original brightness: luminance 1 gives red 0.47.
        float k = moonLevel((float) e.getPartialTick()) * 0.7f;
        if (k <= 0.01f) return;
        float lum = (e.getRed() + e.getGreen() + e.getBlue()) / 3f;
        e.setRed(Mth.m_14179_(k, e.getRed(), 0.12f + 0.35f * lum));
        e.setGreen(Mth.m_14179_(k, e.getGreen(), 0.01f));
        e.setBlue(Mth.m_14179_(k, e.getBlue(), 0.015f));
    }

    /** Under every other HUD layer: the blood moon's red dark. */
    static void renderDark(GuiGraphics g, DeltaTracker delta) {
        float k = moonLevel(delta.partialTick()), gz = gaze(delta.partialTick());
        if (k <= 0.01f) return;
        // Alpha is in the top byte and colour in the low 24 bits. Full moon and a fresh gaze give
        // 255 * 0.42 ≈ 107; the full moon alone gives 56.
        g.m_280509_(0, 0, g.m_280182_(), g.m_280206_(), Math.round(255 * (0.22f * k + 0.2f * gz)) << 24 | 0x3A0004);
        GodClient.vignette(g, Minecraft.m_91087_(), 0.5f * k + 0.4f * gz);
    }

    static void renderHud(GuiGraphics g, DeltaTracker delta) {
        // The blood moon draws in renderDark, under the other layers, instead.
        if (kind < 0 || kind == BLOOD_MOON) return;
        Minecraft mc = Minecraft.m_91087_();
        int w = g.m_280182_(), h = g.m_280206_();
        float t = age + delta.partialTick();
        // Fades in over the first 20 ticks and out over the last 20.
        float in = Draw.smooth(t / 20f) * (1f - Draw.smooth((t - (length - 20)) / 20f));
        switch (kind) {
            case NAME -> {
                g.m_280509_(0, 0, w, h, Math.round(235 * in) << 24);
                // Letters stay until 10 ticks after the break. Once the whole name is shown it
                // shakes by -1 to 1 pixel, the same on both axes.
                if (typed > 0 && t < NAME_BREAK + 10) {
                    int shake = typed == name.length() ? RNG.m_188503_(3) - 1 : 0;
                    Pixel.bigText(g, mc.f_91062_, Component.m_237113_(name.substring(0, typed)),
                            w / 2 + shake, h / 2 - 18 + shake, 4, 0xFFB0000C, 0xFF2A0002);
                }
                if (t >= NAME_BREAK) {
                    // k falls from 1 to 0 by tick 150, before the scene ends at 160. After that it
                    // goes negative, which both helpers treat as nothing to draw.
                    float k = 1f - (t - NAME_BREAK) / 30f;
                    Dread.tearScreen(g, k, true);
                    Dread.renderStatic(g, 3f * k);
                }
            }
            case END_SONG -> {
                float k = Draw.smooth(t / 60f) * (1f - Draw.smooth((t - (length - 60)) / 60f));
                // Each bar grows to 12% of the screen height over 60 ticks and shrinks over the
                // last 60.
                int bar = Math.round(h * 0.12f * k);
                g.m_280509_(0, 0, w, bar, 0xFF000000);
                g.m_280509_(0, h - bar, w, h, 0xFF000000);
                Component line = Component.m_237113_("Minecraft").m_130940_(ChatFormatting.OBFUSCATED);
                int x = (w - mc.f_91062_.m_92852_(line)) / 2, a = Math.round(110 * k) << 24;
                for (int i = 0; i < 48; i++) {
                    // The lines move up 0.6 px a tick. Line i starts i * 22 px below the bottom
                    // edge. Only lines fully between the bars are drawn, 9 px being the text
                    // height.
                    int y = Math.round(h + i * 22 - t * 0.6f);
                    if (y > bar && y < h - bar - 9) g.m_280614_(mc.f_91062_, line, x, y, a | 0xE8E0D0, false);
                }
            }
            case GLASS -> {
                // Cracks are drawn only until the grab; after it they are part of the grabbed
                // image.
                if (!grabbed) for (float[] c : cracks) if (c[4] <= t) crackLine(g, c[0] * w, c[1] * h, c[2] * w, c[3] * h);
                // The grab comes on the first frame after the hit, after the cracks are drawn, so
                // the shards carry them.
                if (broke && !grabbed) { g.m_280262_(); glass = Dread.grabInto(mc, glass); grabbed = true; }
                if (broke) shards(g, w, h, t - GLASS_HANG);
            }
            default -> {}
        }
    }

    private static void crackLine(GuiGraphics g, float x0, float y0, float x1, float y1) {
        // A crack is a 1 px light line over a 1 px dark shadow, turned to run from (x0, y0) to
        // (x1, y1). The +1 on its length keeps neighbouring segments joined after rounding.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x0, y0, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252961_((float) Math.atan2(y1 - y0, x1 - x0)));
        int len = Math.round((float) Math.hypot(x1 - x0, y1 - y0)) + 1;
        g.m_280509_(0, 1, len, 2, 0x90000000);
        g.m_280509_(0, 0, len, 1, 0xD0E8F0F4);
        g.m_280168_().m_85849_();
    }

    /** The grabbed, cracked screen in a grid of shards falling away, over a white flash. */
    private static void shards(GuiGraphics g, int w, int h, float dt) {
        // Nothing falls before a frame has been grabbed.
        if (glass == null) return;
        int cols = 8, rows = 5;
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157453_(0, glass.m_83975_());
        RenderSystem.m_69465_();
        Vtx b = Vtx.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        for (int j = 0; j < rows; j++) for (int i = 0; i < cols; i++) {
            int cell = j * cols + i;
            // Each cell starts falling after its own 0 to 6 tick delay, taken from a hash of its
            // index so the order is stable across frames.
            float fall = Math.max(0f, dt - Draw.hash(cell, 1) * 6f);
            // The fall accelerates with fall² times 0.4 to 0.9, plus a sideways drift of up to
            // ±1.5 px a tick. After 40 ticks that is at least 640 px down.
            float dy = fall * fall * (0.4f + Draw.hash(cell, 2) * 0.5f), dx = (Draw.hash(cell, 3) - 0.5f) * fall * 3f;
            float x0 = i * w / (float) cols, x1 = (i + 1) * w / (float) cols;
            float y0 = j * h / (float) rows, y1 = (j + 1) * h / (float) rows;
            // v is flipped because the grabbed texture's rows run bottom-up.
            b.addVertex(m, x0 + dx, y1 + dy, 0).setUv(x0 / w, 1f - y1 / h);
            b.addVertex(m, x1 + dx, y1 + dy, 0).setUv(x1 / w, 1f - y1 / h);
            b.addVertex(m, x1 + dx, y0 + dy, 0).setUv(x1 / w, 1f - y0 / h);
            b.addVertex(m, x0 + dx, y0 + dy, 0).setUv(x0 / w, 1f - y0 / h);
        }
        b.draw();
        RenderSystem.m_69482_();
        // The white flash fades out over the first 8 ticks after the hit.
        float flash = 1f - dt / 8f;
        if (flash > 0) g.m_280509_(0, 0, w, h, Math.round(255 * flash) << 24 | 0xFFFFFF);
    }
}
