// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage (SRG-named members; data kept in memory by name)
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> f_78144_ = new HashMap<>();

    /**
     * Ignores load; the game first reads the saved file, but this stub only creates.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) f_78144_.get(name);
        if (data == null) {
            data = create.get();
            f_78144_.put(name, data);
        }
        return data;
    }
}
