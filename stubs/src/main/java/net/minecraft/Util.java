// Stand-in for Minecraft 1.20.1 net.minecraft.Util (SRG-named members the mod uses)
package net.minecraft;

import net.minecraft.util.TimeSource;

public class Util {
    public static TimeSource.NanoTimeSource f_137440_ = System::nanoTime;

    public static long m_137550_() {
        return f_137440_.getAsLong() / 1_000_000L;
    }
}
