// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameRules (SRG-named members; each instance keeps its own values)
package net.minecraft.world.level;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<GameRules.Key<?>, Supplier<? extends GameRules.Value<?>>> f_46129_ = new LinkedHashMap<>();
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = m_46189_("mobGriefing", () -> new BooleanValue(true));
    public static final GameRules.Key<GameRules.BooleanValue> f_46140_ = m_46189_("doDaylightCycle", () -> new BooleanValue(true));

    private final Map<GameRules.Key<?>, GameRules.Value<?>> f_46130_ = new IdentityHashMap<>();

    public GameRules() {
        f_46129_.forEach((key, type) -> f_46130_.put(key, type.get()));
    }

    private static <T extends GameRules.Value<T>> GameRules.Key<T> m_46189_(String id, Supplier<T> type) {
        GameRules.Key<T> key = new GameRules.Key<>(id);
        // A duplicate id silently registers a second key here, where Minecraft throws on a
        // duplicate registration.
        f_46129_.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends GameRules.Value<T>> T m_46170_(GameRules.Key<T> key) {
        return (T) f_46130_.get(key);
    }

    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T extends GameRules.Value<T>> {
        private final String f_46319_;

        Key(String id) {
            this.f_46319_ = id;
        }

        @Override
        public String toString() {
            return f_46319_;
        }
    }

    public abstract static class Value<T extends GameRules.Value<T>> {
    }

    public static class BooleanValue extends GameRules.Value<GameRules.BooleanValue> {
        private boolean f_46219_;

        public BooleanValue(boolean value) {
            this.f_46219_ = value;
        }

        public boolean m_46223_() {
            return f_46219_;
        }

        public void m_46246_(boolean value, MinecraftServer server) {
            // This only stores the value, where Minecraft's set also runs the rule's change
            // callback for the server.
            this.f_46219_ = value;
        }
    }
}
