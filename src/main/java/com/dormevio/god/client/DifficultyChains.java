package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dormevio.god.GodMod;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Chains on the difficulty button. While the god is coming or here, any
 * attempt to change the difficulty is stopped and answered with a chain
 * wound around the button, a padlock and a metal rattle.
 * A bound player who reaches for Peaceful instead pleads: the server is
 * told, and the button stays chained for the rest of the session.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class DifficultyChains
{
    private DifficultyChains() {}

    private static final ResourceLocation SHEET =
            GodMod.id("textures/gui/chains.png");
    private static final int GROW_MS = 330, TIGHT_MS = 220, LOCK_MS = 360;

    // when the chain first closed / was last tugged, -1 = never
    private static long chainedAt = -1, shookAt = -1;
    private static boolean bound;
    private static boolean forever;

    /** Sets the bound state; a chained flag makes the chain permanent for the session. */
    public static void bound(boolean isBound, boolean chained)
    {
        bound = isBound;
        // OR-ed so a later call with false cannot release the chain; only logout clears it.
        forever |= chained;
    }

    @SubscribeEvent
    static void onLogout(net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut e)
    {
        // Clears everything so a chain cannot carry into the next world or server.
        forever = false; bound = false; shookAt = -1; chainedAt = -1;
    }

    private static boolean godNear()
    {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null
                && (com.dormevio.god.karma.KarmaSync.client.coming()
                    || com.dormevio.god.karma.KarmaSync.client.here());
    }

    /** The chain is shown (and felt) while the god is coming or here and
     *  the chain has closed, or always once it is permanent. */
    private static boolean on()
    {
        return forever || (godNear() && chainedAt >= 0);
    }

    /** The vanilla difficulty button on this screen, if any. */
    private static CycleButton<?> difficulty(Screen s)
    {
        for (var w : s.m_6702_())
            if (w instanceof CycleButton<?> b
                    && b.m_168883_() instanceof net.minecraft.world.Difficulty)
                return b;
        return null;
    }

    private static boolean over(AbstractWidget b, double mx, double my)
    {
        return mx >= b.m_252754_() && my >= b.m_252907_()
                && mx < b.m_252754_() + b.m_5711_() && my < b.m_252907_() + b.m_93694_();
    }

    /** Would this click move the button to Peaceful? */
    private static boolean toPeace(CycleButton<?> b, int step)
    {
        // Adding 3 in a four-value cycle is one step back, e.g. id 1 + 3 = 4 % 4 = 0.
        return net.minecraft.world.Difficulty.m_19029_(
                (((net.minecraft.world.Difficulty) b.m_168883_()).m_19028_() + step) % 4)
                == net.minecraft.world.Difficulty.PEACEFUL;
    }

    /** Stops the click while chained or while the god is near; a bound
     *  player's step to Peaceful becomes a plea that chains the button for
     *  good. Returns whether the input was eaten. */
    private static boolean attempt(CycleButton<?> b, int step)
    {
        // a plea: reaching for Peaceful while bound, with no god near
        boolean plea = !on() && !godNear() && bound && toPeace(b, step);
        // With no chain, no god near and no plea, the click passes through untouched.
        if (!on() && !godNear() && !plea) return false;
        long now = Util.m_137550_();
        // first must be read before forever is set below, because that flips on() and would lose
        // the louder first rattle.
        boolean first = !on();
        if (plea)
        {
            forever = true;
            com.dormevio.god.compat.PacketDistributor
                    .sendToServer(new com.dormevio.god.events.PeaceChains.Plea());
        }
        // Setting chainedAt is what makes on() true while the god stays near.
        if (first) chainedAt = now; // tight from the very first touch
        shookAt = now;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                GodMod.CHAINS.get(), first ? 1.0f : 1.25f, first ? 1.0f : 0.5f));
        return true;
    }

    // ---- input: eat the events before the button hears them ----

    @SubscribeEvent
    static void onClick(ScreenEvent.MouseButtonPressed.Pre e)
    {
        var b = difficulty(e.getScreen());
        if (b != null && over(b, e.getMouseX(), e.getMouseY())
                && attempt(b, net.minecraft.client.gui.screens.Screen.m_96638_() ? 3 : 1))
            e.setCanceled(true);
    }

    @SubscribeEvent
    static void onScroll(ScreenEvent.MouseScrolled.Pre e)
    {
        var b = difficulty(e.getScreen());
        if (b != null && over(b, e.getMouseX(), e.getMouseY())
                && attempt(b, e.getScrollDelta() > 0 ? 3 : 1))
            e.setCanceled(true);
    }

    @SubscribeEvent
    static void onKey(ScreenEvent.KeyPressed.Pre e)
    {
        var b = difficulty(e.getScreen());
        int k = e.getKeyCode();
        if (b != null && e.getScreen().m_7222_() == b
                && (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_SPACE || k == GLFW.GLFW_KEY_KP_ENTER)
                && attempt(b, net.minecraft.client.gui.screens.Screen.m_96638_() ? 3 : 1))
            e.setCanceled(true);
    }

    // ---- feel: close → rattle → padlock ----

    @SubscribeEvent
    static void onRender(ScreenEvent.Render.Post e)
    {
        // Clearing the timestamps makes the next chain replay its full closing animation.
        if (!on()) { shookAt = -1; chainedAt = -1; return; }
        var b = difficulty(e.getScreen());
        if (b == null) return;
        long now = Util.m_137550_();
        // A permanent chain with no closing time is backdated 10 s, past GROW, TIGHT and LOCK, so
        // it draws finished.
        if (chainedAt < 0) chainedAt = now - 10_000; // permanent: show finished
        GuiGraphics g = e.getGuiGraphics();
        float t = now - chainedAt;      // ms since the chain closed
        // With no tug, 10 000 ms puts it past the 400 ms rattle window.
        float shake = shookAt < 0 ? 10_000 : (now - shookAt);

        int x0 = b.m_252754_(), y0 = b.m_252907_();
        int x1 = x0 + b.m_5711_(), y1 = y0 + b.m_93694_();

        g.m_280168_().m_85836_();
        // Raised in z so the chain draws over the button; the pop below must match this push.
        g.m_280168_().m_252880_(0, 0, 400);

        // the button sinks into shadow as the chain closes
        float dark = Math.min(1f, t / GROW_MS);
        // Shadow alpha ramps from 0 to 144 over GROW_MS.
        g.m_280509_(x0, y0, x1, y1, ((int) (dark * 144)) << 24);

        coil(g, x0, y0, x1, y1, 0f, t, shake);
        if (forever) // while the lock holds, a second length trails
            coil(g, x0, y0, x1, y1, Mth.f_144830_, t - 60, shake);

        // the padlock drops over the dead button
        padlock(g, (x0 + x1) / 2f, (y0 + y1) / 2f, t - LOCK_MS, shake);

        RenderSystem.m_157429_(1, 1, 1, 1);
        g.m_280168_().m_85849_();

        // once the lock is permanent: a red flash as it settles
        float plead = t - LOCK_MS - 60; // ms since the padlock started + 60
        // A 450 ms flash whose alpha falls from 112 to 0.
        if (forever && plead >= 0 && plead < 450)
        {
            net.minecraft.client.gui.screens.Screen s = e.getScreen();
            g.m_280509_(0, 0, s.f_96543_, s.f_96544_,
                    ((int) ((1 - plead / 450f) * 112)) << 24 | 0x8A0A10);
        }
    }

    /** A chain wound around the button as a helix: links alternate between
     *  two sprites, front links are lit, back links are hidden behind the
     *  button; it unwinds from the centre outward, tightens, and rattles
     *  after each tug. */
    private static void coil(GuiGraphics g, int x0, int y0, int x1, int y1,
                             float phase, float t, float shake)
    {
        if (t < 0) return;                  // not linked yet
        float grow = Math.min(1f, t / GROW_MS);
        // Cubic ease-out: half of GROW_MS already gives 0.875.
        grow = 1f - (1f - grow) * (1f - grow) * (1f - grow);
        // once grown, the coil tightens
        float pull = Mth.m_14036_((t - GROW_MS) / (float) TIGHT_MS, 0, 1);
        // Smoothstep, so tightening starts and ends gently.
        pull = pull * pull * (3 - 2 * pull);
        float h = (y1 - y0) / 2f, cy = (y0 + y1) / 2f;
        // The radius shrinks from h+7 to h+2 as pull reaches 1.
        float r = h + 7 - 5 * pull;         // the ovals pull in, tightening
        float ax = x0 - 5, len = (x1 + 5) - ax;
        // One turn per 34 px of run, at least 3; a 200 px button gives len 210 and about 6.2
        // turns.
        float turns = Math.max(3f, len / 34f);

        // shaking is tangible jitter (decays over 400ms after each tug)
        float rattle = shake < 400 ? 1.4f * (1 - shake / 400f) : 0;

        // NaN marks the first sample, so no distance is walked from (0,0).
        float last = Float.NaN, lx = 0, ly = 0, walked = 0;
        int k = 0;
        // Links are spaced by walked arc length over 901 samples, not by parameter, so steep parts
        // don't bunch up.
        for (int i = 0; i <= 900; i++)
        {
            float s = i / 900f;
            float a = s * turns * Mth.f_144832_ + phase;
            float x = ax + s * len;
            float y = cy + r * Mth.m_14089_(a);
            if (!Float.isNaN(last)) walked += Mth.m_14116_((x - lx) * (x - lx) + (y - ly) * (y - ly));
            last = s; lx = x; ly = y;
            if (walked < 7f) continue;      // one link every ~7 px along the run
            // k counts every link slot, including those hidden or not yet grown, so ring and link
            // alternation stays fixed as the coil unwinds.
            walked = 0; k++;
            // unwinding from the centre outward
            float from = Math.abs(s - 0.5f) * 2f;
            // from is 0 at the centre and 1 at both ends; a link appears once grow passes it.
            if (from > grow) continue;
            boolean front = Mth.m_14031_(a) > 0;
            // back links are hidden behind the button
            if (!front && y > y0 - 1 && y < y1 + 1) continue;
            // Links within 1/12 of the growing edge shrink toward zero.
            float tip = Mth.m_14036_((grow - from) * 12, 0, 1); // ends taper
            float dy = rattle * Mth.m_14031_(shake / 30f + k);
            // direction along the run, in pixel space
            float du = len, dv = -r * Mth.m_14031_(a) * turns * Mth.f_144832_;
            float angle = (float) Math.atan2(dv, du); // follow the slope of the helix
            if (front)
            {
                // Front links are tinted 0.8 to 1.0; back links get a flat 0.45.
                float lit = 0.8f + 0.2f * Mth.m_14031_(a); // rim catches the light
                RenderSystem.m_157429_(lit, lit, lit, 1f);
            }
            else RenderSystem.m_157429_(0.45f, 0.45f, 0.45f, 1f);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x, y + dy, 0);
            g.m_280168_().m_252781_(com.mojang.math.Axis.f_252403_.m_252961_(angle));
            g.m_280168_().m_85841_(tip, tip, 1f);
            if (k % 2 == 0) // outer ring
                g.m_280163_(SHEET, -6, -4, 0, 0, 12, 8, 32, 32);
            else            // inner link
                g.m_280163_(SHEET, -6, -2, 12, 1, 12, 4, 32, 32);
            g.m_280168_().m_85849_();
        }
        RenderSystem.m_157429_(1, 1, 1, 1);
    }

    /** An iron padlock dropping shut: slams in, rebounds, settles. */
    private static void padlock(GuiGraphics g, float cx, float cy, float t, float shake)
    {
        if (t < 0) return;
        float k = Math.min(1f, t / 140f);
        // k reaches 1 at 140 ms; pop goes from 0, overshoots to about 1.05 near k = 0.8, then
        // settles at 1.
        float pop = k < 1 ? 1 + 2.7f * (k - 1) * (k - 1) * (k - 1) + 1.7f * (k - 1) * (k - 1) : 1;
        // The drop swing decays with a 260 ms time constant, and each tug adds up to 8 more,
        // fading over 400 ms.
        float swing = (float) (Math.sin(t / 70f) * 12 * Math.exp(-t / 260f))
                + (shake < 400 ? (float) Math.sin(shake / 40f) * 8 * (1 - shake / 400f) : 0);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy - 6, 0);
        g.m_280168_().m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(swing));
        g.m_280168_().m_85841_(1.5f * pop, 1.5f * pop, 1f);
        // The sprite hangs down from the translated point, so the swing pivots at its top.
        g.m_280163_(SHEET, -6, 0, 0, 10, 13, 16, 32, 32);
        g.m_280168_().m_85849_();
    }
}
