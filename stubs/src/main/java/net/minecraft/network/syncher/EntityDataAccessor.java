// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataAccessor (SRG-named members the mod uses)
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int slot;
    private final EntityDataSerializer<T> kind;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.slot = id;
        this.kind = serializer;
    }

    public int m_135015_() { return slot; }

    public EntityDataSerializer<T> m_135016_() { return kind; }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityDataAccessor<?> a && a.slot == slot;
    }

    @Override
    public int hashCode() { return slot; }

    @Override
    public String toString() { return "<entity data: " + slot + ">"; }
}
