// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeModifier (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID uid;
    private final String label;
    private final double value;
    private final Operation op;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.uid = id;
        this.label = name;
        this.value = amount;
        this.op = operation;
    }

    public UUID m_22209_() { return uid; }

    public String m_22214_() { return label; }

    public Operation m_22217_() { return op; }

    public double m_22218_() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && m.uid.equals(uid);
    }

    @Override
    public int hashCode() { return uid.hashCode(); }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
