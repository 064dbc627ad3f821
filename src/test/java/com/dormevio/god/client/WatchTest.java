package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.mojang.blaze3d.systems.RenderSystem;

import org.junit.jupiter.api.Test;

class WatchTest {

    @Test
    void theWatchingScenesShowAndPass() {
        Scenes.paced();
        Game.dev().m_146922_(0);
        for (String id : new String[]{"silhouette", "footsteps", "peek", "whisper", "feathers"})
            Game.type("/karma Dev event " + id);
        assertTrue(Watch.eyeFrame() >= 0, "a shape stands off to one side");
        assertTrue(Watch.peeking());
        assertTrue(Scenes.<Integer>state(Watch.class, "stepsLeft") > 0);
        assertTrue(Scenes.<Integer>state(Watch.class, "featherAge") >= 0);
        Game.ticks(110);
        assertTrue(RenderSystem.m_157199_() < 100, "fog closes in around the shape");
        assertEquals("Forgive Me. That was not meant for you.", Game.chat().get(0));
        assertFalse(Game.chat().stream().anyMatch(line -> line.startsWith("xkxz")), "the whisper was taken back");
        // Looking round until it is seen: it lunges and bursts.
        for (int yaw = 0; yaw < 360 && Watch.eyeFrame() >= 0; yaw += 10) {
            Game.dev().m_146922_(yaw);
            Game.ticks(1);
        }
        Game.ticks(10);
        assertEquals(-1, Watch.eyeFrame());
        Game.ticks(1100);
        assertFalse(Watch.peeking());
        assertEquals(0, Scenes.<Integer>state(Watch.class, "stepsLeft"));
        assertEquals(-1, Scenes.<Integer>state(Watch.class, "featherAge"));
        assertTrue(RenderSystem.m_157199_() > 150, "the fog lifts");
        Scenes.unpaced();
    }
}
