/*
 * Checks that difficulty is held at normal. The client learns it is bound at login, a switch to
 * peaceful is undone and locked within ten ticks, and a plea sent from the client on its own tick
 * is undone in that same tick. The client flags are private static booleans of DifficultyChains
 * read by reflection.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.client.DifficultyChains;
import com.dormevio.god.compat.PacketDistributor;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;

import org.junit.jupiter.api.Test;

class PeaceChainsTest {

    private static boolean client(String field) throws ReflectiveOperationException {
        var f = DifficultyChains.class.getDeclaredField(field);
        f.setAccessible(true);
        // getBoolean(null) works only on a static boolean field; any other field makes it throw.
        return f.getBoolean(null);
    }

    @Test
    void aNormalWorldIsBoundPeacefulIsUndoneAndAPleaChainsAtOnce() throws Exception {
        MinecraftServer server = Game.GAME.server;
        Game.ticks(1);
        assertTrue(client("bound"), "Bound reached the client at login");

        Game.type("/difficulty peaceful");
        assertEquals(Difficulty.PEACEFUL, server.m_129910_().m_5472_());
        // Ten ticks span one of the half-second checks named further down.
        Game.ticks(10);
        assertEquals(Difficulty.NORMAL, server.m_129910_().m_5472_());
        assertTrue(server.m_129910_().m_5474_(), "locked");
        assertTrue(client("forever"), "the chained Bound reached the client");

        // an operator's plea chains on its own tick, between the half-second checks
        while (server.m_129921_() % 10 != 1) Game.ticks(1);
        Game.type("/difficulty peaceful");
        PacketDistributor.sendToServer(new PeaceChains.Plea());
        Game.ticks(1);
        assertEquals(Difficulty.NORMAL, server.m_129910_().m_5472_());
    }
}
