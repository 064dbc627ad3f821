// Stand-in for Forge 47 net.minecraftforge.network.PacketDistributor (targets resolve to server players)
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(v -> ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_());
    /**
     * Forge sends to the players that track the entity; this stub takes every other player in the
     * entity's level, near or far.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e ->
            e.m_9236_() instanceof ServerLevel level
                    ? level.m_6907_().stream().filter(p -> p != e).toList() : List.of());

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(() -> players.apply(target.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> players.apply(null));
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
