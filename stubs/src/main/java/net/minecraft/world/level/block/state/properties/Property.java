// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.Property (SRG-named members)
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final Class<T> f_61686_;
    private final String f_61687_;

    protected Property(String name, Class<T> valueClass) {
        this.f_61686_ = valueClass;
        this.f_61687_ = name;
    }

    public String m_61708_() {
        return f_61687_;
    }

    public Class<T> m_61709_() {
        return f_61686_;
    }

    public abstract Collection<T> m_6908_();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Property<?> p && f_61686_ == p.f_61686_ && f_61687_.equals(p.f_61687_) && m_6908_().equals(p.m_6908_());
    }

    @Override
    public int hashCode() {
        return 31 * f_61686_.hashCode() + f_61687_.hashCode();
    }

    @Override
    public String toString() {
        return f_61687_;
    }
}
