// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.MultiPlayerGameMode (the local player's game mode)
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft f_105189_;
    private GameType f_105197_ = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) { this.f_105189_ = minecraft; }

    public void m_105279_(GameType mode) { this.f_105197_ = mode; }

    public boolean m_105205_() { return f_105197_ == GameType.SURVIVAL || f_105197_ == GameType.ADVENTURE; }
}
