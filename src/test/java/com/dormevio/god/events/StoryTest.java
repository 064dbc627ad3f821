/*
 * Walks one player through the story nights. On day 2, sleep sends Dev to the help hall and the
 * clock stops until Dev is sent back. On day 5 the bed is refused for the sky watch, and on day 9
 * it is refused until the follower has risen while eight acolytes gather. Afterwards the end lines
 * appear once. The fields are built per test instance from Game.dev().
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.karma.Karma;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;

import org.junit.jupiter.api.Test;

class StoryTest {

    private final ServerPlayer dev = Game.dev();
    private final ServerLevel level = dev.m_284548_();
    private final BlockPos bed = new BlockPos(0, 64, 0);

    /** Dev lies down in his bed: what the bed answers, null when he sleeps. */
    private Player.BedSleepingProblem sleep() {
        // Posting the event lets the mod's listeners set a problem; when none is set, Dev is laid
        // in the bed directly.
        PlayerSleepInBedEvent e = new PlayerSleepInBedEvent(dev, Optional.of(bed));
        MinecraftForge.EVENT_BUS.post(e);
        if (e.getResultStatus() == null) dev.m_5802_(bed);
        return e.getResultStatus();
    }

    @Test
    void theStoryNightsComeOnDaysTwoFiveAndNine() throws ReflectiveOperationException {
        long time = level.m_46468_();
        var data = Karma.data(dev);
        // Two private fields of Dev's karma data are reset by reflection: story to 0 and helped to
        // false.
        for (String f : new String[] {"helped", "story"}) { // a player new to the story
            var field = Karma.Data.class.getDeclaredField(f);
            field.setAccessible(true);
            // Each field gets a value of its own type: story the Integer 0 and helped the Boolean
            // false.
            field.set(data, f.equals("story") ? (Object) 0 : (Object) false);
        }
        Game.type("/karma Dev test unrisen");
        try {
            // day 2: the bed wakes Dev and the help calls, the moon waits for him
            level.m_8615_(2 * 24_000 + 17_000);
            assertNull(sleep());
            Game.ticks(10);
            assertFalse(dev.m_5803_());
            assertEquals(Help.DIM, dev.m_9236_().m_46472_());
            Game.ticks(10);
            // The clock is sampled after Dev reaches the hall, and twenty more ticks must leave it
            // unchanged.
            long held = level.m_46468_();
            Game.ticks(20);
            assertEquals(held, level.m_46468_(), "time held");
            // The game rule read here must be false while the help night holds the time.
            assertFalse(level.m_46469_().m_46207_(GameRules.f_46140_));
            Help.sendBack(dev);
            Game.ticks(10);
            // A day index of 3 means the clock moved past the held night into morning once Dev
            // returned.
            assertEquals(3, level.m_46468_() / 24_000, "the help night is over: morning");

            // day 5: no bed; the sky watch
            level.m_8615_(5 * 24_000 + 13_100);
            assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, sleep());
            // The refusal text is checked on the client side, not in chat.
            assertEquals("You cannot sleep tonight.", Game.client().f_91065_.f_93067_.getString());
            Game.ticks(10);
            assertTrue(Karma.storyDone(dev, 1, false), "watched");

            // day 9: no bed until the follower has risen; the rite gathers
            level.m_8615_(9 * 24_000 + 13_100);
            assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, sleep());
            // The rite gets 200 ticks to gather, and exactly 8 acolytes are expected.
            Game.ticks(200);
            assertEquals(8, level.m_143280_(GodMod.ACOLYTE.get(), a -> true).size());
            Karma.setFollowerRisen(dev, true);
            assertNull(sleep());
            dev.m_6145_(true, true);

            // after: the end lines, once
            level.m_8615_(10 * 24_000 + 1_000);
            Game.ticks(10);
            assertEquals("Thank you for playing.", Game.chat().get(0));
            assertEquals("It is over. He is gone.", Game.chat().get(1));
            Game.ticks(20);
            // Twenty ticks later the newest line is unchanged and the closing line appears only
            // once in all of chat, so the end lines were not posted again.
            assertEquals("Thank you for playing.", Game.chat().get(0));
            assertEquals(1, Game.chat().stream().filter("It is over. He is gone."::equals).count());
        } finally {
            level.m_143280_(GodMod.ACOLYTE.get(), a -> true).forEach(Entity::m_146870_);
            Game.type("/karma Dev test unrisen");
            level.m_8615_(time);
            dev.m_7678_(0.5, 64, 0.5, 0, 0);
            Game.ticks(20);
        }
    }
}
