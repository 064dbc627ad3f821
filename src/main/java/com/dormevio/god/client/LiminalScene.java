/*
 * Adds the client-side effects near the white room: close white fog, near-white fog colour, a
 * looping hum, and white bands drawn inward from the screen edges. All of them check the same
 * proximity test. The tick handler starts the hum on entry and restarts it if it has stopped. It
 * stops the hum on exit, and the sound also stops itself when the test fails.
 */
package com.dormevio.god.client;

import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.events.Bells;
import com.dormevio.god.events.Help;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Liminal-space dressing near the white room: close white fog, a looping background hum,
 *  and soft white vignette edges. */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class LiminalScene {

    private LiminalScene() {
    }

    static boolean here(Minecraft mc) {
        // The player must be in the Help.DIM dimension and within a Manhattan distance under 16 of
        // the room. An offset of (10,3,2) sums to 15 and counts; (10,4,2) sums to 16 and does not.
        return mc.f_91073_ != null && mc.f_91074_ != null
                && mc.f_91073_.m_46472_() == Help.DIM
                && mc.f_91074_.m_20183_().m_123333_(Bells.WHITE_ROOM) < 16;
    }

    @SubscribeEvent(receiveCanceled = true)
    static void onFog(ViewportEvent.RenderFog e) {
        if (!here(Minecraft.m_91087_())) return;
        // Thick close fog so the room floats in an empty bright nowhere.
        e.setNearPlaneDistance(-2f);
        e.setFarPlaneDistance(9f);
        // Cancelling makes the changed near and far distances take effect; the negative near plane
        // starts the fog at the camera.
        e.setCanceled(true);
    }

    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor e) {
        if (!here(Minecraft.m_91087_())) return;
        e.setRed(0.98f);
        e.setGreen(0.98f);
        e.setBlue(0.98f);
    }

    private static final class Hum extends AbstractTickableSoundInstance {
        Hum() {
            super(GodMod.LIMINAL_HUM.get(), SoundSource.AMBIENT, SoundInstance.m_235150_());
            this.f_119578_ = true; // loops
            this.f_119579_ = 0; // no delay between loops
            this.f_119573_ = 0.55f;
            // The sound plays relative to the listener, so its volume does not depend on where the
            // player stands.
            this.f_119582_ = true;
        }

        @Override
        public void m_7788_() {
            // Stop once the player leaves the white room.
            if (!here(Minecraft.m_91087_())) m_119609_();
        }
    }

    /**
     * The single live hum instance, shared between the tick handler and the sound's own tick.
     */
    private static Hum hum;

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        boolean in = here(mc);
        // A hum that stopped itself, or was stopped by the sound engine, is replaced while the
        // player is still near the room.
        if (in && (hum == null || hum.m_7801_())) {
            mc.m_91106_().m_120367_(hum = new Hum());
        }
        if (!in && hum != null) {
            mc.m_91106_().m_120399_(hum);
            hum = null;
        }
    }

    /** White vignette fading in from the screen edges. */
    static void renderHud(GuiGraphics g, DeltaTracker delta) {
        if (!here(Minecraft.m_91087_())) return;
        int w = g.m_280182_();
        int h = g.m_280206_();
        // For a screen 240 high the band is 40 pixels; for short screens it is at least 8.
        int band = Math.max(8, h / 6);
        for (int i = 0; i < band; i += 2) {
            // Alpha falls off quadratically: i=0 gives 90, i=20 gives 23, i=28 gives 8. At i=30 it
            // is 6, so that strip is skipped.
            int a = Math.round(90 * (1f - (float) i / band) * (1f - (float) i / band));
            if (a < 8) continue;
            int c = (a << 24) | 0xFFFFFF;
            // Each pass fills a 2-pixel strip on all four edges, and strips overlap at the
            // corners.
            g.m_280509_(0, i, w, i + 2, c);
            g.m_280509_(0, h - i - 2, w, h - i, c);
            g.m_280509_(i, 0, i + 2, h, c);
            g.m_280509_(w - i - 2, 0, w - i, h, c);
        }
    }
}
