// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth (SRG-named members the mod uses)
package net.minecraft.util;

public class Mth {
    public static final float f_144830_ = (float) Math.PI;
    public static final float f_144831_ = (float) Math.PI / 2;
    public static final float f_144832_ = (float) Math.PI * 2;
    public static final float f_144833_ = (float) Math.PI / 180;
    public static final float f_144834_ = 57.295776f;

    /**
     * Exact Math.sin and Math.cos here; Minecraft's Mth reads both from a 65536-entry lookup
     * table, so results can differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    public static float m_14089_(float a) { return (float) Math.cos(a); }

    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }

    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }

    /**
     * Plain Math.atan2 here; Minecraft's Mth.atan2 computes its own approximation instead.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static int m_14205_(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }

    public static float m_14177_(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float m_14148_(float from, float to, float step) {
        float delta = m_14177_(to - from);
        return from + m_14036_(delta, -step, step);
    }
}
