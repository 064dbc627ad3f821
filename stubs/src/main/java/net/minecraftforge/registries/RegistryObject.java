// Stand-in for Forge 47 net.minecraftforge.registries.RegistryObject
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final ResourceLocation name;
    private final ResourceKey<T> key;
    T value;

    RegistryObject(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name) {
        this.registryKey = registryKey;
        this.name = name;
        this.key = ResourceKey.m_135785_(registryKey, name);
    }

    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + name); }

    public boolean isPresent() { return value != null; }

    public ResourceLocation getId() { return name; }

    public ResourceKey<T> getKey() { return key; }

    @SuppressWarnings("unchecked")
    public Optional<Holder<T>> getHolder() {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.f_257047_.m_7745_(registryKey.m_135782_());
        return registry == null ? Optional.empty() : registry.m_203636_(key).map(h -> h);
    }
}
