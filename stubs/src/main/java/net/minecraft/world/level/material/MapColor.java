// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.MapColor (SRG-named constants with their map ids and colours)
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0);
    public static final MapColor f_283811_ = new MapColor(8, 16777215);
    public static final MapColor f_283942_ = new MapColor(14, 16776437);
    public static final MapColor f_283832_ = new MapColor(18, 15066419);
    public static final MapColor f_283818_ = new MapColor(21, 5000268);
    public static final MapColor f_283913_ = new MapColor(28, 10040115);
    public static final MapColor f_283927_ = new MapColor(29, 1644825);
    public static final MapColor f_283757_ = new MapColor(30, 16445005);

    public final int f_283871_;
    public final int f_283805_;

    private MapColor(int id, int color) {
        this.f_283805_ = id;
        this.f_283871_ = color;
    }
}
