// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component (SRG-named members the mod uses)
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    Style m_7383_();

    ComponentContents m_214077_();

    List<Component> m_7360_();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(m_214077_().toString());
        for (Component c : m_7360_()) out.append(c.getString());
        return out.toString();
    }

    default MutableComponent m_6881_() {
        MutableComponent copy = MutableComponent.m_237204_(m_214077_()).m_130948_(m_7383_());
        copy.m_7360_().addAll(m_7360_());
        return copy;
    }

    /**
     * Characters come out in logical order with no bidirectional reordering here, unlike
     * Minecraft, which hands the component to the current language's visual ordering.
     */
    default FormattedCharSequence m_7532_() {
        List<FormattedCharSequence> parts = new ArrayList<>();
        parts.add(FormattedCharSequence.m_13714_(m_214077_().toString(), m_7383_()));
        for (Component c : m_7360_()) {
            Style parent = m_7383_();
            parts.add(sink -> c.m_7532_().m_13731_((pos, style, cp) -> sink.m_6411_(pos, style.m_131146_(parent), cp)));
        }
        return sink -> {
            for (FormattedCharSequence p : parts) if (!p.m_13731_(sink)) return false;
            return true;
        };
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new LiteralContents(text));
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, new Object[0]));
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, args));
    }

    class Serializer {
        public static String m_130703_(Component c) {
            return toJson(c).toString();
        }

        public static MutableComponent m_130701_(String json) {
            return fromJson(com.google.gson.JsonParser.parseString(json));
        }

        private static MutableComponent fromJson(JsonElement e) {
            // A JSON array reaches Gson's getAsString here, which gives the text of a one-element
            // array and throws otherwise; Minecraft's serializer instead appends the array's later
            // elements to its first as siblings.
            if (!e.isJsonObject()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromJson(with.get(i));
                // A "fallback" member is never read, so the contents always get a null fallback,
                // and toJson never writes one; Minecraft's serializer reads and writes it.
                c = m_237110_(o.get("translate").getAsString(), args);
            } else {
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style s = Style.f_131099_;
            if (o.has("color")) s = s.m_131148_(TextColor.m_131268_(o.get("color").getAsString()));
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
            if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
            if (o.has("font")) s = s.m_131150_(new net.minecraft.resources.ResourceLocation(o.get("font").getAsString()));
            c.m_130948_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromJson(x));
            return c;
        }

        private static JsonElement toJson(Component c) {
            JsonObject o = new JsonObject();
            Style s = c.m_7383_();
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (s.underlined != null) o.addProperty("underlined", s.underlined);
            if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
            if (s.obfuscated != null) o.addProperty("obfuscated", s.obfuscated);
            if (s.color != null) o.addProperty("color", s.color.m_131274_());
            if (s.font != null) o.addProperty("font", s.font.toString());
            if (c.m_214077_() instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                if (t.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.m_237523_())
                        with.add(a instanceof Component ac ? toJson(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", c.m_214077_().toString());
            }
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.m_7360_()) extra.add(toJson(sib));
                o.add("extra", extra);
            }
            return o;
        }
    }
}
