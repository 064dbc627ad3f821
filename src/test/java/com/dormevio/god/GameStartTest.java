/*
 * Runs against the booted game from Game. One test compares each deferred register with the
 * built-in registry it fills, and the others type commands and chat as Dev, then read back the
 * chat lines. All tests share one static game, so state such as Dev's karma carries from one test
 * to the next.
 */
package com.dormevio.god;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.karma.Karma;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class GameStartTest {

    @Test
    void everyRegisteredObjectIsInPlace() {
        // Touching Game here forces its static boot before any registry is read.
        Game.dev();
        check(GodMod.ITEMS, BuiltInRegistries.f_257033_);
        check(GodMod.BLOCKS, BuiltInRegistries.f_256975_);
        check(GodMod.ENTITIES, BuiltInRegistries.f_256780_);
        check(GodMod.SOUNDS, BuiltInRegistries.f_256894_);
        check(GodEffects.EFFECTS, BuiltInRegistries.f_256974_);
        check(GodEffects.POTIONS, BuiltInRegistries.f_256980_);
        check(HolyBlocks.BLOCK_ENTITIES, BuiltInRegistries.f_257049_);
        // The sound count is pinned exactly, so adding or removing a sound means updating this
        // number.
        assertEquals(87, GodMod.SOUNDS.getEntries().size());
    }

    private static <T> void check(DeferredRegister<T> register, Registry<? super T> registry) {
        // An empty register would pass the loop below without checking anything, so it is rejected
        // first.
        assertTrue(register.getEntries().size() > 0);
        for (RegistryObject<T> entry : register.getEntries()) {
            assertTrue(entry.isPresent(), entry.getId() + " resolved");
            // The entry must be the same object the registry returns for its id.
            assertEquals(entry.get(), registry.m_7745_(entry.getId()), entry.getId() + " registered");
        }
    }

    @Test
    void karmaCommandsShowSetAndRefuseOutOfRange() {
        Game.type("/karma Dev set 40");
        assertEquals("Dev has 40.0 karma", Game.chat().get(0));
        Game.type("/karma");
        assertEquals("Dev has 40.0 karma", Game.chat().get(0));
        Game.type("/karma Dev history");
        assertTrue(Game.chat().contains("Dev has 40.0 karma"));
        Game.type("/karma Dev set 500");
        // The value is parsed as a float capped at 100, so 500 is refused before it is set, and
        // the karma stays at the 40 checked next.
        assertTrue(Game.chat().get(0).startsWith("Float must not be more than 100.0, found 500.0"), Game.chat().get(0));
        assertEquals(40f, Karma.get(Game.dev()));
        Game.type("/karma Nobody");
        // An unknown name gets the player selector's not-found message.
        assertEquals("No player was found", Game.chat().get(0));
    }

    @Test
    void chatReachesTheChat() {
        Game.type("the harvest was good");
        // Plain chat appears with the sender's name in angle brackets.
        assertEquals("<Dev> the harvest was good", Game.chat().get(0));
    }
}
