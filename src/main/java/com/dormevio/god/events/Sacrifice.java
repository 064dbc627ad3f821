package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.client.AltarScreen;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.compat.StreamCodec;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.Config;
import com.dormevio.god.karma.Karma;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blood sacrifice: offering health at the altar for karma or to redeem a broken
 * commandment, and the sacrifice dimension a marked player is taken to. */
@Mod.EventBusSubscriber(modid = "god")
public final class Sacrifice {

    /** The sacrifice dimension. */
    public static final ResourceKey<Level> DIM =
            ResourceKey.m_135785_(Registries.f_256858_, GodMod.id("sacrifice"));

    /** Damage type of the sacrificial cut. */
    public static final ResourceKey<DamageType> DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, GodMod.id("sacrifice"));

    private static final float COST = 6F;   // health taken per offering
    private static final int COOLDOWN = 100;// 5 seconds between offerings
    private static final int MARK_AFTER = 5;// offerings before the mark
    // the platform's floor height, and how long a taken player has to offer themselves
    public static final int FLOOR = 64;
    public static final int TIME = 880;                               // 44 seconds

    /**
     * These maps live only in memory, so cooldowns and taken players are lost when the server
     * stops.
     */
    private static final Map<UUID, Long> lastOffer = new HashMap<>();
    /** Players currently taken into the dimension, with the ticks they have spent there. */
    private static final Map<UUID, Integer> taken = new HashMap<>();

    private Sacrifice() {}

    /** The damage source of the cut. */
    public static DamageSource cut(ServerPlayer p) {
        return new DamageSource(p.m_284548_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(DAMAGE));
    }

    /** Using the altar: opens the altar screen, or inside the dimension offers oneself. Server side. */
    public static void use(ServerPlayer p, BlockPos altar) {
        if (p.m_9236_().m_46472_() == DIM) { offerSelf(p); return; }
        long now = p.m_9236_().m_46467_();
        Long last = lastOffer.get(p.m_20148_());
        // Adding 19 before dividing rounds the remaining ticks up to whole seconds. For example,
        // 30 ticks after an offering, (100 - 30 + 19) / 20 = 4, so 70 ticks show as 4 s. Once the
        // cooldown has passed, the value is negative or 0 and the max turns it into 0.
        int wait = last == null ? 0 : (int) Math.max(0, (COOLDOWN - (now - last) + 19) / 20);
        // wait is the remaining cooldown in whole seconds
        PacketDistributor.sendToPlayer(p, new AltarOpen(altar, Karma.sacrifices(p),
                MARK_AFTER, wait, Karma.busy(p), (int) COST));
    }

    /** An offering at the altar. Server side. */
    public static void offer(ServerPlayer p, BlockPos altar, Commandment chosen) {
        long now = p.m_9236_().m_46467_();
        Long last = lastOffer.get(p.m_20148_());
        if (last != null && now - last < COOLDOWN) {
            p.m_5661_(Component.m_237115_("god.sacrifice.wait"), true);
            return;
        }
        // At 6 health or less the offering is refused, so the full cost can never take the
        // player's last health.
        if (p.m_21223_() <= COST) {
            p.m_5661_(Component.m_237115_("god.sacrifice.weak"), true);
            return;
        }
        // The time is recorded only once the offering is accepted. The knife never records it, so
        // knife cuts neither start nor wait out this cooldown.
        lastOffer.put(p.m_20148_(), now);
        bleed(p, altar);
        // a busy soul has nothing left to trade
        if (Karma.busy(p)) { Karma.say(p, Component.m_237115_("god.sacrifice.too_late")); }
        else {
            // A null result means nothing was redeemed, and the flat +10 karma is given instead.
            Commandment r = Karma.redeemOne(p, chosen);
            if (r != null) Karma.say(p, Component.m_237110_("god.sacrifice.redeemed", r.title()));
            else { Karma.set(p, Karma.get(p) + 10); Karma.say(p, Component.m_237115_("god.sacrifice.accepted")); }
        }
        // Every altar offering counts toward the mark, including the ones refused as too late.
        mark(p);
    }

    /** Server to client: opens the altar screen with the offering count, the mark threshold,
     * the cooldown in seconds, whether it is too late, and the health cost. */
    public record AltarOpen(BlockPos pos, int given, int markAfter, int seconds, boolean late, int cost)
            implements CustomPacketPayload {
        public static final Type<AltarOpen> TYPE = new Type<>(GodMod.id("altar_open"));
        public static final StreamCodec<ByteBuf, AltarOpen> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, AltarOpen::pos,
                ByteBufCodecs.VAR_INT, AltarOpen::given,
                ByteBufCodecs.VAR_INT, AltarOpen::markAfter,
                ByteBufCodecs.VAR_INT, AltarOpen::seconds,
                ByteBufCodecs.BOOL, AltarOpen::late,
                ByteBufCodecs.VAR_INT, AltarOpen::cost,
                AltarOpen::new);
        @Override public Type<AltarOpen> type() { return TYPE; }
        public void handle(IPayloadContext ctx) { AltarScreen.open(this); }
    }

    /** Client to server: an offering. chosen out of range = nothing in particular. */
    public record AltarOffer(BlockPos pos, int chosen) implements CustomPacketPayload {
        public static final Type<AltarOffer> TYPE = new Type<>(GodMod.id("altar_offer"));
        public static final StreamCodec<ByteBuf, AltarOffer> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, AltarOffer::pos,
                ByteBufCodecs.VAR_INT, AltarOffer::chosen,
                AltarOffer::new);
        @Override public Type<AltarOffer> type() { return TYPE; }
        public void handle(IPayloadContext ctx) {
            ctx.enqueueWork(() -> {
                if (!(ctx.player() instanceof ServerPlayer p)) return;
                // no offering from inside the sacrifice dimension
                if (p.m_9236_().m_46472_() == DIM) return;
                // the player must be within 6 blocks of a loaded altar
                if (p.m_20238_(pos.m_252807_()) > 36) return;
                if (!p.m_9236_().m_46749_(pos) || !p.m_9236_().m_8055_(pos).m_60713_(HolyBlocks.SACRIFICE_ALTAR.get())) return;
                Commandment[] commandments = Commandment.values();
                // A negative or too-large index, such as -1, offers for nothing in particular.
                offer(p, pos, chosen >= 0 && chosen < commandments.length ? commandments[chosen] : null);
            });
        }
    }

    /** The ritual knife: bleeding anywhere for karma, no cooldown and nothing redeemed. */
    public static void knife(ServerPlayer p) {
        bleed(p, p.m_20183_());
        Karma.set(p, Karma.get(p) + 10);
        // lingering after-effects of the cut
        p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 1));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 1));
        mark(p);
    }

    /** The bleeding: damage, blood particles and the drip sound. */
    private static void bleed(ServerPlayer p, BlockPos at) {
        p.m_6469_(cut(p), COST);
        ServerLevel level = p.m_284548_();
        level.m_8767_(GodMod.BLOOD_DROP.get(), at.m_123341_() + .5, at.m_123342_() + 1.1, at.m_123343_() + .5,
                14, .25, .1, .25, 0);
        level.m_8767_(GodMod.BLOOD_DROP.get(), p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 10, .3, .4, .3, 0);
        level.m_5594_(null, at, GodMod.DRIP.get(), SoundSource.PLAYERS, 1.2F, .7F);
    }

    /** Counts the offering; past MARK_AFTER the player is marked. */
    private static void mark(ServerPlayer p) {
        // The offering is counted before the test, so the mark comes with the offering that takes
        // the count past 5, which is the sixth. A player who already has the mark is not given it
        // or told again.
        if (Karma.addSacrifice(p) <= MARK_AFTER || p.m_21023_(GodEffects.QUESTION.get())) return;
        // A duration of -1 lasts until the effect is removed, which take() does.
        p.m_7292_(new MobEffectInstance(GodEffects.QUESTION.get(), -1, 0, false, false, true));
        Karma.say(p, Component.m_237115_("god.sacrifice.marked"));
    }

    /** Takes a marked player into the sacrifice dimension. Server side. */
    public static void take(ServerPlayer p) {
        ServerLevel there = p.f_8924_.m_129880_(DIM);
        // Without the dimension this does nothing at all, and the mark stays.
        if (there == null || taken.containsKey(p.m_20148_())) return;
        // The mark is removed before the spared check, so a spared player loses it too.
        p.m_21195_(GodEffects.QUESTION.get());
        Karma.endHunt(p);
        if (!taken.isEmpty()) {
            // someone else is already taken: this one is spared
            Karma.clearSacrifices(p);
            Karma.say(p, Component.m_237115_("god.sacrifice.spared"));
            return;
        }
        // only one player at a time: build the platform and bring them in
        Karma.clearSacrifices(p);
        Help.remember(p);
        build(there);
        // The entry must exist before the teleport, or the first tick in the dimension would find
        // no entry and send the player straight back.
        taken.put(p.m_20148_(), 0);
        // This is the start of the approach path. Yaw 0 faces +Z, toward the altar at the origin.
        p.m_8999_(there, .5, FLOOR + 1, -10.5, 0, 0);
        // The fall distance is reset so that falling built up before the move does no damage on
        // arrival.
        p.f_19789_ = 0;
        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
        Events.scene(p, Events.Scene.SACRIFICE);
        Events.later(p, 40, () -> Karma.say(p,
                Component.m_237115_("god.sacrifice.arrive")));
        Events.later(p, 120, () -> Karma.say(p,
                Component.m_237115_("god.sacrifice.give")));
    }

    public static boolean inside(ServerPlayer p) { return taken.containsKey(p.m_20148_()); }

    //  inside the dimension, using the altar offers oneself: forgiven and sent back

    private static void offerSelf(ServerPlayer p) {
        // Replace only touches a player already in taken, so an untaken player is never added
        // here. Setting TIME + 1 stops onTick from ever reaching t == TIME, because the count only
        // climbs from there. A second use in the same visit finds was >= TIME and does nothing.
        Integer was = taken.replace(p.m_20148_(), TIME + 1); // the clock stops; taken until sent back
        if (was == null || was >= TIME) return;              // not taken, or given or out of time already
        Events.scene(p, Events.Scene.SACRIFICE_SELF);
        ServerLevel level = p.m_284548_();
        level.m_8767_(GodMod.BLOOD_DROP.get(), .5, FLOOR + 3.2, .5, 60, .4, .2, .4, 0);
        level.m_6263_(null, .5, FLOOR + 3, .5, GodMod.SOUL.get(), SoundSource.PLAYERS, 2F, .5F);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0, false, false));
        Events.later(p, 60, () -> {
            taken.remove(p.m_20148_());
            Karma.forgive(p);
            // karma back to the starting value
            Karma.set(p, Config.START.get().floatValue());
            Help.sendBack(p);
            p.m_21153_(p.m_21233_());
            Karma.say(p, Component.m_237115_("god.sacrifice.cleansed"));
        });
    }

    /** Counts a taken player's time in the dimension; anyone there who was not taken is sent back. */
    @SubscribeEvent
    static void onTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer p) || p.m_9236_().m_46472_() != DIM) return;
        Integer t = taken.get(p.m_20148_());
        if (t == null) {
            // Anyone found in the dimension without an entry in taken is returned. A player whose
            // entry was cleared on respawn is one of these.
            if (!p.m_9232_()) Help.sendBack(p);
            return;
        }
        taken.put(p.m_20148_(), ++t);
        // fell off the platform: put back at the start
        if (p.m_20186_() < 34.0) {
            p.m_6021_(.5, FLOOR + 1, -10.5);
            p.f_19789_ = 0;
        }
        // The test uses == rather than >=, so the timeout fires exactly once. The count keeps
        // rising during timeUp's delay, and offerSelf then sees was >= TIME and ignores the offer.
        if (t == TIME) timeUp(p);
    }

    /** Out of time: karma drops to -95 and the player is sent back hurt. */
    private static void timeUp(ServerPlayer p) {
        Karma.shout(p, Component.m_237115_("god.sacrifice.time_up"));
        Events.scene(p, Events.Scene.FOLLOWER);
        Events.later(p, 34, () -> {
            taken.remove(p.m_20148_());
            Karma.set(p, -95);
            Help.sendBack(p);
            // The cut is capped at health minus 1, so taking the full amount leaves at least 1
            // health. At 20 health the cut is 10; at 4 it is 3; at 1 it is 0.
            p.m_6469_(cut(p), Math.min(p.m_21223_() - 1, 10));
        });
    }

    /** Builds the ruined platform around the origin of the sacrifice dimension.
     * The fixed seed gives the same layout every time. */
    private static void build(ServerLevel l) {
        // Every rnd call below draws from one sequence, so adding, removing or reordering a draw
        // changes the whole layout.
        RandomSource rnd = RandomSource.m_216335_(17);
        BlockState air = Blocks.f_50016_.m_49966_();
        // clear the area first
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++)
            for (int y = FLOOR - 8; y <= FLOOR + 10; y++) l.m_7731_(new BlockPos(x, y, z), air, 2);
        // the platform: a disk, rough at the rim
        int R = 13;
        for (int x = -R; x <= R; x++) {
            for (int z = -R; z <= R; z++) {
                double d = Math.hypot(x, z);
                // Beyond 13.2 there is nothing. Between 11.5 and 13.2, 35% of the columns are left
                // out.
                if (d > R + .2 || (d > R - 1.5 && rnd.m_188501_() < .35F)) continue;   // broken edge
                BlockState top = d < 2.6 ? HolyBlocks.POLISHED_HOLY_STONE.get().m_49966_()
                        : d < 4.6 ? (rnd.m_188501_() < .25F ? HolyBlocks.GILDED_HOLY_STONE
                        : HolyBlocks.HOLY_STONE_BRICKS).get().m_49966_()
                        : d > R - 2 ? HolyBlocks.EMBER_BRICKS.get().m_49966_()
                        : rnd.m_188501_() < .6F ? HolyBlocks.ASHEN_STONE.get().m_49966_()
                            : rnd.m_188501_() < .5F ? Blocks.f_50734_.m_49966_()
                                : Blocks.f_50730_.m_49966_();
                l.m_7731_(new BlockPos(x, FLOOR, z), top, 2);
                // stone hanging below, deepest at the centre
                int depth = (int) Math.round((R + .5 - d) * .6) + rnd.m_188503_(2);
                for (int y = 1; y <= depth; y++)
                    l.m_7731_(new BlockPos(x, FLOOR - y, z), HolyBlocks.ASHEN_STONE.get().m_49966_(), 2);
            }
        }
        // eight watching eyes in a ring around the dais
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            // The eyes sit at radius 6.5 and replace floor blocks, outside the 5 by 5 dais.
            l.m_7731_(BlockPos.m_274561_(Math.cos(a) * (R - 6.5), FLOOR, Math.sin(a) * (R - 6.5)),
                    HolyBlocks.WATCHING_EYE.get().m_49966_(), 2);
        }
        // ten pillars in a ring, 3-7 blocks tall, the tallest capped; some lie broken on the floor
        for (int i = 0; i < 10; i++) {
            double a = i * Math.PI / 5 + .3;
            int x = (int) Math.round(Math.cos(a) * (R - 3.5));
            int z = (int) Math.round(Math.sin(a) * (R - 3.5));
            // With the .3 offset, only i = 7 (about 269°) lands near x = 0, z = -9. It is skipped
            // before any random draw.
            if (Math.abs(x) <= 1 && z < 0) continue;       // the approach stays clear
            if (rnd.m_188501_() < .3F) {
                // broken shaft lying on the floor
                Direction.Axis axis = rnd.m_188499_() ? Direction.Axis.X : Direction.Axis.Z;
                for (int k = 0; k < 3 + rnd.m_188503_(3); k++)
                    l.m_7731_(new BlockPos(x + (axis == Direction.Axis.X ? k : 0), FLOOR + 1,
                                    z + (axis == Direction.Axis.Z ? k : 0)),
                            HolyBlocks.HOLY_STONE_PILLAR.get().m_49966_().m_61124_(RotatedPillarBlock.f_55923_, axis), 2);
            } else {
                // The height is 3 to 7, so only 6 and 7 get the cap one block above the top.
                int h = 3 + rnd.m_188503_(5);
                for (int y = 1; y <= h; y++) l.m_7731_(new BlockPos(x, FLOOR + y, z), HolyBlocks.HOLY_STONE_PILLAR.get().m_49966_(), 2);
                if (h >= 6) l.m_7731_(new BlockPos(x, FLOOR + h + 1, z), HolyBlocks.CHISELED_HOLY_STONE.get().m_49966_(), 2);
            }
        }
        // the altar dais: bricks with a slab rim, the altar in the middle
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            boolean rim = Math.abs(x) == 2 || Math.abs(z) == 2;
            l.m_7731_(new BlockPos(x, FLOOR + 1, z),
                    rim ? HolyBlocks.HOLY_STONE_BRICK_SLAB.get().m_49966_()
                            : HolyBlocks.HOLY_STONE_BRICKS.get().m_49966_(), 2);
        }
        // This is the altar that use() inside the dimension turns into offerSelf.
        l.m_7731_(new BlockPos(0, FLOOR + 2, 0), HolyBlocks.SACRIFICE_ALTAR.get().m_49966_(), 2);
        // lit candles at the corners around the altar
        for (int[] c : new int[][]{{-1, -1}, {1, -1}, {-1, 1}, {1, 1}})
            l.m_7731_(new BlockPos(c[0], FLOOR + 2, c[1]),
                    Blocks.f_152523_.m_49966_().m_61124_(CandleBlock.f_152790_, 1 + rnd.m_188503_(3))
                            .m_61124_(CandleBlock.f_152791_, true), 2);
        // a broken path along the approach
        for (int z = -10; z < -2; z++) if (rnd.m_188501_() < .75F)
            l.m_7731_(new BlockPos(0, FLOOR + 1, z), Blocks.f_50088_.m_49966_(), 2);
    }

    /** Nothing in the sacrifice dimension can be broken or placed. */
    @SubscribeEvent
    static void onBreak(BlockEvent.BreakEvent e) {
        if (e.getPlayer().m_9236_().m_46472_() == DIM) e.setCanceled(true);
    }

    @SubscribeEvent
    static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (e.getEntity() != null && e.getEntity().m_9236_().m_46472_() == DIM) e.setCanceled(true);
    }

    @SubscribeEvent
    static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        // Dying ends the visit, so a respawned player is no longer taken.
        taken.remove(e.getEntity().m_20148_());
    }
}
