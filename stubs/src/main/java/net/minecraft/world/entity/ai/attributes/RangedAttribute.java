// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.RangedAttribute (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double lo;
    private final double hi;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        // No check that min ≤ default ≤ max here; vanilla throws.
        super(descriptionId, defaultValue);
        this.lo = min;
        this.hi = max;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? lo : Math.max(lo, Math.min(hi, value));
    }
}
