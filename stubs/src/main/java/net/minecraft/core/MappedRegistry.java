// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry (id <-> value maps, no lifecycle/freezing)
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<T> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    Holder.Reference<T> register(ResourceKey<T> id, T value) {
        // A key that is already present has its value replaced at the same id here, while the real
        // registry rejects a duplicate key with IllegalStateException.
        Holder.Reference<T> old = byLocation.get(id.m_135782_());
        if (old != null) {
            byValue.remove(old.m_203334_());
            byId.set(byId.indexOf(old.m_203334_()), value);
        } else {
            byId.add(value);
        }
        Holder.Reference<T> ref = new Holder.Reference<>(id, value);
        byLocation.put(id.m_135782_(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public void m_203652_(Map<TagKey<T>, List<Holder<T>>> tags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> bound = new IdentityHashMap<>();
        byLocation.values().forEach(ref -> bound.put(ref, new ArrayList<>()));
        tags.forEach((tag, holders) -> holders.forEach(h -> {
            // Holders that are not registered here are skipped without error, while the real
            // method throws IllegalStateException for a direct holder or a value from outside the
            // registry.
            if (h instanceof Holder.Reference<T> ref && bound.containsKey(ref)) bound.get(ref).add(tag);
        }));
        bound.forEach(Holder.Reference::m_205769_);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override
    public Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_);
    }

    @Override
    public int m_7447_(T value) { return byId.indexOf(value); }

    @Override
    public T m_7942_(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = byLocation.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    public T m_6246_(ResourceKey<T> key) { return key == null ? null : m_7745_(key.m_135782_()); }

    @Override
    public Set<ResourceLocation> m_6566_() { return byLocation.keySet(); }

    @Override
    public boolean m_7804_(ResourceLocation id) { return byLocation.containsKey(id); }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byLocation.get(key.m_135782_()));
    }

    @Override
    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.m_205709_(value);
    }

    @Override
    public Iterator<T> iterator() { return byId.iterator(); }

    @Override
    public String toString() { return "Registry[" + key + "]"; }
}
