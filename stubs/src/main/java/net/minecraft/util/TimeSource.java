// Stand-in for Minecraft 1.20.1 net.minecraft.util.TimeSource (the clock Util reads)
package net.minecraft.util;

import java.util.function.LongSupplier;

public interface TimeSource {
    @FunctionalInterface
    interface NanoTimeSource extends TimeSource, LongSupplier {
    }
}
