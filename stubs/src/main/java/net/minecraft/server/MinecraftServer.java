// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer (SRG-named members the mod uses)
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import org.slf4j.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class MinecraftServer extends ReentrantBlockableEventLoop<TickTask> implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final WorldData worldData;
    private GameProfile singleplayerProfile;
    private int tickCount;

    public MinecraftServer(WorldData worldData) {
        super("Server");
        this.worldData = worldData;
    }

    public int m_129921_() { return tickCount; }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public PlayerList m_6846_() { return playerList; }

    public WorldData m_129910_() { return worldData; }

    public void m_129827_(Difficulty difficulty, boolean forced) {
        if (forced || !worldData.m_5474_()) worldData.m_6166_(worldData.m_5466_() ? Difficulty.HARD : difficulty);
    }

    public void m_129958_(boolean locked) { worldData.m_5560_(locked); }

    public boolean m_7779_(GameProfile profile) { return profile.equals(singleplayerProfile); }

    public void m_236740_(GameProfile profile) { singleplayerProfile = profile; }

    @Override
    public void m_213846_(Component message) { LOGGER.info(message.getString()); }

    @Override
    public boolean m_6999_() { return true; }
}
