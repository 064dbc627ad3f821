// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeInstance (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Consumer<AttributeInstance> onDirty;
    private final Map<UUID, AttributeModifier> byId = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private double base;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.base = attribute.m_22082_();
    }

    public double m_22115_() { return base; }

    public void m_22100_(double value) {
        if (value != base) {
            base = value;
            onDirty.accept(this);
        }
    }

    public Set<AttributeModifier> m_22122_() { return Set.copyOf(byId.values()); }

    @Nullable
    public AttributeModifier m_22111_(UUID id) { return byId.get(id); }

    public boolean m_22109_(AttributeModifier modifier) { return byId.get(modifier.m_22209_()) != null; }

    public void m_22118_(AttributeModifier modifier) {
        if (byId.putIfAbsent(modifier.m_22209_(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }

    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier);
    }

    public void m_22130_(AttributeModifier modifier) {
        // Fires onDirty only when a modifier with that id was present, whereas Minecraft marks the
        // instance dirty on every call.
        AttributeModifier gone = byId.remove(modifier.m_22209_());
        if (gone != null) {
            permanent.remove(gone);
            onDirty.accept(this);
        }
    }

    public void m_22120_(UUID id) {
        AttributeModifier modifier = byId.get(id);
        if (modifier != null) m_22130_(modifier);
    }

    public double m_22135_() {
        double value = base;
        for (AttributeModifier m : byId.values())
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        double result = value;
        for (AttributeModifier m : byId.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        for (AttributeModifier m : byId.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.m_22218_();
        return attribute.m_6740_(result);
    }
}
