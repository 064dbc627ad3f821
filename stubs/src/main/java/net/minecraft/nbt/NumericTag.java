// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NumericTag (value kept as a Number)
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    private final byte id;
    private final String suffix;

    NumericTag(Number value, int id, String suffix) {
        this.value = value;
        this.id = (byte) id;
        this.suffix = suffix;
    }

    public long m_7046_() { return value.longValue(); }

    /**
     * Truncates toward zero, so -1.5 gives -1, while Minecraft's double and float tags floor it to
     * -2.
     */
    public int m_7047_() { return value.intValue(); }

    public byte m_7063_() { return value.byteValue(); }

    public double m_7061_() { return value.doubleValue(); }

    public float m_7057_() { return value.floatValue(); }

    public Number m_8103_() { return value; }

    @Override
    public byte m_7060_() { return id; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String m_7916_() { return value + suffix; }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.id == id && n.value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return m_7916_(); }
}
