/*
 * Tests the seraphim summoned against Dev, mostly through its phase, its target and its private
 * boss bar, which bar() reads by reflection. One test shows that forgiving dismisses it. The other
 * follows it from emerging to hunting, checks the cap on damage from players and its attack, then
 * has its eye kill Dev and watches it leave once its target is gone.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.SeraphimEntity;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;

import org.junit.jupiter.api.Test;

class SeraphimTest {

    private static List<? extends SeraphimEntity> seraphim() {
        // Only seraphim that are still alive are counted, so one that has been dismissed or has
        // left doesn't count.
        return Game.dev().m_284548_().m_143280_(GodMod.SERAPHIM.get(), s -> s.m_6084_());
    }

    private static ServerBossEvent bar(SeraphimEntity s) throws ReflectiveOperationException {
        Field f = SeraphimEntity.class.getDeclaredField("bossBar");
        f.setAccessible(true);
        return (ServerBossEvent) f.get(s);
    }

    @Test
    void forgiveDismissesTheSeraphim() {
        Game.type("/karma Dev break no_kill");
        Game.type("/karma Dev summon");
        assertEquals(1, seraphim().size());
        Game.type("/karma Dev forgive");
        assertEquals(0, Karma.brokenCount(Game.dev()));
        assertEquals(0, seraphim().size());
        assertFalse(Karma.busy(Game.dev()));
    }

    @Test
    void summonedSeraphimHuntsShieldsAndKillsOnEyeTouch() throws ReflectiveOperationException {
        // Dev is moved to x -300, away from the other tests' areas, and one tick passes before the
        // summon.
        Game.dev().m_6021_(-300.5, 64, 0.5);
        Game.ticks(1);
        Game.type("/karma Dev summon");
        SeraphimEntity god = seraphim().get(0);
        assertEquals(SeraphimEntity.EMERGING, god.phase());
        assertEquals(Game.dev(), god.targetEntity());
        assertTrue(bar(god).m_8324_().contains(Game.dev()), "Dev sees the boss bar");
        assertTrue(Karma.busy(Game.dev()));

        Game.ticks(SeraphimEntity.EMERGE_TICKS);
        assertEquals(SeraphimEntity.HUNTING, god.phase());
        assertEquals(1f, bar(god).m_142717_(), 0.01f);

        var dev = Game.dev();
        // Maximum health here is 600, so 90 % is 540. A hit of 200 would leave 400, but player
        // hits cannot take it below 540. The hit turns on the shield, and the bar turns yellow.
        assertTrue(god.m_6469_(dev.m_269291_().m_269075_(dev), 200f));
        assertEquals(540f, god.m_21223_(), 0.01f, "player hits take it down to 90 % at most");
        assertTrue(god.shielded());
        assertEquals(BossEvent.BossBarColor.YELLOW, bar(god).m_18862_());

        // Ticks one at a time for up to 130 ticks until it leaves HUNTING, so the check runs right
        // after the attack starts.
        for (int i = 0; i < 130 && god.phase() == SeraphimEntity.HUNTING; i++) Game.ticks(1);
        assertTrue(god.phase() == SeraphimEntity.DIVING || god.phase() == SeraphimEntity.PULLING, "it attacks");

        // Dev is placed one block below the eye, and one tick later he is dead.
        dev.m_6021_(god.eye().f_82479_, god.eye().f_82480_ - 1, god.eye().f_82481_);
        Game.ticks(1);
        assertTrue(dev.m_21224_(), "the eye's touch kills");
        // LEAVE_TICKS plus 25 ticks of margin is enough for it to leave, and its bar then has no
        // players.
        Game.ticks(SeraphimEntity.LEAVE_TICKS + 25);
        assertTrue(seraphim().isEmpty(), "with its target gone it leaves");
        assertTrue(bar(god).m_8324_().isEmpty());
        DeathTest.respawn();
    }
}
