// Stand-in for Minecraft 1.20.1 net.minecraft.core.Direction (SRG-named members the mod uses)
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, "down", Axis.Y, 0, -1, 0),
    UP(0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(5, 1, "west", Axis.X, -1, 0, 0),
    EAST(4, 3, "east", Axis.X, 1, 0, 0);

    private final int opposite, data2d;
    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int opposite, int data2d, String name, Axis axis, int x, int y, int z) {
        this.opposite = opposite;
        this.data2d = data2d;
        this.name = name;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public Direction m_122424_() { return values()[opposite]; }

    public static Direction m_122407_(int data2d) {
        for (Direction d : values()) if (d.data2d == Math.abs(data2d % 4)) return d;
        return NORTH;
    }

    public float m_122435_() { return (data2d & 3) * 90; }

    /**
     * UP and DOWN give SOUTH here, since -1 plus 1 masked by 3 is 0, while the real method throws
     * IllegalStateException.
     */
    public Direction m_122427_() { return m_122407_((data2d + 1) & 3); }

    /**
     * UP and DOWN give NORTH here, since -1 plus 3 masked by 3 is 2, while the real method throws
     * IllegalStateException.
     */
    public Direction m_122428_() { return m_122407_((data2d + 3) & 3); }

    public int m_122429_() { return normal.m_123341_(); }

    public int m_122430_() { return normal.m_123342_(); }

    public int m_122431_() { return normal.m_123343_(); }

    public Axis m_122434_() { return axis; }

    public Vec3i m_122436_() { return normal; }

    @Override
    public String m_7912_() { return name; }

    @Override
    public String toString() { return name; }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }

        @Override
        public String m_7912_() { return name; }

        @Override
        public String toString() { return name; }
    }
}
