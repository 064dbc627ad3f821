// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.EndTag
package net.minecraft.nbt;

public class EndTag implements Tag {
    public static final EndTag f_128534_ = new EndTag();

    private EndTag() {
    }

    @Override
    public byte m_7060_() { return 0; }

    @Override
    public Tag m_6426_() { return this; }

    /**
     * Empty text here, while Minecraft's EndTag gives END.
     */
    @Override
    public String m_7916_() { return ""; }

    @Override
    public String toString() { return "END"; }
}
