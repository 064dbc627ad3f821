package com.dormevio.god.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;

import java.util.Comparator;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A client-side jump scare: a frozen frame, a stretch of black fog and screen tears
 * during which a nearby mob glows red through a local scoreboard team, then a white
 * flash with a scream. The team membership is removed again afterwards.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Screamer {
    private Screamer() {}

    /**
     * LENGTH only sets when the state is reset (2.65 s). The HUD timeline is 0 to 0.75 s frozen,
     * 0.75 to 1.5 s black fog and tears, then the flash until 1.95 s.
     */
    public static final float LENGTH = 1.65f;
    private static final float FREEZE = 0.75f; // end of the frozen frame
    private static final float FLASH = 1.5f;
    private static final String TEAM = "god_doom";
    private static final RandomSource RNG = RandomSource.m_216327_();

    private static long at = -1L;     // client millis when it started (-1 = idle)
    private static int victim = -1;   // entity id turned blood red
    private static TextureTarget stuck;
    private static boolean grabbed;
    private static boolean flashed;

    public static void start() {
        Minecraft mc = Minecraft.m_91087_();
        // Does nothing without a player and a level.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        at = Util.m_137550_();
        flashed = false;
        grabbed = false;

        // who turns red: the entity under the crosshair, else the nearest living thing
        Entity v = mc.f_91076_;
        // The crosshair target is used only if it is living. Otherwise the nearest living entity
        // in the player's box grown by 6 blocks is chosen, leaving out the player.
        if (!(v instanceof LivingEntity)) {
            v = mc.f_91073_.m_6443_(LivingEntity.class, mc.f_91074_.m_20191_().m_82400_(6.0),
                    e -> e != mc.f_91074_).stream()
                    .min(Comparator.comparingDouble(e -> e.m_20280_(mc.f_91074_)))
                    .orElse(null);
        }
        // -1 means nobody glows.
        victim = v == null ? -1 : v.m_19879_();

        // all other sounds stop; a buzzing freeze instead
        mc.m_91106_().m_120405_();
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.FREEZE_BUZZ.get(), 1f, 0.8f));
    }

    private static float elapsedSeconds() {
        // Returns -1 when idle, which is below FREEZE, so the fog and glow handlers stay off.
        return at < 0 ? -1f : (Util.m_137550_() - at) / 1000f;
    }

    // ---- the victim glows red only while the fog is black

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        float t = elapsedSeconds();
        if (mc.f_91073_ == null) return;
        Scoreboard sb = mc.f_91073_.m_6188_();
        // Null once the entity is gone. Its team entry is then left as it is.
        Entity v = victim < 0 ? null : mc.f_91073_.m_6815_(victim);

        // glowing only from the end of the freeze until the flash
        boolean blood = t >= FREEZE && t < FLASH;
        if (v != null && blood) {
            // The team is created once per scoreboard and reused. Its colour gives the glow its
            // red.
            PlayerTeam team = sb.m_83489_(TEAM);
            if (team == null) {
                team = sb.m_83492_(TEAM);
                team.m_83351_(ChatFormatting.DARK_RED);
            }
            if (sb.m_83500_(v.m_6302_()) != team) sb.m_6546_(v.m_6302_(), team);
            v.m_146915_(true);
        } else if (v != null && sb.m_83500_(v.m_6302_()) != null && sb.m_83500_(v.m_6302_()).m_5758_().equals(TEAM)) {
            sb.m_83495_(v.m_6302_());
            v.m_146915_(false);
        }

        // fully clean up at end
        if (t > LENGTH + 1.0f) at = -1L;
    }

    // ---- fog: near-total blindness between the freeze and the flash

    @SubscribeEvent(receiveCanceled = true)
    static void onFog(ViewportEvent.RenderFog evt) {
        float t = elapsedSeconds();
        if (t < FREEZE || t >= FLASH) return; // only after the freeze and before the flash
        evt.setNearPlaneDistance(0f);
        // The fog closes in at 0.1 blocks. Cancelling is what makes these distances apply.
        evt.setFarPlaneDistance(0.1f);
        evt.setCanceled(true);
    }

    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor evt) {
        float t = elapsedSeconds();
        if (t < FREEZE || t >= FLASH) return;
        evt.setRed(0f); evt.setGreen(0f); evt.setBlue(0f);
    }

    // ---- hide every other HUD layer while it runs

    @SubscribeEvent
    static void onLayer(RenderGuiOverlayEvent.Pre evt) {
        float t = elapsedSeconds();
        if (t < 0 || t >= 1.95f) return;
        ResourceLocation own = GodMod.id("screamer");
        // Every layer except this mod's own screamer overlay is hidden until 1.95 s.
        if (!evt.getOverlay().id().equals(own)) evt.setCanceled(true);
    }

    static void renderHud(GuiGraphics gg, DeltaTracker delta) {
        float t = elapsedSeconds();
        if (t < 0 || t > 1.95f) return;
        Minecraft mc = Minecraft.m_91087_();
        int w = gg.m_280182_(), h = gg.m_280206_();

        if (t < FREEZE) {
            // the stillness: one grabbed frame held in place
            if (!grabbed) {
                // Flush what has been drawn so the grabbed frame includes it.
                gg.m_280262_();
                stuck = Dread.grabInto(mc, stuck);
                grabbed = true;
            }
            Dread.showStill(gg, stuck, w, h);
            // The last 60 ms of the freeze are black.
            if (t > FREEZE - 0.06f) {
                // the freeze ends in a hard cut to black
                gg.m_280509_(0, 0, w, h, 0xFF000000);
            }
        } else if (t < FLASH) {
            // the break: random screen tears
            if (RNG.m_188501_() < 0.55f) Dread.tearScreen(gg, 0.5f + RNG.m_188501_() * 0.5f);
            // and now and then a whole frame of nothing
            if (RNG.m_188501_() < 0.08f) gg.m_280509_(0, 0, w, h, 0xFF000000);
        } else {
            // the flash: the scream plays and a white flash fades out over black
            float f = (t - FLASH) / (1.95f - FLASH);
            // The flag makes the scream play only once per start.
            if (!flashed) { flashed = true;
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.SCREAMER.get(), 1f, 1f)); }
            // Alpha reaches 0 at f ≈ 0.71, about 0.32 s into the flash.
            int a = Math.round(255f * Math.max(0f, 1f - f * 1.4f));
            gg.m_280509_(0, 0, w, h, 0xFF000000);
            if (a > 0) gg.m_280509_(0, 0, w, h, (a << 24) | 0xFFFFFF);
        }
    }
}
