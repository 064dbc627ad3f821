package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.client.DifficultyChains;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.compat.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Si el mundo empezó en Normal o más, no puede quedarse en Pacífico: se restaura la última
 * dificultad y se bloquea.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class PeaceChains {
    private PeaceChains() {}

    // Estado guardado con el mundo principal; sobrevive al reinicio.
    static final class State extends SavedData {
        /**
         * Set once on first access. After that, bound never changes.
         */
        boolean decided;
        boolean bound;
        boolean chained; // Pacífico ya revertido alguna vez
        Difficulty keep = Difficulty.NORMAL; // última dificultad no pacífica

        static State load(CompoundTag t) {
            State s = new State();
            s.decided = t.m_128471_("decided");
            s.bound = t.m_128471_("bound");
            s.chained = t.m_128471_("chained");
            // The difficulty is stored by its numeric id and read back with the same id.
            s.keep = Difficulty.m_19029_(t.m_128451_("keep"));
            return s;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag t) {
            t.m_128379_("decided", decided);
            t.m_128379_("bound", bound);
            t.m_128379_("chained", chained);
            t.m_128405_("keep", keep.m_19028_());
            return t;
        }
    }

    static State state(MinecraftServer server) {
        State s = server.m_129783_().m_8895_().m_164861_(State::load, State::new, "god_peace");
        // Se decide una sola vez: el mundo queda atado si en ese momento está en Normal o más.
        if (!s.decided) {
            s.decided = true;
            // Normal or Hard at the first check binds the world. A world first seen on Easy or
            // Peaceful stays unbound even if raised later.
            s.bound = server.m_129910_().m_5472_().m_19028_() >= Difficulty.NORMAL.m_19028_();
            s.m_77762_();
        }
        return s;
    }

    // Restaura la dificultad guardada si está en Pacífico y la bloquea.
    private static void chain(MinecraftServer server, State s) {
        // The saved difficulty comes back only from Peaceful, while the lock is applied on every
        // call.
        if (server.m_129910_().m_5472_() == Difficulty.PEACEFUL) server.m_129827_(s.keep, true);
        server.m_129958_(true);
        if (!s.chained) { // solo se avisa a todos la primera vez
            s.chained = true;
            s.m_77762_();
            // Later joiners learn the chained state from onLogin instead.
            PacketDistributor.sendToAllPlayers(new Bound(true, true));
        }
    }

    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        State s = state(p.f_8924_);
        PacketDistributor.sendToPlayer(p, new Bound(s.bound, s.chained));
    }

    @SubscribeEvent
    static void onTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        MinecraftServer server = e.getServer();
        if (server.m_129921_() % 10 != 0) return; // 2 veces por segundo
        State s = state(server);
        if (!s.bound) return; // mundo sin atar: nada que vigilar

        Difficulty now = server.m_129910_().m_5472_();
        // Going from Hard to Peaceful therefore restores Hard, not Normal.
        if (now != Difficulty.PEACEFUL && now != s.keep) { // recuerda la última dificultad no pacífica
            s.keep = now;
            s.m_77762_();
        }
        // With the 10-tick cadence, a switch to Peaceful lasts at most half a second.
        if (now == Difficulty.PEACEFUL) chain(server, s);
    }

    // Servidor → cliente: si el mundo está atado y si ya se encadenó.
    public record Bound(boolean bound, boolean chained) implements CustomPacketPayload {
        public static final Type<Bound> TYPE = new Type<>(GodMod.id("peace_bound"));
        public static final StreamCodec<ByteBuf, Bound> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, Bound::bound, ByteBufCodecs.BOOL, Bound::chained, Bound::new);

        @Override
        public Type<Bound> type() {
            return TYPE;
        }

        public void handle(IPayloadContext ctx) {
            DifficultyChains.bound(bound, chained);
        }
    }

    // Cliente → servidor: pide encadenar; el permiso (nivel 2 o dueño de la partida) se comprueba aquí.
    public record Plea() implements CustomPacketPayload {
        public static final Type<Plea> TYPE = new Type<>(GodMod.id("peace_plea"));
        public static final StreamCodec<ByteBuf, Plea> CODEC = StreamCodec.unit(new Plea());

        @Override
        public Type<Plea> type() {
            return TYPE;
        }

        public void handle(IPayloadContext ctx) {
            // The check and any state change run as queued work, not directly in the packet
            // handler.
            ctx.enqueueWork(() -> {
                if (!(ctx.player() instanceof ServerPlayer p)) return;
                if (!(p.m_20310_(2) || p.f_8924_.m_7779_(p.m_36316_()))) return;
                State s = state(p.f_8924_);
                // An unbound world ignores the plea. A bound one is locked even when it isn't on
                // Peaceful.
                if (s.bound) chain(p.f_8924_, s);
            });
        }
    }
}
