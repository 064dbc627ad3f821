// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataSerializer (SRG-named members the mod uses)
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T m_7020_(T value);

    default EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
