// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (SRG-named members the mod uses)
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraft.commands.CommandSourceStack;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.slf4j.Logger;

public class ServerPlayer extends Player {
    private static final Logger LOGGER = LogUtils.getLogger();
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private boolean disconnected;
    private int menuCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public ServerStatsCounter m_8951_() { return stats; }

    @Override
    public void m_7166_(Stat<?> stat) { stats.m_6085_(this, stat, 0); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (level != from && MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, level.m_46472_()))) return;
        if (level != from) {
            from.m_143261_(this, Entity.RemovalReason.CHANGED_DIMENSION);
            m_146912_();
            m_284535_(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (level != from)
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
    }

    /** Opens a container's menu (the client is told to show it with the provider's title). */
    @Override
    public java.util.OptionalInt m_5893_(@org.jetbrains.annotations.Nullable net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        // Ids run 1 to 99 and then 0 here, where Minecraft cycles 1 to 100; the previous menu is
        // not closed first and no open-screen packet is sent.
        int id = ++menuCounter % 100;
        f_36096_ = provider.m_7208_(id, m_150109_(), this);
        System.out.println("[menu] " + provider.m_5446_().getString());
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Open(this, f_36096_));
        return java.util.OptionalInt.of(id);
    }

    public void m_9231_() { disconnected = true; }

    public boolean m_9232_() { return disconnected; }

    @Override
    public void m_213846_(Component message) { m_240418_(message, false); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { m_240418_(message, actionBar); }

    public void m_240418_(Component message, boolean overlay) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(m_20148_())) {
            LOGGER.info("[{} to {}] {}", overlay ? "action bar" : "chat", m_36316_().getName(), message.getString());
        } else if (overlay) {
            mc.f_91065_.m_93063_(message, false);
        } else {
            mc.f_91065_.m_93076_().m_93785_(message);
        }
    }

    @Override
    public boolean m_20310_(int level) { return f_8924_.m_129944_(m_36316_()) >= level; }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), m_284548_(), f_8924_.m_129944_(m_36316_()), m_36316_().getName(),
                m_5446_(), f_8924_, this);
    }
}
