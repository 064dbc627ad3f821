// Stand-in for GeckoLib 4 software.bernie.geckolib.core.object.Color
package software.bernie.geckolib.core.object;

public class Color {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    private final int argbInt;

    public Color(int color) { this.argbInt = color; }

    public static Color ofRGBA(int red, int green, int blue, int alpha) {
        return new Color((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
    }

    public int getColor() { return argbInt; }
}
