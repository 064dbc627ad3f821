// Stand-in for Minecraft 1.20.1 net.minecraft.util.FastColor (the ARGB32 helpers the mod uses)
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int m_13655_(int c) { return c >>> 24; }

        public static int m_13665_(int c) { return c >> 16 & 255; }

        public static int m_13667_(int c) { return c >> 8 & 255; }

        public static int m_13669_(int c) { return c & 255; }

        public static int m_13660_(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }

        public static int m_269105_(float t, int from, int to) {
            return m_13660_(Mth.m_14045_((int) Mth.m_14179_(t, m_13655_(from), m_13655_(to)), 0, 255),
                    Mth.m_14045_((int) Mth.m_14179_(t, m_13665_(from), m_13665_(to)), 0, 255),
                    Mth.m_14045_((int) Mth.m_14179_(t, m_13667_(from), m_13667_(to)), 0, 255),
                    Mth.m_14045_((int) Mth.m_14179_(t, m_13669_(from), m_13669_(to)), 0, 255));
        }
    }
}
