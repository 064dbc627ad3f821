/*
 * Checks what happens when a player with every commandment broken tries to leave the dimension:
 * the first try is cancelled and he is taken to a ruin, forgiven, talked to and sent home with a
 * letter written to disk, while the second try ends in his death. A bus listener, added once when
 * the class loads, counts Dev's deaths only while deaths is zero or more, and cancels them so the
 * shared world keeps its player. A second test checks that ender pearl and chorus fruit teleports
 * are cancelled while a seraphim is summoned.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.entity.SeraphimEntity;
import com.dormevio.god.karma.Karma;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class FallenTest {

    /** Dev's deaths while the doom is awaited; the death is called off so that the shared world goes on. */
    private static int deaths = -1;

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (LivingDeathEvent e) -> {
            // A value of -1 means not counting, and deaths of any other entity are ignored.
            if (deaths < 0 || e.getEntity() != Game.dev()) return;
            deaths++;
            // The death is cancelled and health refilled so Dev stays in the world for later
            // tests.
            e.setCanceled(true);
            Game.dev().m_21153_(Game.dev().m_21233_());
        });
    }

    /** A player's attempt to travel to another dimension (the host's cross-dimension teleport). */
    private static ServerLevel travel(ServerPlayer dev) {
        // The level is read before the attempt so the caller can check that Dev never left it.
        ServerLevel from = dev.m_284548_();
        dev.m_8999_(dev.f_8924_.m_129880_(Sacrifice.DIM), 0.5, 65, 0.5, 0, 0);
        return from;
    }

    @Test
    void aBusyTravellerIsForgivenAtTheRuinOnceThenDoomed() throws Exception {
        ServerPlayer dev = Game.dev();
        Karma.setFallenMet(dev, false);
        Game.type("/karma Dev break all");
        assertTrue(Karma.busy(dev));
        ServerLevel home = travel(dev);
        assertEquals(home, dev.m_284548_(), "travel cancelled");

        // Two ticks later Dev has been moved to the ruin in Help.DIM at Fallen.AT_X, with the
        // ruin's floor block at x 1000.
        Game.ticks(2);
        assertEquals(Help.DIM, dev.m_284548_().m_46472_());
        assertEquals(Fallen.AT_X, dev.m_20185_(), 0.01);
        assertTrue(dev.m_284548_().m_8055_(new BlockPos(1000, Fallen.FLOOR, 0)).m_60713_(Blocks.f_50737_), "the ruin");
        assertFalse(Karma.busy(dev), "forgiven");

        HelpTest.until(() -> Game.chat().contains("You are sent back. Do not try to flee again."), 1300, "sent back");
        assertEquals(home, dev.m_284548_());
        // Exactly twelve lines from Adam must have been said, this one among them.
        assertEquals(12, Game.chat().stream().filter(l -> l.startsWith("<Adam> ")).count());
        assertTrue(Game.chat().contains("<Adam> He made all of this. He called it Minecraft."));

        Path letter = FMLPaths.MODSDIR.get().resolve("help").resolve("letter.txt");
        HelpTest.until(() -> Files.exists(letter), 110, "the letter");
        assertTrue(Files.readString(letter).startsWith("If you are reading this, you heard him too."));
        // The letter must be written outside the working directory.
        assertFalse(letter.toAbsolutePath().startsWith(Path.of("").toAbsolutePath()), "not in the repository");
        assertEquals("I left you a letter. Look in your mods folder.", Game.chat().get(0));

        // the second attempt ends in doom
        Game.type("/karma Dev break all");
        // Counting runs only around the second attempt, and forgive restores Dev's karma
        // afterwards.
        deaths = 0;
        travel(dev);
        assertEquals(home, dev.m_284548_());
        assertEquals("YOU WERE WARNED.", Game.chat().get(0));
        Game.ticks(31);
        // 31 ticks after the warning, exactly one death has been cancelled.
        assertEquals(1, deaths);
        deaths = -1;
        Karma.forgive(dev);
    }

    @Test
    void pearlsAndChorusFruitFailWhileASeraphimHunts() {
        ServerPlayer dev = Game.dev();
        // post returns true when a listener cancelled the event, so the pearl goes through before
        // the seraphim is summoned and fails after.
        assertFalse(MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent.EnderPearl(dev, 5, 65, 5)));
        SeraphimEntity.summon(dev);
        assertTrue(MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent.EnderPearl(dev, 5, 65, 5)));
        assertEquals("FEEBLE.", Game.chat().get(0));
        assertTrue(MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent.ChorusFruit(dev, 5, 65, 5)));
        SeraphimEntity.dismiss(dev);
    }
}
