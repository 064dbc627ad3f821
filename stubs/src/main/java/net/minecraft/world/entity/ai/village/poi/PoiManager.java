// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.village.poi.PoiManager (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> points = new HashMap<>();

    public void m_217919_(BlockPos pos, Holder<PoiType> type) {
        points.put(pos.m_7949_(), type);
    }

    public void m_27079_(BlockPos pos) {
        points.remove(pos);
    }

    public Optional<Holder<PoiType>> m_27177_(BlockPos pos) {
        return Optional.ofNullable(points.get(pos));
    }
}
