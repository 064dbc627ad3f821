/*
 * Checks, by reading files on disk, that the resources under assets/god cover what the code refers
 * to. It scans every Java source under src/main/java with regular expressions for quoted
 * translation keys and GodMod.id texture paths, then adds the keys implied by each commandment,
 * deed and registry entry. The result is compared with lang/en_us.json, sounds.json and the
 * texture files. The paths are relative, so the tests depend on running from the project root.
 */
package com.dormevio.god;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.events.GodEffects;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.Deed;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;

/** What the code names from assets/god is there: its translation keys, its sounds, its textures. */
class AssetsTest {

    private static final Path ASSETS = Path.of("src/main/resources/assets/god");
    /**
     * Matches a quoted string that starts with one of these prefixes and is followed by one or
     * more dot-separated lowercase segments; "god.bell.clean" yields god.bell.clean, while a bare
     * "god" with no dot is not matched.
     */
    private static final Pattern KEY = Pattern.compile(
            "\"((?:god|commandment|deed|item|block|entity|effect|itemGroup|container|death)(?:\\.[a-z0-9_]+)+)\"");
    /**
     * Only a literal GodMod.id("textures/...png") call is counted; a path built at runtime is not
     * seen.
     */
    private static final Pattern TEXTURE = Pattern.compile("GodMod\\.id\\(\"(textures/[^\"]+\\.png)\"\\)");

    private static JsonObject json(String path) throws IOException {
        return JsonParser.parseString(Files.readString(ASSETS.resolve(path))).getAsJsonObject();
    }

    private static List<String> found(Pattern pattern) throws IOException {
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            // Each .java file is read whole, and group 1 of every match is kept with duplicates,
            // which is why the checks below call distinct.
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = pattern.matcher(Files.readString(f));
                while (m.find()) found.add(m.group(1));
            }
        }
        return found;
    }

    private static List<String> ids(DeferredRegister<?> register) {
        // Gives a string from each entry's id, which the callers use as a key suffix.
        return register.getEntries().stream().map(e -> e.getId().m_135815_()).toList();
    }

    @Test
    void everyKeyTheCodeNamesIsTranslated() throws IOException {
        JsonObject lang = json("lang/en_us.json");
        List<String> keys = new ArrayList<>(found(KEY));
        for (Commandment c : Commandment.values()) {
            // The enum name is lower-cased, so a constant NAME needs both commandment.god.name and
            // commandment.god.name.desc.
            String key = "commandment.god." + c.name().toLowerCase();
            keys.addAll(List.of(key, key + ".desc"));
        }
        for (Deed d : Deed.values()) keys.add("deed.god." + d.key());
        for (String id : ids(GodMod.BLOCKS)) keys.add("block.god." + id);
        for (String id : ids(GodMod.ENTITIES)) keys.add("entity.god." + id);
        for (String id : ids(GodEffects.EFFECTS)) keys.add("effect.god." + id);
        // Each potion needs four keys under item.minecraft, one for each form.
        for (String id : ids(GodEffects.POTIONS))
            for (String form : List.of("potion", "splash_potion", "lingering_potion", "tipped_arrow"))
                keys.add("item.minecraft." + form + ".effect." + id);
        // The floor makes a scan that finds almost nothing fail instead of passing with an empty
        // missing list.
        assertTrue(keys.size() > 200);
        List<String> missing = keys.stream().filter(k -> !lang.has(k)).distinct().toList();
        assertEquals(List.of(), missing);
        // An item passes with either an item.god or a block.god key, so a block item can use its
        // block's name.
        List<String> items = ids(GodMod.ITEMS).stream()
                .filter(id -> !lang.has("item.god." + id) && !lang.has("block.god." + id)).toList();
        assertEquals(List.of(), items);
    }

    @Test
    void everySoundAndTextureIsThere() throws IOException {
        JsonObject sounds = json("sounds.json");
        List<String> events = new ArrayList<>(ids(GodMod.SOUNDS));
        // Eight phantom_ events are required by name, in addition to the registered sounds.
        for (String p : List.of("steps", "breath", "whisper", "wings", "voice", "blink", "knock", "scrape")) events.add("phantom_" + p);
        assertEquals(List.of(), events.stream().filter(e -> !sounds.has(e)).toList());
        List<String> textures = found(TEXTURE);
        // The same kind of floor applies to textures: more than fifty must be found.
        assertTrue(textures.size() > 50);
        assertEquals(List.of(), textures.stream().filter(t -> !Files.exists(ASSETS.resolve(t))).distinct().toList());
    }
}
