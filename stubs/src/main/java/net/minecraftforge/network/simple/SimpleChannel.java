// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel (in-memory delivery between the server and the client of one JVM)
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        // The direction argument is ignored: Forge drops a message that arrives from the wrong
        // side, while this stub delivers it either way.
        if (messages.putIfAbsent(type, new Message<>(index, encoder, decoder, handler)) != null)
            throw new IllegalArgumentException("Message " + type + " registered twice on " + name);
    }

    /** To the client, when one of the target players is the client's own player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        for (ServerPlayer p : target.players().get()) {
            if (p.m_20148_().equals(mc.f_91074_.m_20148_()))
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, mc::m_6937_);
        }
    }

    /** From the client's player to its player on the server. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = server.m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender,
                work -> server.m_6937_(new TickTask(server.m_129921_(), work)));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, Consumer<Runnable> mainThread) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buf);
        M received = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender, mainThread);
        // The handler runs at once on the sending thread, where Forge would call it on the
        // receiving side's network thread.
        m.handler.accept(received, () -> ctx);
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
