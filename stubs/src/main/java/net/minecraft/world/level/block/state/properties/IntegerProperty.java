// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.IntegerProperty (SRG-named members)
package net.minecraft.world.level.block.state.properties;

import com.google.common.collect.ImmutableSet;
import java.util.Collection;

public class IntegerProperty extends Property<Integer> {
    private final ImmutableSet<Integer> f_61621_;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        ImmutableSet.Builder<Integer> values = ImmutableSet.builder();
        for (int i = min; i <= max; i++) values.add(i);
        this.f_61621_ = values.build();
    }

    public static IntegerProperty m_61631_(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> m_6908_() {
        return f_61621_;
    }
}
