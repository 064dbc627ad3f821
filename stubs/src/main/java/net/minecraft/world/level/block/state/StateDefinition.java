// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.StateDefinition (SRG-named members; all states made up front)
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final ImmutableList<S> f_61049_;

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, ImmutableMap<Property<?>, Comparable<?>>, S> factory) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> more = new LinkedHashMap<>(combo);
                    more.put(property, value);
                    next.add(more);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> all = new LinkedHashMap<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.apply(owner, ImmutableMap.copyOf(combo));
            state.siblings = all;
            all.put(state.m_61148_(), state);
        }
        this.f_61049_ = ImmutableList.copyOf(all.values());
    }

    public ImmutableList<S> m_61056_() {
        return f_61049_;
    }

    public S m_61090_() {
        return f_61049_.get(0);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O f_61095_;
        private final Map<String, Property<?>> f_61096_ = new TreeMap<>();

        public Builder(O owner) {
            this.f_61095_ = owner;
        }

        public StateDefinition.Builder<O, S> m_61104_(Property<?>... properties) {
            for (Property<?> property : properties) {
                // Only duplicate names are refused here; the game also rejects a property with an
                // invalid name or with fewer than two values.
                if (f_61096_.containsKey(property.m_61708_())) throw new IllegalArgumentException(f_61095_ + " has duplicate property: " + property.m_61708_());
                f_61096_.put(property.m_61708_(), property);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(BiFunction<O, ImmutableMap<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(f_61095_, new ArrayList<>(f_61096_.values()), factory);
        }
    }
}
