package com.dormevio.god.client;

import java.lang.reflect.Field;
import java.util.List;

import com.dormevio.god.Game;

import net.minecraft.Util;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.resources.sounds.SoundInstance;

/** What the client keeps, for the tests: a class's or object's field, live particles, sounds; the clock, paced or moved on. */
public final class Client {

    private Client() {
    }

    /**
     * Reads a field by name, static when owner is a Class, else off the object. The search climbs
     * to the first superclass that declares the name; if none does, it ends at the root class,
     * whose getDeclaredField throws, and that surfaces as IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Class<?> c = owner instanceof Class<?> k ? k : owner.getClass();
            while (c.getSuperclass() != null && !declares(c, name)) c = c.getSuperclass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            // A static field is read with a null receiver.
            return (T) f.get(owner instanceof Class<?> ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean declares(Class<?> c, String name) {
        for (Field f : c.getDeclaredFields()) if (f.getName().equals(name)) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    public static List<Particle> particles() {
        return (List<Particle>) field(Game.client().f_91061_, "f_107289_");
    }

    @SuppressWarnings("unchecked")
    static List<SoundInstance> sounds() {
        return (List<SoundInstance>) field(Game.client().m_91106_(), "f_120349_");
    }

    static boolean playing(String path) {
        return sounds().stream().anyMatch(s -> s.m_7904_().m_135815_().equals(path));
    }

    /** From now on the clock moves 50 ms a tick, as in the launcher's own loop, however fast a test ticks. */
    static void paced() {
        long from = Util.f_137440_.getAsLong();
        int tick = Game.GAME.server.m_129921_();
        // Example: paced at tick 100, the clock at tick 140 reads from + 40 × 50,000,000 ns = from
        // + 2 s.
        Util.f_137440_ = () -> from + (Game.GAME.server.m_129921_() - tick) * 50_000_000L;
    }

    /** Ticks at the game's pace: the client's wall-clock animations see 50 ms a tick. */
    static void play(int ticks) {
        paced();
        // Unpaced after, so later tests don't run on a clock tied to server ticks.
        Game.ticks(ticks);
        unpaced();
    }

    /** Back to the wall's pace, going on from where the paced clock got to. */
    static void unpaced() {
        long at = Util.f_137440_.getAsLong(), wall = System.nanoTime();
        // Starts from the paced reading, so the clock never jumps back.
        Util.f_137440_ = () -> at + System.nanoTime() - wall;
    }

    /** Wall-clock time passes: the game's clock moves on by ms. */
    static void later(long ms) {
        // Keeps the clock's present lead over nanoTime plus ms; later(500) puts it half a second
        // further ahead, then it runs at wall speed.
        long skew = Util.f_137440_.getAsLong() - System.nanoTime() + ms * 1_000_000L;
        Util.f_137440_ = () -> System.nanoTime() + skew;
    }
}
