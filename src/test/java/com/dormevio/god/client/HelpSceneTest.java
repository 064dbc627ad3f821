/*
 * Runs the hall scenes on a paced clock and follows HelpScene's private timestamps and mode by
 * reflection until the player is back home with normal fog. A timestamp below 0 means its phase
 * has not come yet. The last test steps the fallen one's packets in order, checking the glitch and
 * that the letter is written under the mods folder.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.Events;
import com.dormevio.god.events.Help;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class HelpSceneTest {

    /**
     * Reads one of HelpScene's long timestamp fields by name.
     */
    private static long at(String phase) {
        return Client.<Long>field(HelpScene.class, phase);
    }

    @Test
    void theHallPlaysFromTheCallToTheFall() {
        Client.paced();
        Game.type("/karma Dev test help");
        Game.ticks(1);
        assertEquals(Help.DIM, Game.client().f_91073_.m_46472_());
        assertEquals(30, RenderSystem.m_157199_(), "close fog down the corridor");
        // Puts the player at GOD_X, one above the floor and 61 along z, where the build-up is
        // expected to start.
        Game.dev().m_6021_(Help.GOD_X, Help.FLOOR + 1, 61);
        // After 241 ticks the scene is building but has not flashed. 64 ticks more bring the flash
        // and the waking.
        Game.ticks(241);
        assertTrue(at("buildAt") >= 0 && at("flashAt") < 0, "it builds up");
        Game.ticks(64);
        assertTrue(at("flashAt") >= 0 && at("awakeAt") >= 0, "the flash, and he wakes");
        // Ticks until the player is back in the starting dimension, giving up after 400 ticks.
        for (int i = 0; i < 400 && Game.client().f_91073_.m_46472_() != Level.f_46428_; i++) Game.ticks(1);
        assertEquals(-1, Client.<Integer>field(HelpScene.class, "mode"));
        assertEquals(192, RenderSystem.m_157199_());
        Client.unpaced();
    }

    @Test
    void theFallenOneRestsUntilHisNameIsSpoken() {
        Client.paced();
        Game.type("/karma Dev break all");
        // Sends the player to the other dimension at (0.5, 65, 0.5) after breaking every
        // commandment.
        Game.dev().m_8999_(Game.GAME.server.m_129880_(Level.f_46429_), 0.5, 65, 0.5, 0, 0);
        Game.ticks(2);
        ModelPart head = Client.<ModelPart>field(HelpFigures.class, "oldGod").m_171324_("root").m_171324_("head");
        // The head is read from the same ModelPart before and after the name, so the later check
        // sees the rise on that same part.
        assertEquals(0.62f, head.f_104203_, 0.03f, "drawn at rest, head bowed");
        // Ticks until the name is spoken, up to 1300 ticks, and then 40 more for the head to lift.
        for (int i = 0; i < 1300 && at("nameAt") < 0; i++) Game.ticks(1);
        Game.ticks(40);
        assertEquals(-0.12f, head.f_104203_, 0.01f, "at his name he rises");
        Game.ticks(30);
        Client.unpaced();
    }

    @Test
    void theFallenOnesPlatformEndsInALetter() throws Exception {
        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.FALLEN));
        Game.ticks(1);
        assertEquals(1, Client.<Integer>field(HelpScene.class, "mode"));
        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.FALLEN_NAME));
        Game.ticks(1);
        assertEquals(Events.Scene.GLITCH_ABSORB, Dread.kind, "his name glitches the screen");
        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.LETTER));
        Game.ticks(1);
        // The folder and file names come from translation keys, and the letter must contain the
        // god.letter text exactly.
        Path letter = FMLPaths.MODSDIR.get().resolve(I18n.m_118938_("god.letter.folder")).resolve(I18n.m_118938_("god.letter.file"));
        assertEquals(I18n.m_118938_("god.letter"), Files.readString(letter));
        assertFalse(letter.startsWith(Path.of("").toAbsolutePath()), "written in the game's folder, not the working one");
        assertEquals(Component.m_237115_("god.letter.check").getString(), Game.chat().get(0));
        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.HELP_END));
        Game.ticks(1);
        assertEquals(-1, Client.<Integer>field(HelpScene.class, "mode"));
    }
}
