/*
 * Sends each endgame scene to the client as a packet and follows Doom's static state until the
 * scene ends. A scene is over when kind is back at -1. Each scene is checked at its own marks: the
 * typed name, the music stopping for the song, the glass cracking and breaking, and a blood moon
 * with red fog that lasts until dawn.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.Events;
import com.dormevio.god.karma.Config;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.sounds.Music;

import org.junit.jupiter.api.Test;

class DoomTest {

    /**
     * Sends the scene to the player and, one tick later, checks that Doom took it as its kind.
     */
    private static void scene(int kind) {
        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(kind));
        Game.ticks(1);
        assertEquals(kind, Doom.kind);
    }

    @Test
    void theEndgameScenesPlayOutTheirLength() {
        scene(Events.Scene.NAME);
        assertEquals(System.getProperty("user.name"), Doom.name, "meta_horror spells the computer's user name");
        Game.ticks(118);
        // After 118 ticks the whole name is typed, but never more than 25 characters. 41 ticks
        // later the scene has ended.
        assertEquals(Math.min(Doom.name.length(), 25), Doom.typed);
        Game.ticks(41);
        assertEquals(-1, Doom.kind);

        Music music = new Music(GodMod.NIGHT_WATCH.getHolder().orElseThrow(), 20, 200, true);
        Game.client().m_91397_().m_120184_(music);
        // Music started just before the scene must be stopped by it, and the song's 85 s run out
        // before kind resets.
        scene(Events.Scene.END_SONG);
        assertFalse(Game.client().m_91397_().m_120187_(music), "the music stops for the song");
        Game.ticks(85 * 20);
        assertEquals(-1, Doom.kind);

        scene(Events.Scene.GLASS);
        assertFalse(Doom.cracks.isEmpty());
        Game.ticks(Doom.GLASS_HANG);
        assertTrue(Doom.broke);
        Game.ticks(40);
        assertEquals(-1, Doom.kind);
    }

    @Test
    void withoutMetaHorrorTheNameIsThePlayers() {
        // META_HORROR is switched back on right after the scene, so later tests keep it.
        Config.META_HORROR.set(false);
        scene(Events.Scene.NAME);
        Config.META_HORROR.set(true);
        assertEquals("Dev", Doom.name);
    }

    @Test
    void aBloodMoonShowsUntilDawn() {
        Game.dev().m_284548_().m_8615_(18000);
        scene(Events.Scene.BLOOD_MOON);
        Game.ticks(100);
        assertTrue(Doom.bloodMoon());
        // The first fog colour component must be greater than the third while the moon shows.
        assertTrue(RenderSystem.m_157198_()[0] > RenderSystem.m_157198_()[2], "red fog");
        // At 25000 the night is over and the blood moon must stop at once.
        Game.dev().m_284548_().m_8615_(25000);
        Game.ticks(1);
        assertFalse(Doom.bloodMoon());
    }
}
