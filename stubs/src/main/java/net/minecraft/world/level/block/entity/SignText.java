// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.SignText (SRG-named members; the codec writes the lines as component JSON)
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class SignText {
    public static final Codec<SignText> f_276558_ = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(SignText text, DynamicOps<T> ops, T prefix) {
            JsonArray lines = new JsonArray();
            for (Component line : text.f_276662_) lines.add(Component.Serializer.m_130703_(line));
            // Messages become one string holding a JSON array and the colour its upper-case enum
            // name, unlike the real codec's list of per-line JSON strings and lower-case colour
            // name; filtered messages are not written.
            return DataResult.success(ops.createMap(Stream.of(
                    Pair.of(ops.createString("messages"), ops.createString(lines.toString())),
                    Pair.of(ops.createString("color"), ops.createString(text.f_276643_.name())),
                    Pair.of(ops.createString("has_glowing_text"), ops.createBoolean(text.f_276561_)))));
        }

        @Override
        public <T> DataResult<Pair<SignText, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).map(entries -> {
                Map<String, T> fields = new HashMap<>();
                entries.forEach(e -> ops.getStringValue(e.getFirst()).result().ifPresent(k -> fields.put(k, e.getSecond())));
                SignText text = new SignText();
                if (fields.containsKey("messages")) {
                    JsonArray lines = JsonParser.parseString(ops.getStringValue(fields.get("messages")).result().orElse("[]")).getAsJsonArray();
                    for (int i = 0; i < Math.min(4, lines.size()); i++) {
                        text = text.m_276913_(i, component(JsonParser.parseString(lines.get(i).getAsString())));
                    }
                }
                if (fields.containsKey("color")) {
                    String color = ops.getStringValue(fields.get("color")).result().orElse("BLACK");
                    text = text.m_276901_(DyeColor.valueOf(color));
                }
                if (fields.containsKey("has_glowing_text")) {
                    text = text.m_277132_(ops.getBooleanValue(fields.get("has_glowing_text")).result().orElse(false));
                }
                return Pair.of(text, input);
            });
        }
    };

    private final Component[] f_276662_;
    private final DyeColor f_276643_;
    private final boolean f_276561_;

    public SignText() {
        this(new Component[]{Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()}, DyeColor.BLACK, false);
    }

    private SignText(Component[] messages, DyeColor color, boolean glowing) {
        this.f_276662_ = messages;
        this.f_276643_ = color;
        this.f_276561_ = glowing;
    }

    private static Component component(JsonElement json) {
        // Only plain text and translation keys with their arguments are rebuilt; styles, extra
        // parts and other component kinds that the real serializer reads are dropped.
        if (!json.isJsonObject()) return Component.m_237113_(json.getAsString());
        JsonObject o = json.getAsJsonObject();
        if (!o.has("translate")) return Component.m_237113_(o.has("text") ? o.get("text").getAsString() : "");
        JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
        Object[] args = new Object[with.size()];
        for (int i = 0; i < args.length; i++) args[i] = component(with.get(i));
        return Component.m_237110_(o.get("translate").getAsString(), args);
    }

    public SignText m_276913_(int line, Component message) {
        Component[] messages = Arrays.copyOf(f_276662_, 4);
        messages[line] = message;
        return new SignText(messages, f_276643_, f_276561_);
    }

    public SignText m_276901_(DyeColor color) {
        return new SignText(f_276662_, color, f_276561_);
    }

    public SignText m_277132_(boolean glowing) {
        return new SignText(f_276662_, f_276643_, glowing);
    }
}
