// Stand-in for Minecraft 1.20.1 net.minecraft.core.Holder (SRG-named members)
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    boolean m_203656_(TagKey<T> tag);

    default boolean m_203565_(ResourceKey<T> key) {
        return m_203543_().map(key::equals).orElse(false);
    }

    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    class Direct<T> implements Holder<T> {
        private final T value;

        Direct(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

        @Override
        public boolean m_203656_(TagKey<T> tag) { return false; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        /**
         * Key and value are fixed here; Minecraft's reference can start unbound and throws when an
         * unbound value is read.
         */
        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; }

        @Override
        public T m_203334_() { return value; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override
        public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }

        void m_205769_(java.util.Collection<TagKey<T>> bound) {
            tags.clear();
            tags.addAll(bound);
        }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
