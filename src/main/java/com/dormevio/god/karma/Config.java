/*
 * Builds one ForgeConfigSpec through the shared builder B. The static fields register their
 * entries in declaration order. The static block then appends a 'deeds' section with one range per
 * Deed and only afterwards builds SPEC, so every entry above it is part of the spec. Each Deed's
 * value field stays unset until this class has been initialized. blasphemy() turns the configured
 * word list into one regex.
 */
package com.dormevio.god.karma;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.DoubleValue START = B
            .comment("Karma of a new player (-100..100)")
            .defineInRange("start", 0.0, Karma.MIN, Karma.MAX);
    public static final ForgeConfigSpec.DoubleValue KILL_BREAK_THRESHOLD = B
            .comment("Killing a creature breaks 'Do not kill the innocent' only if its karma value is this or lower (villager -15, cow -2)")
            .defineInRange("kill_break_threshold", -5.0, -100, 0);
    public static final ForgeConfigSpec.IntValue GOD_DELAY = B
            .comment("Seconds from breaking the last commandment until He comes")
            .defineInRange("god_delay_seconds", 57, 1, 60 * 60);
    public static final ForgeConfigSpec.DoubleValue DAILY_CAP = B
            .comment("Max karma per in-game day from small good deeds")
            .defineInRange("daily_good_cap", 15.0, 0, 100);
    public static final ForgeConfigSpec.DoubleValue REPEAT_MULT = B
            .comment("Each repeat of the same sin in one day multiplies the penalty by this")
            .defineInRange("repeat_multiplier", 1.2, 1.0, 10.0);
    public static final ForgeConfigSpec.DoubleValue REPEAT_MAX = B
            .defineInRange("repeat_max_multiplier", 3.0, 1.0, 100.0);
    public static final ForgeConfigSpec.DoubleValue WITNESS_MULT = B
            .comment("Sin seen by a villager")
            .defineInRange("witness_multiplier", 1.5, 1.0, 10.0);
    public static final ForgeConfigSpec.IntValue SLEEPLESS_DAYS = B
            .comment("In-game days without sleep that break 'Sleep at night'")
            .defineInRange("sleepless_days", 1, 1, 100);
    public static final ForgeConfigSpec.IntValue SKY_HEIGHT = B
            .comment("Placing a block at or above this Y breaks 'Stay out of the sky'")
            .defineInRange("sky_height", 250, -64, 320);
    public static final ForgeConfigSpec.BooleanValue HARDMODE = B.define("hardmode", false);
    public static final ForgeConfigSpec.DoubleValue HARDMODE_MULT = B
            .defineInRange("hardmode_multiplier", 1.5, 1.0, 10.0);
    public static final ForgeConfigSpec.IntValue HARDMODE_DECAY_TICKS = B
            .defineInRange("hardmode_decay_ticks", 6000, 20, Integer.MAX_VALUE);

    /**
     * Each entry must be a String, and the list may be empty; a trailing '*' turns a word into a
     * prefix match, as blasphemy() builds it.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLASPHEMY = B
            .comment("Words that anger God. 'word' = whole word, 'word*' = any word starting with it")
            .defineListAllowEmpty("blasphemy_words",
                    List.of("god", "omg", "jesus", "бог", "боже", "господи", "господь",
                            "fuck*", "shit*", "bitch*", "бля*", "сука", "суки", "хуй*", "хуе*",
                            "пизд*", "ебат*", "ёбан*", "еба*"),
                    o -> o instanceof String);

    public static final ForgeConfigSpec.BooleanValue EVENTS = B
            .comment("God acts on players every few minutes, by their karma")
            .define("events", true);

    public static final ForgeConfigSpec.BooleanValue META_HORROR = B
            .comment("Events that reach outside the game: He calls you by your real (computer) user name")
            .define("meta_horror", true);

    public static final ForgeConfigSpec SPEC;

    static {
        // push opens the 'deeds' section, so the deed keys sit under it, and pop() must close it
        // before build().
        B.comment("Base karma change for each deed").push("deeds");
        for (Deed d : Deed.values()) {
            // Each range uses the deed's own key and default, bounded to -100..100; the handle is
            // stored on the enum constant for Deed.value() to read.
            d.value = B.defineInRange(d.key(), d.def, -100, 100);
        }
        B.pop();
        SPEC = B.build();
    }

    /**
     * Compiles a new pattern from the current list on every call. Each word is quoted, so regex
     * symbols in it match literally, and a letter lookbehind stops a match that starts inside a
     * longer word. Plain words also get a letter lookahead: 'god' becomes
     * (?<!\p{L})\Qgod\E(?!\p{L}), which matches in 'oh god!' but not in 'godly'. A starred word
     * drops the star and the lookahead, so 'shit*' also matches 'shitty'. UNICODE_CASE extends
     * case-insensitive matching past ASCII.
     */
    public static Pattern blasphemy() {
        return Pattern.compile(BLASPHEMY.get().stream()
                .map(w -> w.endsWith("*") ? "(?<!\\p{L})" + Pattern.quote(w.substring(0, w.length() - 1))
                                          : "(?<!\\p{L})" + Pattern.quote(w) + "(?!\\p{L})")
                .collect(Collectors.joining("|")), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
}
