// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerBossEvent (a boss bar and its players; the client's own player's bars follow it as the boss-event packets would)
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /**
     * Only progress and colour are forwarded to the client's bars here; Minecraft also sends name,
     * overlay and flag changes.
     */
    @Override
    public void m_142711_(float value) {
        super.m_142711_(value);
        for (ServerPlayer p : players) send(p, bars -> { if (bars.containsKey(m_18860_())) bars.get(m_18860_()).m_142711_(value); });
    }

    @Override
    public void m_6451_(BossEvent.BossBarColor color) {
        super.m_6451_(color);
        for (ServerPlayer p : players) send(p, bars -> { if (bars.containsKey(m_18860_())) bars.get(m_18860_()).m_6451_(color); });
    }

    /**
     * Players get the bar even while it is hidden, unlike Minecraft, which sends it only when
     * visible.
     */
    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) send(player, bars -> bars.put(m_18860_(),
                new LerpingBossEvent(m_18860_(), m_18861_(), m_142717_(), m_18862_(), m_18863_())));
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) send(player, bars -> bars.remove(m_18860_()));
    }

    public void m_7706_() { for (ServerPlayer p : List.copyOf(players)) m_6539_(p); }

    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }

    /** The packet's way in one JVM: the update reaches the client's boss bars when the player is the client's. */
    private static void send(ServerPlayer player, Consumer<Map<UUID, LerpingBossEvent>> update) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) update.accept(mc.f_91065_.m_93090_().f_93699_);
    }
}
