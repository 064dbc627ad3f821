/*
 * Fires five watching scenes at once while Client.paced is active and checks that each starts.
 * Over 110 ticks it counts the blink sounds and checks the fog, the apology line and the withdrawn
 * whisper. Dev is then turned to look at the shape, which ends the eye within 12 ticks. After 1100
 * more ticks every scene has ended and the fog has lifted.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WatchTest {

    @Test
    void theWatchingScenesShowAndPass() {
        Client.paced();
        // Yaw 0 gives Dev a known facing before the scenes pick where to stand.
        Game.dev().m_146922_(0);
        for (String id : new String[]{"silhouette", "footsteps", "peek", "whisper", "feathers"})
            Game.type("/karma Dev event " + id);
        assertTrue(Watch.eyeFrame() >= 0, "a shape stands off to one side");
        assertTrue(Watch.peeking());
        assertTrue(Client.<Integer>field(Watch.class, "stepsLeft") > 0);
        assertTrue(Client.<Integer>field(Watch.class, "featherAge") >= 0);
        Set<SoundInstance> blinks = new HashSet<>();
        for (int i = 0; i < 110; i++) {
            Game.ticks(1);
            // A set keeps each sound instance once, even if it plays across several ticks.
            Client.sounds().stream().filter(sound -> sound.m_7904_().m_135815_().equals("blink")).forEach(blinks::add);
        }
        assertEquals(1, blinks.size(), "one blink as the watcher shows itself");
        assertTrue(RenderSystem.m_157199_() < 100, "fog closes in around the shape");
        assertEquals("Forgive Me. That was not meant for you.", Game.chat().get(0));
        assertFalse(Game.chat().stream().anyMatch(line -> line.startsWith("xkxz")), "the whisper was taken back");
        // Dev looks straight at it: it lunges and bursts.
        Vec3 to = Client.<Vec3>field(Watch.class, "shape").m_82520_(0, 8.1, 0).m_82546_(Game.dev().m_146892_());
        // Minecraft yaw 0 faces +z, hence the 90 degrees taken off; a target straight along +z
        // gives atan2(1, 0) = 90, then 90 - 90 = 0.
        Game.dev().m_146922_((float) Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90);
        // Pitch is negative when looking up, so the sign is flipped.
        Game.dev().m_146926_((float) -Math.toDegrees(Math.atan2(to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_))));
        Game.ticks(12);
        assertEquals(-1, Watch.eyeFrame());
        Game.ticks(1100);
        assertFalse(Watch.peeking());
        assertEquals(0, Client.<Integer>field(Watch.class, "stepsLeft"));
        assertEquals(-1, Client.<Integer>field(Watch.class, "featherAge"));
        assertTrue(RenderSystem.m_157199_() > 150, "the fog lifts");
        Client.unpaced();
    }
}
