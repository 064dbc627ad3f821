// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer (SRG-named members the mod uses)
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import java.util.Collection;
import java.util.function.BooleanSupplier;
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
    private final ResourceManager resources;
    private Commands commands;
    private GameProfile singleplayerProfile;
    private int tickCount;

    /** A server with one level per dimension, reading its data through the resource manager. */
    public MinecraftServer(WorldData worldData, RegistryAccess registries, Collection<ResourceKey<Level>> dimensions,
                           ResourceManager resources) {
        super("Server");
        this.worldData = worldData;
        this.resources = resources;
        for (ResourceKey<Level> key : dimensions) levels.put(key, new ServerLevel(this, key, registries));
    }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public ResourceManager m_177941_() { return resources; }

    public Commands m_129892_() {
        if (commands == null) commands = new Commands();
        return commands;
    }

    /** The singleplayer owner plays with cheats: an operator. */
    public int m_129944_(GameProfile profile) { return m_7779_(profile) ? 4 : 0; }

    /** One tick: the server tick events around its queued tasks and each level's tick. */
    public void m_5705_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        // Queued tasks are drained inside the tick here, whereas Minecraft's server loop runs them
        // between ticks and not from tickServer.
        m_18699_();
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.m_8793_(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    public int m_129921_() { return tickCount; }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public PlayerList m_6846_() { return playerList; }

    public WorldData m_129910_() { return worldData; }

    public void m_129827_(Difficulty difficulty, boolean forced) {
        // Only the world data changes here; Minecraft also updates the mob spawning flags and
        // sends the new difficulty to every connected player.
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
