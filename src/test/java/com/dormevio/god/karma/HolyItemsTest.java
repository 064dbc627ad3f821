/*
 * Tests the holy items through the player's own hands: the book and the scroll open their screens,
 * the eye opens a vision only once per cooldown, and a glitch throws the player away. Some of the
 * state checked lives only in private static client fields, so field() reads those by reflection.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.Hands;
import com.dormevio.god.client.CommandmentsScreen;
import com.dormevio.god.client.ScrollScreen;
import com.dormevio.god.client.Sight;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.events.Glitch;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HolyItemsTest {

    static Object field(Class<?> owner, String name) {
        // Reads a static field through reflection: get(null) works only on static fields. Any
        // reflection failure is rethrown unchecked, which fails the calling test.
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void theBookShowsTheBrokenCommandmentsAndTheScrollOpens() {
        Game.type("/karma Dev forgive");
        // Breaking a commandment by command should reach the client copy in KarmaSync.client,
        // which the book's screen shows.
        Game.type("/karma Dev break no_steal");
        Hands.hold(GodMod.COMMANDMENTS.get());
        Hands.use();
        assertInstanceOf(CommandmentsScreen.class, Game.client().f_91080_);
        assertTrue(KarmaSync.client.isBroken(Commandment.NO_STEAL));
        assertFalse(KarmaSync.client.isBroken(Commandment.NO_KILL));
        Hands.hold(GodMod.SCROLL_OF_LIFE.get());
        Hands.use();
        assertInstanceOf(ScrollScreen.class, Game.client().f_91080_);
        // Setting the client screen to null closes the scroll, and forgive undoes the broken
        // commandment for later tests.
        Game.client().m_91152_(null);
        Game.type("/karma Dev forgive");
    }

    @Test
    void theEyeOpensTheVisionOnceACooldown() {
        ServerPlayer dev = Hands.home();
        Hands.hold(GodMod.ALL_SEEING_EYE.get());
        Hands.use();
        // openedAt is used as a stamp of when the last vision opened. It changes only when a new
        // vision opens.
        long opened = (long) field(Sight.class, "openedAt");
        assertTrue(dev.m_36335_().m_41519_(GodMod.ALL_SEEING_EYE.get()));
        // Ten ticks before the cooldown ends, using the eye again must leave the stamp alone. Ten
        // more ticks end the cooldown, and the next use opens a new vision.
        Game.ticks(AllSeeingEyeItem.COOLDOWN - 10);
        Hands.use();
        assertEquals(opened, (long) field(Sight.class, "openedAt"), "no second vision while cooling down");
        assertTrue(dev.m_36335_().m_41519_(GodMod.ALL_SEEING_EYE.get()));
        Game.ticks(10);
        assertFalse(dev.m_36335_().m_41519_(GodMod.ALL_SEEING_EYE.get()));
        Hands.use();
        assertNotEquals(opened, (long) field(Sight.class, "openedAt"), "a new vision once cooled down");
    }

    @Test
    void walkingIntoAGlitchThrowsThePlayerFar() {
        ServerPlayer dev = Hands.home();
        AABB near = new AABB(-40, 0, -40, 40, 128, 40);
        // Marks already within 40 blocks are removed, so the count below sees only the one that
        // Glitch.spawn creates.
        dev.m_9236_().m_45976_(DivineMark.class, near).forEach(DivineMark::m_146870_); // the eye's, if it left one
        Glitch.spawn(dev);
        List<DivineMark> marks = dev.m_9236_().m_45976_(DivineMark.class, near);
        assertEquals(1, marks.size());
        Vec3 at = marks.get(0).m_20182_();
        // The glitch appears at least 22 blocks from Dev.
        assertTrue(at.m_82554_(dev.m_20182_()) >= 22);
        dev.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Two ticks after Dev steps into the mark, the mark is gone and the client's Dread kind
        // reads 13.
        Game.ticks(2);
        assertTrue(marks.get(0).m_213877_());
        assertEquals(13, (int) field(com.dormevio.god.client.Dread.class, "kind"));
        Game.ticks(45);
        // After 45 ticks, the horizontal distance from the mark must be between 39 and 81 blocks;
        // height is ignored.
        double moved = Math.hypot(dev.m_20185_() - at.f_82479_, dev.m_20189_() - at.f_82481_);
        assertTrue(moved >= 39 && moved <= 81, "moved " + moved);
        assertTrue(dev.m_21023_(MobEffects.f_216964_));
    }
}
