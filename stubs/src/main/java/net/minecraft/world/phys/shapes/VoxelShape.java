// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.shapes.VoxelShape (a union of boxes, no voxel grid)
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    public double m_83297_(Direction.Axis axis) {
        double v = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) v = Math.max(v, axis.m_6150_(b.f_82291_, b.f_82292_, b.f_82293_));
        return v;
    }

    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB all = boxes.get(0);
        for (AABB b : boxes) all = all.m_82367_(b);
        return all;
    }
}
