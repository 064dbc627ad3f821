package com.dormevio.god.compat;

import net.minecraft.resources.ResourceLocation;

/**
 * A payload sent over the mod's channel ({@link Net}), in the style of the newer networking API.
 */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** The payload's id. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
