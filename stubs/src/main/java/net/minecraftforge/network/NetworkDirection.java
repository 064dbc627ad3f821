// Stand-in for Forge 47 net.minecraftforge.network.NetworkDirection
package net.minecraftforge.network;

/**
 * Only play directions here; Forge also has the login ones.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
