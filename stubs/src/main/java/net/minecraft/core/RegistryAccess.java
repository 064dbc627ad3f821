// Stand-in for Minecraft 1.20.1 net.minecraft.core.RegistryAccess (lookups fall back to the built-in registries)
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    interface Frozen extends RegistryAccess {
    }

    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

        public ImmutableRegistryAccess(List<? extends Registry<?>> list) {
            for (Registry<?> r : list) registries.put(r.m_123023_(), r);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key);
            // A key missing from the list is looked up in the built-in root registry here;
            // Minecraft's ImmutableRegistryAccess looks only in its own map and gives an empty
            // Optional for an unknown key.
            if (r == null) r = BuiltInRegistries.f_257047_.m_7745_(key.m_135782_());
            return Optional.ofNullable((Registry<E>) r);
        }
    }
}
