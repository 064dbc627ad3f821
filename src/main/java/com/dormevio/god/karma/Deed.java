/*
 * Lists every karma deed with a default base change, a set of F flag bits, and the commandment it
 * breaks, or null when it breaks none. Config fills each constant's value field with a config
 * range keyed by key(). value() reads that range live as a float, so Config must be initialized
 * before any deed value is read.
 */
package com.dormevio.god.karma;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

/** Karma deeds: base change and behavior flags. */
public enum Deed {
    /**
     * Arguments are the default base change, the flag bits, then the commandment.
     */
    KILL_CREATURE(-1, F.WITNESS, Commandment.NO_KILL),
    KILL_PET(-20, F.WITNESS, Commandment.NO_KILL),
    KILL_OWN_PET(-30, 0, Commandment.NO_KILL),
    KILL_PLAYER(-25, F.WITNESS, Commandment.NO_KILL),
    KILL_CHILD(-5, F.WITNESS, Commandment.NO_KILL),
    ORPHAN(-3, F.WITNESS, Commandment.NO_KILL),
    TOSS_BOOK(-5, 0, Commandment.KEEP_BOOK),
    SLEEPLESS(-5, F.DAILY, Commandment.SLEEP), // sleepless days
    ROTTEN_FOOD(-1, 0, Commandment.NO_ROTTEN),
    DEATH(-5, F.RAW, Commandment.KEEP_LIFE),
    SKY_BUILD(-10, F.DAILY, Commandment.NO_SKY), // built high above
    ENTER_NETHER(-5, 0, Commandment.NO_NETHER), // crossed into the Nether
    THEFT_VILLAGE(-5, F.WITNESS, Commandment.NO_STEAL),
    THEFT_PLAYER(-10, F.WITNESS, Commandment.NO_STEAL),
    DESECRATION(-5, 0, Commandment.NO_STEAL),
    BREAK_BED(-3, F.WITNESS, Commandment.NO_STEAL),
    BREAK_WORKSTATION(-3, F.WITNESS, Commandment.NO_STEAL),
    BREAK_BELL(-10, F.WITNESS, Commandment.NO_STEAL),
    BLASPHEMY(-2, 0, Commandment.WATCH_TONGUE), // taking His name in vain
    ARSON(-3, F.WITNESS, Commandment.NO_DESTROY),
    TNT(-3, 0, Commandment.NO_DESTROY),
    TRAMPLE(-5, 0, Commandment.NO_DESTROY),
    HARDMODE_DECAY(-2, F.RAW, null),
    // good deeds (+)
    KILL_MONSTER(1, F.CAPPED, null),
    DEFEND_VILLAGER(2, F.CAPPED, null),
    BREED(1, F.CAPPED, null),
    TAME(2, F.CAPPED, null),
    TRADE(0.5, F.CAPPED, null),
    PLANT(0.2, F.CAPPED, null),
    BONEMEAL(0.2, F.CAPPED, null),
    /**
     * Flags of 0 make has() false for every flag.
     */
    CURE_VILLAGER(15, 0, null),
    RAID_VICTORY(20, 0, null);

    final double def;
    final int flags;
    final Commandment commandment; // null = breaks no commandment
    ForgeConfigSpec.DoubleValue value;

    Deed(double def, int flags, Commandment commandment) {
        this.def = def;
        this.flags = flags;
        this.commandment = commandment;
    }

    public float value() {
        return this.value.get().floatValue();
    }

    /**
     * True if any bit of flag is set; e.g. KILL_PET has flags 1, so has(F.WITNESS) gives 1 & 1 =
     * 1, which is not 0.
     */
    boolean has(int flag) {
        return (this.flags & flag) != 0;
    }

    /**
     * Serves both as the config key and as the suffix of the key passed to Component in title().
     */
    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public Component title() {
        return Component.m_237115_("deed.god." + key());
    }

    /**
     * Each flag is a distinct power of two, so several can be combined with | into one flags
     * value.
     */
    interface F {
        int WITNESS = 1;   // witnesses increase the value
        int CAPPED = 2;    // daily limit
        int RAW = 4;       // the value is applied as-is
        int DAILY = 8;
    }
}
