// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeSupplier (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    public AttributeSupplier(Map<Attribute, Double> bases) {
        this.bases = Map.copyOf(bases);
    }

    public static Builder m_22244_() { return new Builder(); }

    boolean has(Attribute attribute) { return bases.containsKey(attribute); }

    double base(Attribute attribute) {
        Double value = bases.get(attribute);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return value;
    }

    @Nullable
    AttributeInstance create(Consumer<AttributeInstance> onDirty, Attribute attribute) {
        Double value = bases.get(attribute);
        if (value == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22100_(value);
        return instance;
    }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder m_22266_(Attribute attribute) {
            bases.put(attribute, attribute.m_22082_());
            return this;
        }

        public Builder m_22268_(Attribute attribute, double value) {
            bases.put(attribute, value);
            return this;
        }

        /**
         * The builder stays usable after building here; vanilla freezes it and throws on later
         * changes.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
