// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientPacketListener (the client's connection: its player list)
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final Minecraft f_104888_;
    private final Map<UUID, PlayerInfo> f_104892_ = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft) { this.f_104888_ = minecraft; }

    /**
     * Always null: nothing fills this map, unlike vanilla's packet-fed one.
     */
    public PlayerInfo m_104949_(UUID id) { return f_104892_.get(id); }
}
