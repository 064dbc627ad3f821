package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.client.NightVisitClient;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.compat.StreamCodec;
import com.dormevio.god.karma.Karma;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Visita nocturna: a veces, mientras el jugador duerme, algo revuelve el cofre más cercano,
 * clava un cartel rojo junto a la cama y deja el cofre entreabierto hasta que el jugador se acerca
 * o pasa el tiempo de vigilancia. Con peor karma, la visita es más probable.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class NightVisit {
    private static final RandomSource RNG = RandomSource.m_216327_();
    private static final String PENDING = "god_visit_pending"; // puente TickEvent → WakeUpEvent
    private static final String LAST = "god_visit_day";
    private static final String FORCE = "god_visit_force"; // el siguiente sueño siempre trae la visita
    private static final double NEAR = 4.5;
    private static final long WATCH_TICKS = 20L * 600; // tiempo que el cofre queda entreabierto
    private static final long SETTLE_TICKS = 40L; // antes de esto, acercarse no cuenta

    /**
     * until is the game time when the watch ends. was is the previous sampled horizontal distance,
     * and it starts at Double.MAX_VALUE so the first sample can never count as approaching.
     */
    private record Watch(BlockPos chest, long until, double was) {}

    /**
     * Kept only in memory and keyed by UUID, with one watch per player. A new visit replaces any
     * earlier watch.
     */
    private static final Map<UUID, Watch> watching = new HashMap<>();

    private NightVisit() {}

    @SubscribeEvent
    static void onTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
        if (p.m_5803_() && p.m_36318_() == 2 && !Story.helpNight(p)) roll(p);

        // Cada 5 ticks: el cofre se cierra si desaparece, si se acaba el tiempo o si el jugador se acerca.
        Watch w = watching.get(p.m_20148_());
        // Sampling every 5 ticks means "was" is the distance from a quarter second earlier.
        if (w == null || p.f_19797_ % 5 != 0) return;
        boolean gone = !(p.m_9236_().m_8055_(w.chest).m_60734_() instanceof ChestBlock);
        long now = p.m_9236_().m_46467_();
        // Acercarse solo cuenta pasados SETTLE_TICKS y si la distancia bajó desde la muestra anterior.
        double d = Math.hypot(p.m_20185_() - w.chest.m_123341_() - 0.5, p.m_20189_() - w.chest.m_123343_() - 0.5);
        // With the watch started at T, until = T + 12000, so approach counts only after T + 40,
        // two seconds in. The player must be within 4.5 blocks of the chest centre horizontally
        // and at least 0.12 closer than the last sample, so standing still nearby never closes it.
        boolean coming = now > w.until - WATCH_TICKS + SETTLE_TICKS && d < NEAR && d < w.was - 0.12;
        if (gone || now > w.until || coming) {
            close(p, w, !gone); // sin cofre no hay portazo
        } else {
            watching.put(p.m_20148_(), new Watch(w.chest, w.until, d));
        }
    }

    /** La próxima vez que el jugador duerma, la visita ocurre seguro. */
    public static void forceNext(ServerPlayer p) {
        p.getPersistentData().m_128379_(FORCE, true);
    }

    private static void roll(ServerPlayer p) {
        // Visita forzada: ocurre esta noche sin tirar dados.
        if (p.getPersistentData().m_128471_(FORCE)) {
            p.getPersistentData().m_128473_(FORCE);
            p.getPersistentData().m_128379_(PENDING, true);
            PacketDistributor.sendToPlayer(p, new Noises()); // aviso al cliente: ruidos nocturnos
            return;
        }
        // Nunca antes del día 2 y al menos dos días entre visitas.
        long day = p.m_9236_().m_46468_() / 24000L;
        // A visit recorded on day 5 blocks days 5 and 6, so day 7 is the earliest next one.
        if (day < 2 || day - p.getPersistentData().m_128454_(LAST) < 2 || Karma.busy(p)
                || p.m_9236_().m_46472_() != Level.f_46428_) return; // solo en el Overworld
        // Con peor karma, más probable. Probabilidad por noche.
        float karma = Karma.get(p);
        // Karma -30 gives 35%, 0 gives 15%, 25 gives 6%. Exactly -20 falls to 15% and exactly 20
        // to 6%.
        float chance = karma < -20 ? 0.35F : (karma < 20 ? 0.15F : 0.06F);
        if (RNG.m_188501_() >= chance) return;
        p.getPersistentData().m_128379_(PENDING, true);
        PacketDistributor.sendToPlayer(p, new Noises()); // aviso al cliente: ruidos nocturnos
    }

    @SubscribeEvent
    static void onWake(PlayerWakeUpEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || !p.getPersistentData().m_128471_(PENDING)) return;
        // The flag is cleared before the wakeImmediately check, so an interrupted sleep drops the
        // pending visit instead of carrying it to the next sleep.
        p.getPersistentData().m_128473_(PENDING);
        if (e.wakeImmediately()) return; // despertar de golpe no trae visita
        // The visit day is recorded only here, once the visit really happens, and this includes
        // forced visits.
        p.getPersistentData().m_128356_(LAST, p.m_9236_().m_46468_() / 24000L);

        ServerLevel level = p.m_284548_();
        BlockPos bed = p.m_20183_();
        // The sign goes down before the chest search, so it appears even when no chest is found.
        sign(level, bed, p);
        BlockPos chest = nearestChest(level, bed);
        if (chest == null) return; // sin cofre cerca, solo queda el cartel
        if (level.m_7702_(chest) instanceof ChestBlockEntity box) shuffle(box);
        watching.put(p.m_20148_(), new Watch(chest, level.m_46467_() + WATCH_TICKS, Double.MAX_VALUE));
        level.m_7696_(chest, level.m_8055_(chest).m_60734_(), 1, 1); // abre la tapa del cofre
        PacketDistributor.sendToPlayer(p, new Ajar(chest, true));
    }

    private static void close(ServerPlayer p, Watch w, boolean slam) {
        watching.remove(p.m_20148_());
        if (p.m_9236_().m_8055_(w.chest).m_60734_() instanceof ChestBlock c) {
            // Value 0 undoes the 1 sent in onWake.
            p.m_9236_().m_7696_(w.chest, c, 1, 0);
        }
        PacketDistributor.sendToPlayer(p, new Ajar(w.chest, false));
        if (slam) p.m_9236_().m_5594_(null, w.chest, GodMod.CHEST_SLAM.get(), SoundSource.BLOCKS,
                1.0F, 0.9F + RNG.m_188501_() * 0.2F);
    }

    private static BlockPos nearestChest(ServerLevel level, BlockPos at) {
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // Scans 21 × 7 × 21 = 3087 positions around the bed. The strict < keeps the first of
        // equally near chests.
        for (BlockPos q : BlockPos.m_121940_(at.m_7918_(-10, -3, -10), at.m_7918_(10, 3, 10))) {
            if (!(level.m_8055_(q).m_60734_() instanceof ChestBlock)) continue;
            double d = q.m_123331_(at);
            if (d < bestD) {
                bestD = d;
                best = q.m_7949_();
            }
        }
        return best;
    }

    private static void shuffle(Container box) {
        List<Integer> full = new ArrayList<>();
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < box.m_6643_(); i++) {
            (box.m_8020_(i).m_41619_() ? empty : full).add(i);
        }
        // At most 3 moves. An empty chest is left untouched.
        for (int k = 0; k < Math.min(3, full.size()); k++) {
            int from = full.get(RNG.m_188503_(full.size()));
            // Un hueco al azar, o (si el cofre ya está lleno) otro slot ocupado al azar.
            int to = empty.isEmpty() ? full.get(RNG.m_188503_(full.size())) : empty.get(RNG.m_188503_(empty.size()));
            ItemStack fromStack = box.m_8020_(from);
            ItemStack toStack = box.m_8020_(to);
            box.m_6836_(from, toStack);
            box.m_6836_(to, fromStack);
            // When the target was empty, the two slots trade lists, so later picks see the new
            // layout. In a full chest, from and to may be the same slot and the swap does nothing.
            if (toStack.m_41619_()) { full.set(full.indexOf(from), to); empty.set(empty.indexOf(to), from); }
        }
        box.m_6596_();
    }

    private static void sign(ServerLevel level, BlockPos bed, ServerPlayer p) {
        // Tries up to 30 random spots with offsets -3..3, -1..1, -3..3. If none passes, no sign is
        // placed.
        for (int tries = 0; tries < 30; tries++) {
            BlockPos q = bed.m_7918_(RNG.m_188503_(7) - 3, RNG.m_188503_(3) - 1, RNG.m_188503_(7) - 3);
            if (q.m_123314_(bed, 1.5) || !level.m_8055_(q).m_60795_()
                    || !level.m_8055_(q.m_7495_()).m_60783_(level, q.m_7495_(), Direction.UP)) continue;
            float yaw = (float) Math.toDegrees(Math.atan2(bed.m_123341_() - q.m_123341_(),
                    q.m_123343_() - bed.m_123343_()));
            // This maps yaw to the 16 sign rotations of 22.5° each. Yaw 0 gives 180 * 16 / 360 +
            // 0.5 = 8.5, floored to 8. Yaw 180 gives 16.5, then 16 & 15 = 0.
            int rotation = Mth.m_14107_((yaw + 180.0F) * 16.0F / 360.0F + 0.5) & 15;
            level.m_46597_(q, Blocks.f_50153_.m_49966_().m_61124_(StandingSignBlock.f_56987_, rotation));
            if (level.m_7702_(q) instanceof SignBlockEntity s) {
                SignText text = new SignText().m_276901_(DyeColor.RED).m_277132_(true)
                        .m_276913_(1, Component.m_237115_("god.visit.1"))
                        .m_276913_(2, Component.m_237115_("god.visit.2"));
                s.m_276956_(text, true);
                s.m_277031_(true);
            }
            return;
        }
    }

    public record Noises() implements CustomPacketPayload {
        public static final Type<Noises> TYPE = new Type<>(GodMod.id("night_noises"));
        public static final StreamCodec<ByteBuf, Noises> CODEC = StreamCodec.unit(new Noises());

        @Override
        public Type<Noises> type() {
            return TYPE;
        }

        public void handle(IPayloadContext ctx) {
            NightVisitClient.noises();
        }
    }

    public record Ajar(BlockPos pos, boolean open) implements CustomPacketPayload {
        public static final Type<Ajar> TYPE = new Type<>(GodMod.id("chest_ajar"));
        public static final StreamCodec<ByteBuf, Ajar> CODEC =
                StreamCodec.composite(ByteBufCodecs.BLOCK_POS, Ajar::pos, ByteBufCodecs.BOOL, Ajar::open, Ajar::new);

        @Override
        public Type<Ajar> type() {
            return TYPE;
        }

        public void handle(IPayloadContext ctx) {
            NightVisitClient.ajar(pos, open);
        }
    }
}
