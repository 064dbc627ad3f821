package com.dormevio.god.client;

import com.dormevio.god.Game;

import net.minecraft.Util;

/** What the scene tests share: the client's clock at the game's pace, and a look at a scene's own state. */
final class Scenes {

    private Scenes() {
    }

    /** From now on the clock moves 50 ms a tick, as in the launcher's own loop, however fast a test ticks. */
    static void paced() {
        long from = Util.f_137440_.getAsLong();
        int tick = Game.GAME.server.m_129921_();
        Util.f_137440_ = () -> from + (Game.GAME.server.m_129921_() - tick) * 50_000_000L;
    }

    /** Back to the wall's pace, going on from where the paced clock got to. */
    static void unpaced() {
        long at = Util.f_137440_.getAsLong(), wall = System.nanoTime();
        Util.f_137440_ = () -> at + System.nanoTime() - wall;
    }

    /** A scene's private static field. */
    @SuppressWarnings("unchecked")
    static <T> T state(Class<?> scene, String field) {
        try {
            java.lang.reflect.Field f = scene.getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
