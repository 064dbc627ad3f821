package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.client.GodClient;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.compat.StreamCodec;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.karma.Karma;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Favores divinos: eventos positivos que ayudan al jugador al momento. */
public final class Mercy {
    static void register() {
        Events.add("xp_rain", Tier.POSITIVE, 10, Mercy::xpRain);
        Events.add("gift", Tier.POSITIVE, 10, Mercy::gift);
        // 20 * 180 = 3600 ticks, three minutes at 20 ticks per second. The same duration is used
        // by the effects below.
        Events.add("lightness", Tier.POSITIVE, 8,
                p -> grant(p, new MobEffectInstance(GodEffects.LIGHTNESS.get(), 20 * 180, 0), "lightness"));
        Events.add("miner_luck", Tier.POSITIVE, 8,
                p -> grant(p, new MobEffectInstance(MobEffects.f_19598_, 20 * 180, 1), "miner_luck"));
        // Bajo tierra: visión nocturna y la luz guía.
        Events.add("light_in_dark", Tier.POSITIVE, 8, Mercy::underground,
                p -> {
                    // This effect goes on without grant, so light_in_dark shows one burst of
                    // sparks and one message, both from the grant call that follows.
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 20 * 180, 0));
                    grant(p, new MobEffectInstance(GodEffects.GUIDING_LIGHT.get(), 20 * 180, 0), "light_in_dark");
                });
        // El Ojo que Todo lo Ve se lleva un objeto del hotbar y deja el ojo a cambio.
        Events.add("all_seeing_eye", Tier.POSITIVE, 5, p -> stealableSlot(p) >= 0, Mercy::allSeeingEye);
        // Amanecer: solo de noche y en el Overworld.
        Events.add("dawn", Tier.POSITIVE, 6,
                p -> p.m_9236_().m_46462_() && p.m_9236_().m_46472_() == Level.f_46428_, Mercy::dawn);
        // Nimbo: solo si el jugador aún no lo tiene.
        Events.add("halo", Tier.POSITIVE, 6, p -> !p.m_21023_(GodEffects.HALO.get()), Mercy::halo);
    }

    private static void say(ServerPlayer p, String key) {
        Karma.say(p, Component.m_237115_("god.event." + key));
    }

    /**
     * Shared by the effect favors: apply the effect, then 20 sparks one block above the feet, then
     * the "god.event.<key>" message.
     */
    private static void grant(ServerPlayer p, MobEffectInstance effect, String key) {
        p.m_7292_(effect);
        p.m_284548_().m_8767_(GodMod.HOLY_SPARK.get(), p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(),
                20, 0.5, 0.7, 0.5, 0.04);
        say(p, key);
    }

    // Unos cinco segundos de orbes de experiencia que caen del cielo alrededor del jugador.
    private static void xpRain(ServerPlayer p) {
        say(p, "xp_rain");
        // 20 tasks spaced 5 ticks apart run at delays 0 to 95 ticks, just under five seconds. Each
        // task reads the player's position when it runs, so the rain follows a moving player.
        for (int i = 0; i < 20; i++) {
            Events.later(p, i * 5, () -> {
                ServerLevel level = p.m_284548_();
                double x = p.m_20185_() + p.m_217043_().m_188583_() * 1.5;
                double z = p.m_20189_() + p.m_217043_().m_188583_() * 1.5;
                level.m_7967_(new ExperienceOrb(level, x, p.m_20186_() + 4.0, z, 3 + p.m_217043_().m_188503_(5)));
                level.m_8767_(GodMod.HOLY_SPARK.get(), x, p.m_20186_() + 4.0, z, 2, 0.1, 0.1, 0.1, 0.01);
            });
        }
    }

    // Regalo al azar; si el inventario está lleno, cae al suelo.
    private static void gift(ServerPlayer p) {
        ItemStack[] gifts = {new ItemStack(Items.f_42416_, 6), new ItemStack(Items.f_42406_, 8),
                new ItemStack(Items.f_42412_, 24), new ItemStack(Items.f_42000_, 24),
                new ItemStack(Items.f_42580_, 6), new ItemStack(Items.f_42413_, 12),
                new ItemStack(Items.f_42417_, 4)};
        ItemStack gift = gifts[p.m_217043_().m_188503_(gifts.length)].m_41777_();
        if (!p.m_150109_().m_36054_(gift)) p.m_36176_(gift, false);
        p.m_284548_().m_8767_(GodMod.HOLY_SPARK.get(), p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(),
                15, 0.4, 0.6, 0.4, 0.04);
        say(p, "gift");
        Events.later(p, 40, () -> Karma.say(p, Component.m_237115_("god.say.good_job")));
    }

    private static boolean underground(ServerPlayer p) {
        // Both checks must pass: the first on the player's block position, and a height below 60.
        return !p.m_9236_().m_45527_(p.m_20183_()) && p.m_20186_() < 60.0;
    }

    // Hace amanecer: primero muestra el comando y después cambia la hora.
    private static void dawn(ServerPlayer p) {
        say(p, "dawn");
        // The command text shows at 40 ticks and the time changes at 60, so the message leads the
        // change by one second.
        Events.later(p, 40, () -> Karma.command(p, "/time set day",
                Component.m_237110_("commands.time.set", new Object[]{1000})));
        // Salta a la mañana del día siguiente (tick 1000).
        Events.later(p, 60, () -> {
            ServerLevel level = p.m_284548_();
            long t = level.m_46468_();
            // This always jumps forward to tick 1000 of the next day. For example, t = 30000 gives
            // 30000 / 24000 = 1, then (1 + 1) * 24000 + 1000 = 49000.
            level.m_8615_((t / 24000L + 1) * 24000L + 1000);
        });
    }

    private static void halo(ServerPlayer p) {
        // 20 * 600 = 12000 ticks, ten minutes. The mark is given the same length so both end
        // together.
        p.m_7292_(new MobEffectInstance(GodEffects.HALO.get(), 20 * 600, 0, false, false, true));
        DivineMark.spawnFollowing(p.m_284548_(), p, DivineMark.HALO, 20 * 600);
        say(p, "halo");
    }

    // Busca al azar un slot del hotbar con algo que no sean los mandamientos ni el ojo; -1 si no lo encuentra.
    static int stealableSlot(ServerPlayer p) {
        // 18 random draws over 9 slots can repeat, so a single eligible slot may never be drawn
        // and -1 is returned.
        for (int tries = 0; tries < 18; tries++) {
            int slot = p.m_217043_().m_188503_(9);
            ItemStack s = p.m_150109_().m_8020_(slot);
            if (!s.m_41619_() && !s.m_150930_(GodMod.COMMANDMENTS.get())
                    && !s.m_150930_(GodMod.ALL_SEEING_EYE.get())) return slot;
        }
        return -1;
    }

    // El cliente anima el robo; el objeto acaba en el suelo y después el ojo ocupa su lugar.
    private static void allSeeingEye(ServerPlayer p) {
        // This draws afresh rather than reusing the event's check, so it may pick a different slot
        // or find none.
        int slot = stealableSlot(p);
        if (slot < 0) return;
        PacketDistributor.sendToPlayer(p, new EyeTheft(slot));
        // Saca el objeto del slot y lo suelta.
        Events.later(p, 32, () -> {
            // The slot is read again 32 ticks later. If the player has emptied it or already holds
            // an eye there, nothing is taken.
            ItemStack s = p.m_150109_().m_8020_(slot);
            if (s.m_41619_() || s.m_150930_(GodMod.ALL_SEEING_EYE.get())) return;
            p.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            p.m_36176_(s, true);
        });
        // If the slot is still empty at 68 ticks the eye fills it. Otherwise the eye goes to the
        // inventory or is dropped. The message comes only after this.
        Events.later(p, 68, () -> {
            ItemStack eye = new ItemStack(GodMod.ALL_SEEING_EYE.get());
            if (p.m_150109_().m_8020_(slot).m_41619_()) p.m_150109_().m_6836_(slot, eye);
            else if (!p.m_150109_().m_36054_(eye)) p.m_36176_(eye, false);
            say(p, "all_seeing_eye");
        });
    }

    // Servidor → cliente: inicia la animación del robo en el slot elegido.
    public record EyeTheft(int slot) implements CustomPacketPayload {
        public static final Type<EyeTheft> TYPE = new Type<>(GodMod.id("eye_theft"));
        public static final StreamCodec<ByteBuf, EyeTheft> CODEC =
                ByteBufCodecs.VAR_INT.map(EyeTheft::new, EyeTheft::slot);

        @Override
        public Type<EyeTheft> type() {
            return TYPE;
        }

        public void handle(IPayloadContext ctx) {
            GodClient.startEyeTheft(slot);
        }
    }

    // Cliente → servidor: doble salto con Ligereza.
    public record DoubleJump() implements CustomPacketPayload {
        public static final Type<DoubleJump> TYPE = new Type<>(GodMod.id("double_jump"));
        public static final StreamCodec<ByteBuf, DoubleJump> CODEC = StreamCodec.unit(new DoubleJump());

        @Override
        public Type<DoubleJump> type() {
            return TYPE;
        }

        public void handle(IPayloadContext ctx) {
            // Solo jugadores del servidor que tengan Ligereza.
            if (!(ctx.player() instanceof ServerPlayer p) || !p.m_21023_(GodEffects.LIGHTNESS.get())) return;
            p.f_19789_ = 0; // anula la caída acumulada
            p.m_284548_().m_8767_(GodMod.FEATHER.get(), p.m_20185_(), p.m_20186_() + 0.5, p.m_20189_(),
                    6, 0.4, 0.2, 0.4, 0.02);
            p.m_284548_().m_6263_(p, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                    GodMod.WINGS.get(), SoundSource.PLAYERS, 0.6F, 1.4F);
        }
    }
}
