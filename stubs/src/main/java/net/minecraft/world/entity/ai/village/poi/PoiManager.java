// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.village.poi.PoiManager (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Comparator;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    /**
     * Points live in one flat map here; vanilla stores them per section and saves them with the
     * level.
     */
    private final Map<BlockPos, Holder<PoiType>> points = new HashMap<>();

    public void m_217919_(BlockPos pos, Holder<PoiType> type) {
        points.put(pos.m_7949_(), type);
    }

    public void m_27079_(BlockPos pos) {
        points.remove(pos);
    }

    /** The closest point of the types within the distance (occupancy is not kept here). */
    public Optional<BlockPos> m_27192_(Predicate<Holder<PoiType>> type, BlockPos pos, int distance, Occupancy occupancy) {
        return points.entrySet().stream().filter(e -> type.test(e.getValue()) && e.getKey().m_123314_(pos, distance))
                .map(Map.Entry::getKey).min(Comparator.comparingDouble(p -> p.m_123331_(pos)));
    }

    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }

    public Optional<Holder<PoiType>> m_27177_(BlockPos pos) {
        return Optional.ofNullable(points.get(pos));
    }
}
