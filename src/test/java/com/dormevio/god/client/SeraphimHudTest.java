/*
 * Summons a seraphim and watches the client: its boss bar reaches the boss overlay under its own
 * translation key, and the vanilla bar event is canceled with an increment of 32. The camera's yaw
 * must also drift from the player's. Forgiving removes the seraphim and, one tick later, its bar.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;

class SeraphimHudTest {

    @Test
    void aSeraphimShowsItsOwnBossBarAndShakesTheCamera() {
        List<CustomizeGuiOverlayEvent.BossEventProgress> bars = new ArrayList<>();
        float[] shake = {0f};
        // LOWEST priority with receiveCanceled true lets the listeners see events after the mod's
        // handlers have canceled them.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, CustomizeGuiOverlayEvent.BossEventProgress.class, bars::add);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ViewportEvent.ComputeCameraAngles.class, e ->
                shake[0] = Math.max(shake[0], Math.abs(e.getYaw() - Game.client().f_91074_.m_146908_())));
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev summon");
        Game.ticks(20);

        // The bars shown by the client GUI's boss overlay, keyed by event id.
        var shown = Game.client().f_91065_.m_93090_().f_93699_.values();
        assertEquals(1, shown.size(), "the seraphim's bar reaches the client");
        LerpingBossEvent bar = shown.iterator().next();
        assertEquals("entity.god.seraphim", ((TranslatableContents) bar.m_18861_().m_214077_()).m_237508_());
        // Every recorded bar event must be canceled and carry an increment of 32.
        assertTrue(!bars.isEmpty() && bars.stream().allMatch(e -> e.isCanceled() && e.getIncrement() == 32),
                "the mod draws the bar itself, taller");
        assertTrue(shake[0] > 0.05f, "the camera shakes, by " + shake[0]);

        Game.type("/karma Dev forgive");
        Game.ticks(1);
        assertTrue(Game.client().f_91065_.m_93090_().f_93699_.isEmpty(), "the bar goes with the seraphim");
    }
}
