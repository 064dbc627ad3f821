package com.dormevio.god.compat;

/**
 * The frame's timing, as handed to the HUD overlays.
 */
public record DeltaTracker(float partialTick) {

    public static DeltaTracker of(float partialTick) {
        return new DeltaTracker(partialTick);
    }
}
