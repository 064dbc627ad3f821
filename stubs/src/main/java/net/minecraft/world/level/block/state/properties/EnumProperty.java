// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.EnumProperty (SRG-named members)
package net.minecraft.world.level.block.state.properties;

import com.google.common.collect.ImmutableSet;
import java.util.Arrays;
import java.util.Collection;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final ImmutableSet<T> f_61576_;

    protected EnumProperty(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        // This stub skips Minecraft's check that no two values share a serialized name.
        this.f_61576_ = ImmutableSet.copyOf(values);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return new EnumProperty<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    @Override
    public Collection<T> m_6908_() {
        return f_61576_;
    }
}
