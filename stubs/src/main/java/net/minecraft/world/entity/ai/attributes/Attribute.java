// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.Attribute (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double fallback;
    private final String description;

    protected Attribute(String descriptionId, double defaultValue) {
        this.fallback = defaultValue;
        this.description = descriptionId;
    }

    public double m_22082_() { return fallback; }

    public double m_6740_(double value) { return value; }

    public String m_22087_() { return description; }

    @Override
    public String toString() { return description; }
}
