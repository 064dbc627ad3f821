package com.dormevio.god;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.devlaunch.Launcher;

/** The game the tests play in: the launcher booted once in a fresh world, with Dev logged in. */
public final class Game {

    /**
     * This is booted once by static initialisation, and every test class shares this world and
     * player. Whatever one test leaves behind, the next one sees, so tests put things back.
     */
    public static final Launcher GAME = boot();

    private Game() {
    }

    private static Launcher boot() {
        try {
            // Each run starts in a new temporary directory, so no world carries over between runs.
            return Launcher.start(Files.createTempDirectory("god-world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ServerPlayer dev() {
        return GAME.player;
    }

    public static Minecraft client() {
        return GAME.client;
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) GAME.tick();
    }

    /** Dev types a console line, then a tick passes. */
    public static void type(String line) {
        GAME.input(line);
        GAME.tick();
    }

    /** What Dev's chat shows, newest first. */
    @SuppressWarnings("unchecked")
    public static List<String> chat() {
        try {
            // The field is looked up by this exact name. If it is missing, NoSuchFieldException
            // surfaces as an IllegalStateException.
            Field lines = ChatComponent.class.getDeclaredField("f_93760_");
            lines.setAccessible(true);
            return ((List<GuiMessage>) lines.get(client().f_91065_.m_93076_())).stream()
                    .map(m -> m.f_240363_().getString()).toList();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
