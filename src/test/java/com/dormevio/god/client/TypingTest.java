/*
 * Sends a typed line to Dev and checks that the client types it out letter by letter, read from
 * Typing's static fields, before it moves into the chat. Client.play steps frames: five of them
 * leave a partial line, then up to 200 more wait for the chat.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.events.Events;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class TypingTest {

    /**
     * Reads a static field of Typing by reflection; any lookup failure becomes an
     * IllegalStateException.
     */
    private static Object typing(String field) {
        try {
            var f = Typing.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void aTypedLineIsTypedOutThenMovesIntoTheChat() {
        String said = "Thou art seen, Dev.";
        Events.type(Game.dev(), Component.m_237113_(said));
        Game.ticks(1);
        assertNotNull(typing("line"), "the line is being typed");
        // While typing, the line is not yet in the chat.
        assertFalse(Game.chat().contains(said));
        Client.play(5);
        int typed = (int) typing("ticked");
        // The line has 19 characters, so a partial count lies between 1 and 18.
        assertTrue(typed > 0 && typed < said.length(), "letter by letter: " + typed);
        // Stops as soon as the line reaches the chat, at most 200 steps.
        for (int i = 0; i < 200 && !Game.chat().contains(said); i++) Client.play(1);  // about a second
        assertNull(typing("line"));
        // Index 0 is the newest chat line.
        assertEquals(said, Game.chat().get(0));
    }
}
