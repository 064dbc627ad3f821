package com.dormevio.god.client;

import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.entity.Follower;

import java.util.Random;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side dread around followers: music, glitches, camera shake and screen overlays. */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class FollowerFx {

    /**
     * Dread is 0 beyond DREAD and rises linearly to 1 at distance 0. Static starts inside HUNT, so
     * it begins farther out than dread does.
     */
    private static final double DREAD = 24, HUNT = 56;
    /**
     * The gap between the two thresholds stops the music from flickering on and off when a
     * follower hovers near one distance. Between 20 and 30 it keeps whatever state it had.
     */
    private static final double MUSIC_ON = 20, MUSIC_OFF = 30;
    private static final long BLINK_MS = 160, JOLT_MS = 300;
    private static final int SAYINGS = 8;

    private static final RandomSource RNG = RandomSource.m_216327_();

    // When the player last caught a follower moving in view.
    private static long blinkAt = -10000L;

    // The current glitch: when it ends and how strong it is.
    private static long glitchUntil = 0L;
    /**
     * Float.MAX_VALUE means no follower that is not rising is within range. dread() then gives 0
     * and every HUNT check fails.
     */
    private static float near = Float.MAX_VALUE;
    private static float rise = 0f;
    private static float glitch = 0f;
    private static Component said;
    // Where the whispered line is centred, as fractions of the screen.
    private static float sayX;
    private static float sayY;
    private static SimpleSoundInstance music;
    private static SimpleSoundInstance crackle;

    private static final String JUNK = "#%&@$\u0416\u0429\u042b\u2593\u2592\u2591\u2588\u00a4\u00a7";

    private FollowerFx() {}

    /**
     * A follower moved. If it is close and within the player's view cone, the screen blinks and
     * glitches.
     */
    public static void moved(Follower follower) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        Vec3 eye = mc.f_91063_.m_109153_().m_90583_();
        Vec3 toIt = follower.m_146892_().m_82546_(eye);
        // A dot product above 0.55 means the follower is within about 57 degrees of the look
        // direction, and it must also be closer than 48 blocks.
        if (toIt.m_82553_() < 48 && mc.f_91074_.m_20252_(1f).m_82526_(toIt.m_82541_()) > 0.55) {
            blinkAt = Util.m_137550_();
            glitch(420, 0.9f, 0.5f);
        }
    }

    /**
     * Start a glitch: replaces the static crackle and, by chance, picks a whispered line to show.
     */
    private static void glitch(long ms, float amount, float talkChance) {
        long now = Util.m_137550_();
        // Skip if it would end no later and be no stronger than the current one.
        if (now + ms <= glitchUntil && amount <= glitch) return;
        glitchUntil = now + ms;
        glitch = amount;
        SoundManager sm = Minecraft.m_91087_().m_91106_();
        if (crackle != null) sm.m_120399_(crackle);
        sm.m_120367_(crackle = SimpleSoundInstance.m_119755_(GodMod.STATIC.get(),
                0.8f + RNG.m_188501_() * 0.5f, 0.25f + 0.45f * amount));
        // This is cleared when the talk roll fails, so a replacing glitch can silence a line that
        // was already showing.
        said = RNG.m_188501_() < talkChance ? Component.m_237115_("god.follower.say." + RNG.m_188503_(SAYINGS)) : null;
        sayX = 0.2f + RNG.m_188501_() * 0.6f;
        sayY = 0.2f + RNG.m_188501_() * 0.6f;
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // These are reset before the world check, so leaving the world drops the vignette, static
        // and shake on the next tick.
        near = Float.MAX_VALUE;
        rise = 0f;
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            stopMusic(mc);
            return;
        }

        for (Follower f : mc.f_91073_.m_45976_(Follower.class, mc.f_91074_.m_20191_().m_82400_(64))) {
            float d = f.m_20270_(mc.f_91074_);
            if (f.rising()) {
                // A rising follower shakes the view, fading over its first 45 ticks and with distance.
                rise = Math.max(rise, Math.max(0f, 1f - f.f_19797_ / 45f) * Math.max(0f, 1f - d / 64f));
            }
            else near = Math.min(near, d);
        }

        // Music starts when one comes close and stops once they are far enough away.
        if (near < MUSIC_ON && (music == null || !mc.m_91106_().m_120403_(music))) {
            mc.m_91106_().m_120367_(music = SimpleSoundInstance.m_119755_(GodMod.FOLLOWER_NEAR.get(), 1f, 0.7f));
        }
        else if (near > MUSIC_OFF) {
            stopMusic(mc);
        }

        // The crackle outlives its glitch by up to one tick, because it is only stopped here.
        if (crackle != null && Util.m_137550_() > glitchUntil) {
            mc.m_91106_().m_120399_(crackle);
            crackle = null;
        }

        // Random local glitches, more frequent and stronger as dread rises.
        if (near < HUNT && !mc.m_91104_()) {
            float dread = dread();
            // The chance per tick is 0.6% at dread 0 and 5.6% at dread 1. The glitch lasts 120 to
            // 449 ms.
            if (RNG.m_188501_() < 0.006f + 0.05f * dread) {
                glitch(120 + RNG.m_188503_(330), 0.2f + 0.65f * dread + RNG.m_188501_() * 0.15f,
                        0.15f + 0.4f * dread);
            }
        }
    }

    private static float dread() {
        // For example, near = 6 gives 1 - 6/24 = 0.75.
        return near < DREAD ? (float) (1.0 - near / DREAD) : 0f;
    }

    private static void stopMusic(Minecraft mc) {
        if (music != null) mc.m_91106_().m_120399_(music);
        music = null;
    }

    /** Shakes the camera while a follower rises nearby and briefly after a blink. */
    @SubscribeEvent
    static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        // blinkAt starts at -10000, so there is no jolt or flash before the first blink.
        float since = Util.m_137550_() - blinkAt;
        float amount = rise * 2.2f;
        // The jolt adds up to 3 degrees and decays linearly over JOLT_MS. At 150 ms it adds 1.5.
        if (since < JOLT_MS) amount += 3f * (1f - since / JOLT_MS);
        if (amount <= 0f) return;
        // World time plus the partial tick keeps the shake smooth between ticks. The unrelated
        // sine frequencies stop it from looking periodic.
        double t = mc.f_91073_.m_46467_() + event.getPartialTick();
        event.setYaw(event.getYaw() + amount * (float) (Math.sin(t * 2.9) * 0.6 + Math.sin(t * 5.3) * 0.4));
        event.setPitch(event.getPitch() + amount * (float) (Math.sin(t * 3.7 + 1.0) * 0.6 + Math.sin(t * 6.1) * 0.4));
        event.setRoll(event.getRoll() + amount * (float) Math.sin(t * 2.1 + 2.0) * 0.4f);
    }

    /**
     * Screen overlays scaled by dread: tearing, static, vignette, pulsing red bands, whispered
     * text and the blink flash.
     */
    static void renderHud(GuiGraphics gui, DeltaTracker delta) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        int w = gui.m_280182_(), h = gui.m_280206_();
        long now = Util.m_137550_();
        float dread = dread();
        boolean torn = now < glitchUntil;

        if (torn) Dread.tearScreen(gui, glitch, false);
        if (near < HUNT) Dread.renderStatic(gui, (float) (0.35 * (1.0 - near / HUNT)) + 1.6f * dread + (torn ? 1.2f * glitch : 0f));
        if (dread > 0f || rise > 0f) {
            GodClient.vignette(gui, mc, Math.min(1f, 0.2f + 0.6f * dread + 0.5f * rise));
        }
        if (dread > 0.55f) {
            // Heartbeat-paced red bands at the top and bottom edges.
            float heart = (float) Math.pow(Math.max(0, Math.sin(now / 1000.0 * Math.PI * (1.2 + 1.3 * dread))), 6);
            // Bands fade in from dread 0.55 and reach alpha 70 at dread 1. The sixth power turns
            // the sine into short beats, one every 2/(1.2+1.3*dread) s, which is 0.8 s at full
            // dread.
            int alpha = Math.round(70f * heart * (dread - 0.55f) / 0.45f);
            int bar = Math.max(8, w / 9);
            for (int i = 0; i < 4; i++) {
                // The four layers overlap at the edge, and each is shorter and fainter than the
                // last, so opacity builds toward the screen edge.
                int c = Math.round(alpha * (4 - i) / 4f) << 24 | 0x700008;
                int skew = bar * i / 4;
                gui.m_280509_(0, 0, w, bar - skew, c);
                gui.m_280509_(0, h - bar + skew, w, h, c);
            }
        }
        if (torn && said != null) saying(gui, mc, w, h, now);

        // The blink answers a look with a flash.
        float since = now - blinkAt;
        if (since < BLINK_MS) {
            float blink = 1f - since / BLINK_MS;
            // A near-opaque black flash comes first, then a red tint that reaches full strength
            // once dread is 0.5.
            gui.m_280509_(0, 0, w, h, Math.round(235f * blink) << 24);
            gui.m_280509_(0, 0, w, h, Math.round(60f * blink * Mth.m_14036_(dread * 2f, 0f, 1f)) << 24 | 0x5a0008);
        }
    }

    /**
     * A whisper laid over the glitch: the text cut into horizontal strips, each with its own
     * shove, drawn over a black outline with chromatic-aberration copies and some letters swapped
     * for noise. Now and then a frame skips it entirely.
     */
    private static void saying(GuiGraphics gui, Minecraft mc, int w, int h, long now) {
        // About one frame in eight drops the whisper, which makes it flicker.
        if (RNG.m_188501_() < 0.12f) return;
        String text = said.getString();
        // Scale snaps to half steps and is never below 2. For example, glitch 0.9 gives
        // round(6.88)/2 = 3.5.
        float scale = Math.max(2f, Math.round((2f + glitch * 1.6f) * 2f) / 2f);
        float lineH = 9f * scale;
        // The extra 1 px per gap matches the per-letter advance in letters().
        float lineW = mc.f_91062_.m_92895_(text) * scale + (text.length() - 1) * scale;
        float x = Mth.m_14036_(w * sayX - lineW / 2f, 4f, w - lineW - 4f);
        float y = Mth.m_14036_(h * sayY - lineH / 2f, 4f, h - lineH - 4f);
        // Shove and letter jitter are seeded from 70 ms buckets, so they hold steady across the
        // frames inside each bucket.
        long frame = now / 70L;
        int strips = 3 + RNG.m_188503_(3);
        for (int s = 0; s < strips; s++) {
            int top = Math.round(y - 2f + (lineH + 4f) * s / strips);
            int bot = Math.round(y - 2f + (lineH + 4f) * (s + 1) / strips);
            Random sr = new Random(frame * 17 + s);
            float shove = sr.nextFloat() < 0.4f ? (sr.nextFloat() - 0.5f) * 14f * glitch : 0f;
            // Drawing is clipped to this strip's rows, so each strip shows only its own slice of
            // the shoved text.
            gui.m_280588_(0, top, w, bot);
            letters(gui, mc, text, x + shove, y, scale, frame);
            gui.m_280618_();
        }
    }

    private static void letters(GuiGraphics gui, Minecraft mc, String text, float x, float y, float scale, long frame) {
        // The seed ignores the strip, so every strip draws identical letters and only the shove
        // differs.
        Random r = new Random(frame * 31 + said.hashCode());
        float split = 0.5f + glitch * 1.2f;  // chromatic fringe, unscaled px
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            float jx = (r.nextFloat() - 0.5f) * 1.4f * scale * glitch;
            float jy = (r.nextFloat() - 0.5f) * 1.2f * scale * glitch;
            String ch = r.nextFloat() < 0.07f + 0.1f * glitch && c != ' '
                    ? String.valueOf(JUNK.charAt(r.nextInt(JUNK.length()))) : String.valueOf(c);
            boolean white = r.nextFloat() < 0.08f;
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(x + jx, y + jy, 0);
            gui.m_280168_().m_85841_(scale, scale, 1);
            // Nine copies at one-pixel offsets form the translucent black outline.
            for (int sx = -1; sx <= 1; sx++)
                for (int sy = -1; sy <= 1; sy++)
                    gui.m_280056_(mc.f_91062_, ch, sx, sy, 0x90000000, false);
            // The offset is divided by scale because the pose is already scaled. Glitch 0.9 gives
            // about 3.2 screen px of fringe on each side.
            float off = split / scale * 2f;
            // These three moves add up to zero, so the main glyph lands back on the origin.
            gui.m_280168_().m_252880_(-off, 0, 0);
            gui.m_280056_(mc.f_91062_, ch, 0, 0, 0x6000d8ff, false);
            gui.m_280168_().m_252880_(off * 2f, 0, 0);
            gui.m_280056_(mc.f_91062_, ch, 0, 0, 0x80ff0a1e, false);
            gui.m_280168_().m_252880_(-off, 0, 0);
            gui.m_280056_(mc.f_91062_, ch, 0, 0, white ? 0xfff4e8e8 : 0xffc2001c, false);
            gui.m_280168_().m_85849_();
            // The layout advances by the original character, so swapped-in noise never shifts the
            // letters after it.
            x += (mc.f_91062_.m_92895_(String.valueOf(c)) + 1) * scale;
        }
    }
}
