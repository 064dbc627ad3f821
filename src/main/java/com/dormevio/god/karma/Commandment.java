package com.dormevio.god.karma;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Commandments a player can break; each one owns a bit in a mask. */
public enum Commandment {
    /**
     * Each bit is 1 << ordinal, so reordering or inserting constants changes every mask. At most
     * 31 constants fit, or ALL breaks.
     */
    WATCH_TONGUE, NO_KILL, KEEP_BOOK, NO_STEAL, NO_DESTROY, SLEEP, NO_ROTTEN, KEEP_LIFE, NO_SKY, NO_NETHER;

    /** Mask of all commandments. */
    public static final int ALL = (1 << values().length) - 1;

    public int bit() {
        return 1 << ordinal();
    }

    public MutableComponent title() {
        // NO_KILL gives "commandment.god.no_kill"; description() appends ".desc".
        return Component.m_237115_("commandment.god." + name().toLowerCase(Locale.ROOT));
    }

    public MutableComponent description() {
        return Component.m_237115_("commandment.god." + name().toLowerCase(Locale.ROOT) + ".desc");
    }
}
