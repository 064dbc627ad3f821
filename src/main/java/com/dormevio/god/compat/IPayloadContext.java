package com.dormevio.god.compat;

import net.minecraft.world.entity.player.Player;

/**
 * What a payload's handler knows of where it arrived.
 */
public interface IPayloadContext {

    /** The sender on the server, the local player on the client. */
    Player player();

    /** Runs the work on the receiving side's main thread. */
    void enqueueWork(Runnable work);
}
