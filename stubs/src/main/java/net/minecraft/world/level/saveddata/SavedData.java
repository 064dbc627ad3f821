// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.saveddata.SavedData (SRG-named members)
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean f_77750_;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        m_77760_(true);
    }

    public void m_77760_(boolean dirty) {
        this.f_77750_ = dirty;
    }

    public boolean m_77764_() {
        return f_77750_;
    }
}
