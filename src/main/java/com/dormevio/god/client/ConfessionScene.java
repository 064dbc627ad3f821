package com.dormevio.god.client;

import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side confession cutscene, played while the player is alive:
 *
 * - the camera trembles, and the tremor grows until it throws the view
 * - FOV swells and everything greys as the dread closes in
 * - a heartbeat, slower every time, beats in sync with the vignette
 * - bloody wounds bloom over the screen, each with its own wet tear
 * - at the end: a fade to black and one soft, slow breath
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class ConfessionScene
{
    private ConfessionScene() {}

    // ---- timeline (seconds since start()) ----
    /** The world begins to feel wrong: FOV creep, greying, wounds. */
    public static final float DREAD       = 8f;
    /** The tremor swells further, the wounds widen, the fade begins. */
    public static final float TEAR        = 20f;
    /** Fully black. */
    public static final float FLOOD       = 25f;
    public static final float END         = 26.5f;

    private static final int   WOUNDS      = 9;
    private static final float WOUND_EVERY = 1.3f;
    private static final float WOUND_GROWS = 3.5f;

    /** Client ms when the scene started, -1 = idle. */
    private static long since = -1;
    private static float nextBeat;
    private static int woundsHeard;
    private static boolean breathed;

    /** Starts the scene (client). */
    public static void start()
    {
        // since is stored in ms, which is why t() divides by 1000; calling start() again restarts
        // the whole timeline.
        since = Util.m_137550_();
        // The first beat is scheduled at 0.3 s, not 0, so it lands in the first few frames after
        // start().
        nextBeat = 0.3f; // first beat right away
        woundsHeard = 0;
        breathed = false;
    }

    /** Seconds into the scene, or negative if idle, over, or the player is gone or dead. */
    private static float t()
    {
        Minecraft mc = Minecraft.m_91087_();
        // A missing or dead player resets since to -1, so a scene never resumes after respawn and
        // only start() can replay it.
        if (since < 0 || mc.f_91074_ == null || !mc.f_91074_.m_6084_()) { since = -1; return -1f; }
        float s = (Util.m_137550_() - since) / 1000f;
        // Runs one second past END before going idle, e.g. 26.5 + 1 = 27.5 s, keeping the
        // full-black frame up that long.
        if (s > END + 1f) since = -1;
        return s > END + 1f ? -1f : s;
    }

    @SubscribeEvent
    static void onCamera(ViewportEvent.ComputeCameraAngles e)
    {
        float t = t();
        if (t < 0) return;
        // tremor: zero at first, grows until it lifts the camera, then holds
        float amp = t < TEAR ? Mth.m_14036_(t / TEAR, 0, 1) * 2.2f
                             : 2.2f + 2.5f * Mth.m_14036_((t - TEAR) / (FLOOD - TEAR), 0, 1);
        // The phase comes from the clock rather than t, so the tremor keeps moving even between
        // scene-time samples.
        double w = (Util.m_137550_() / 50.0);
        e.setYaw(e.getYaw() + (float) (Math.sin(w * 3.1) * 0.6 + Math.sin(w * 7.3) * 0.4) * amp);
        e.setPitch(e.getPitch() + (float) (Math.sin(w * 3.7 + 1) * 0.6 + Math.sin(w * 8.1) * 0.4) * amp);
        e.setRoll(e.getRoll() + (float) Math.sin(w * 2.3) * amp);
    }

    @SubscribeEvent
    static void onFov(ViewportEvent.ComputeFov e)
    {
        float t = t();
        // Also covers idle, since t() returns -1 then.
        if (t < DREAD) return;
        // k runs 0 at DREAD to 1 at FLOOD; FOV ends about ×1.3 with a ±4% wobble scaled by k.
        float k = Mth.m_14036_((t - DREAD) / (FLOOD - DREAD), 0, 1);
        // swell + a breath on the lens
        e.setFOV(e.getFOV() * (1.0 + 0.3 * k * k + 0.04 * Math.sin(t * 30) * k));
    }

    /** A beat (a pulse of depth) or nothing, computed smoothly for render. */
    private static float heart(Minecraft mc, float t)
    {
        // schedule the real heartbeat sound: it slows down as the dread grows
        if (t >= nextBeat && t < FLOOD - 1.5f)
        {
            // The gap grows with the square of progress: 0.85 s at start, 1.2 s at t = 11.5, 2.25
            // s from t = 23.
            float gap = 0.85f + (1.4f * Mth.m_14036_(t / (FLOOD - 2), 0, 1))
                    * Mth.m_14036_(t / (FLOOD - 2), 0, 1);
            nextBeat = t + gap;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GodMod.CONFESS_HEART.get(), 1.0f - 0.15f * t / FLOOD, 0.9f));
        }
        // The gap is taken at the current t, so sinceBeat can come out slightly negative; the
        // max(0, …) below clamps it.
        float sinceBeat = t - (nextBeat - (0.85f + (1.4f * Mth.m_14036_(t / (FLOOD - 2), 0, 1))
                * Mth.m_14036_(t / (FLOOD - 2), 0, 1)));
        // Decay exp(-5s): 1 at the beat, about 0.08 half a second later; beats stop 1.5 s before
        // FLOOD.
        return t < FLOOD - 1.5f ? (float) Math.exp(-Math.max(0, sinceBeat) * 5) : 0;
    }

    static void renderHud(GuiGraphics g, DeltaTracker delta)
    {
        float t = t();
        if (t < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        int w = g.m_280182_(), h = g.m_280206_();

        // Past FLOOD only solid black is drawn; the breath has already fired by then, since end
        // passes 0.55 at t = 22.75.
        if (t > FLOOD) { g.m_280509_(0, 0, w, h, 0xFF000000); return; }

        float beat = heart(mc, t);
        float dread = Mth.m_14036_(t / FLOOD, 0, 1);

        // red-black tunnel: the classic vignette with heartbeat depth
        GodClient.vignette(g, mc, 0.35f + 0.6f * dread);
        // the depth of each beat deepens as the dread grows
        int pulse = Math.round((25f + 70f * dread) * beat);
        // Fills under alpha 8 are skipped; pulse peaks at 95, so it always fits the alpha byte.
        if (pulse >= 8) g.m_280509_(0, 0, w, h, (pulse << 24) | 0x5A0008);

        // desaturation: a grey bleed over the red after the world skips
        int grey = Math.round(60 * Mth.m_14036_((t - DREAD) / (FLOOD - DREAD), 0, 1));
        if (grey >= 8) g.m_280509_(0, 0, w, h, (grey << 24) | 0x1A1416);

        if (t >= DREAD) wounds(g, mc, t, w, h);

        // from black: one soft, slow breath
        float end = Mth.m_14036_((t - TEAR) / (FLOOD - TEAR), 0, 1);
        // breathed keeps the breath to one play per start().
        if (!breathed && end > 0.55f)
        {
            breathed = true;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GodMod.LAST_BREATH.get(), 0.9f, 1.0f));
        }
        // A cubic fade stays faint late: end 0.5 gives alpha 32, and end 1 gives 255.
        int dim = Math.round(255 * end * end * end);
        if (dim >= 8)
        {
            g.m_280509_(0, 0, w, h, dim << 24);
        }
    }

    private static void wounds(GuiGraphics g, Minecraft mc, float t, int w, int h)
    {
        int cx = w / 2, cy = h / 2;
        // One pixel unit per 180 px of screen height, never below 1.
        int px = Math.max(1, h / 180);
        for (int i = 0; i < WOUNDS; i++)
        {
            float born = DREAD + i * WOUND_EVERY;
            // Births are in ascending order, so the first unborn wound ends the loop; the last is
            // born at 18.4 s.
            if (t < born) break;
            // This runs every frame, so woundsHeard makes each wound's tear sound play only once.
            if (i >= woundsHeard)
            {
                woundsHeard = i + 1;
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        GodMod.FLESH_TEAR.get(), 0.8f + Draw.hash(i, 505) * 0.4f, 0.8f));
            }
            // each wound tears open, then all stretch further after TEAR
            float grow = Draw.smooth(Mth.m_14036_((t - born) / WOUND_GROWS, 0, 1))
                    * (1f + 0.25f * Mth.m_14036_((t - TEAR) / (FLOOD - TEAR), 0, 1));
            float ang = Draw.hash(i, 501) * Mth.f_144832_;
            float len = (0.35f + 0.6f * Draw.hash(i, 502)) * Math.max(w, h) * grow;
            float x = cx + (Draw.hash(i, 506) - 0.5f) * w * 0.15f;
            float y = cy + (Draw.hash(i, 507) - 0.5f) * h * 0.15f;
            float widen = 1f + 1.2f * Mth.m_14036_((t - TEAR) / (FLOOD - TEAR), 0, 1);
            // One 6 px segment per step until len is covered.
            for (int sgm = 0; sgm * 6 < len; sgm++)
            {
                ang += (Draw.hash(i * 97 + sgm, 503) - 0.5f) * 0.9f;
                float nx = x + Mth.m_14089_(ang) * 6;
                float ny = y + Mth.m_14031_(ang) * 6;
                // Thickness tapers from 3.5 to 0.5 pixel units along the wound, scaled by widen,
                // and never drops below px.
                int base = Math.max(px, Math.round(px * (3.5f - sgm * 6 / len * 3f) * widen));
                g.m_280509_(Math.round(Math.min(x, nx)) - base, Math.round(Math.min(y, ny)) - base,
                       Math.round(Math.max(x, nx)) + base, Math.round(Math.max(y, ny)) + base, 0xFF1A0004);
                g.m_280509_(Math.round(Math.min(x, nx)) - base / 2, Math.round(Math.min(y, ny)) - base / 2,
                       Math.round(Math.max(x, nx)) + base / 2 + 1, Math.round(Math.max(y, ny)) + base / 2 + 1, 0xFF9A0A14);
                if (Draw.hash(i * 31 + sgm, 504) < 0.12f)
                {
                    // a wet tear runs down slowly
                    float run = Mth.m_14036_((t - born - 1) * 8, 0, 30) * px;
                    g.m_280509_(Math.round(nx), Math.round(ny), Math.round(nx) + px, Math.round(ny + run), 0xFF6A0610);
                }
                x = nx; y = ny;
            }
        }
    }
}
