/*
 * Drives the karma HUD through chat commands typed as Dev and checks the private static state of
 * GodClient, read by reflection through Client.field, that decides what the layer draws. The first
 * test sets karma to 40 and checks the bar's alpha and anchor. It then fires the all-seeing-eye
 * event over a hotbar filled with one item and follows the theft until the eye item sits in the
 * robbed slot. The second test breaks every commandment and follows the ascent, the reveal and the
 * countdown, recording which overlays Forge cancels along the way. Each test opens with forgive so
 * karma left by earlier tests does not leak in.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.karma.KarmaSync;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;

class KarmaHudTest {

    /** A private static of GodClient: the state that decides what the karma layer shows. */
    static Object hud(String field) {
        // Returns the field as a bare Object, so each caller casts it to the type it expects and a
        // wrong name or type fails the test at once.
        return Client.field(GodClient.class, field);
    }

    @Test
    void theBarFollowsKarmaAndTheEyeStealsAnItem() {
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev set 40");
        assertEquals(40f, KarmaSync.client.karma());
        assertEquals(1f, (float) hud("hudAlpha"));
        // The expected anchor works out to 480 / 2 = 240, less 39 and 2, which gives 199.
        assertEquals(480 / 2 - 39 - 2, (int) hud("anchorBarY"), "the bar sits above the hotbar rows");

        // Every one of the nine hotbar slots gets the same item, so the stolen stack matches
        // whichever slot the eye picks.
        for (int slot = 0; slot < 9; slot++) Game.dev().m_150109_().m_6836_(slot, new ItemStack(Items.f_42406_));
        Game.type("/karma Dev event all_seeing_eye");
        int slot = (int) hud("theftSlot");
        assertTrue(((ItemStack) hud("theftStack")).m_150930_(Items.f_42406_), "the eye carries off the slot's item");
        Client.play(100);
        // The check compares wall-clock milliseconds against theftStart, so the 100 steps of
        // Client.play must span at least five seconds.
        assertTrue(Util.m_137550_() - (long) hud("theftStart") >= 5000, "the theft has run its course");
        assertTrue(Game.dev().m_150109_().m_8020_(slot).m_150930_(GodMod.ALL_SEEING_EYE.get()));
    }

    @Test
    void theGodAscendsThenCountsDownThenIsHere() {
        Set<ResourceLocation> hidden = new HashSet<>();
        // LOWEST priority with receiveCanceled true lets this listener run after the mod's
        // handlers and still see events they canceled; it records the id of each canceled overlay.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiOverlayEvent.Pre.class, e -> {
            if (e.isCanceled()) hidden.add(e.getOverlay().id());
        });
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev break all");
        assertTrue(KarmaSync.client.ascending());
        Game.ticks(300);   // 15 s into the ascent: the messages are over, the HUD has faded
        assertTrue(KarmaSync.client.ascending());
        assertTrue((float) hud("hudAlpha") <= 0.01f);
        assertTrue(hidden.contains(new ResourceLocation("minecraft", "chat_panel")), "other overlays fade out");
        assertFalse(hidden.contains(GodMod.id("karma")));

        // From tick 300 to the reveal at 852, plus 3 seconds at 20 ticks each: 552 + 60 = 612 more
        // ticks.
        Game.ticks(852 - 300 + 20 * 3);   // the reveal, then three seconds of countdown
        KarmaSync k = KarmaSync.client;
        assertTrue(k.coming() && !k.ascending());
        assertTrue((boolean) hud("revealed"));
        // The countdown text is minutes and seconds, zero-padded; for example, 125 seconds left
        // gives "02:05".
        assertEquals(String.format("%02d:%02d", k.secondsLeft() / 60, k.secondsLeft() % 60), hud("lastTime"));
        assertTrue((float) hud("hudAlpha") > 0.5f, "the HUD comes back after the reveal");

        Game.ticks(k.countdownTicks() + 20);   // and a second of "here"
        assertTrue(KarmaSync.client.here());
        assertFalse(KarmaSync.client.coming());
        assertEquals(-1, (int) hud("lastFrame"), "the scene is cleared for the next one");
        // Forgiving ends the arrival as well, so the next test starts clean.
        Game.type("/karma Dev forgive");
        assertFalse(KarmaSync.client.here());
    }
}
