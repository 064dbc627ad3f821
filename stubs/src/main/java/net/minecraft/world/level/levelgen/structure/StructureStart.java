// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructureStart (SRG-named members)
package net.minecraft.world.level.levelgen.structure;

public final class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null);
    private final Structure f_226846_;

    public StructureStart(Structure structure) {
        this.f_226846_ = structure;
    }

    /**
     * Valid whenever a structure is set, whereas the game requires pieces.
     */
    public boolean m_73603_() {
        return f_226846_ != null;
    }
}
