/*
 * Registers a set of favourable karma events with Events and implements each one as a handler that
 * takes the ServerPlayer it acts on. register() pairs each event name with a Tier, a number and a
 * handler, and some entries also take a filter on the player. Several handlers defer work through
 * Events.later, and those deferred lambdas read the player or level when they run rather than when
 * they are scheduled. Player-facing text goes through say, which builds a translatable key under
 * the god.event prefix.
 */
package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.Karma;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Positive events. */
final class Blessings {
    /**
     * Loot table id for the chest buried by sign; each chest gets a fresh random seed, so contents
     * vary between chests.
     */
    private static final ResourceLocation SIGN_LOOT = GodMod.id("chests/divine_sign");

    static void register() {
        Events.add("gift_from_heaven", Tier.VERY_POSITIVE, 10, Blessings::giftFromHeaven);
        Events.add("blessing", Tier.VERY_POSITIVE, 10, Blessings::blessing);
        Events.add("guardian_angel", Tier.VERY_POSITIVE, 6,
                p -> !p.m_21023_(GodEffects.GUARDIAN_ANGEL.get()), Blessings::guardianAngel);
        // Karma::brokenAny acts as the filter here; forgiveness still checks for a null result on
        // its own.
        Events.add("forgiveness", Tier.VERY_POSITIVE, 8, Karma::brokenAny, Blessings::forgiveness);
        Events.add("blooming_trail", Tier.VERY_POSITIVE, 8,
                p -> grant(p, new MobEffectInstance(GodEffects.BLOOMING_TRAIL.get(), 20 * 60 * 3, 0), "blooming_trail"));
        Events.add("holy_ground", Tier.VERY_POSITIVE, 6,
                p -> grant(p, new MobEffectInstance(GodEffects.HOLINESS.get(), 20 * 60 * 2, 0), "holy_ground"));
        Events.add("sign", Tier.VERY_POSITIVE, 6, Blessings::sign);
        Events.add("heaven_song", Tier.VERY_POSITIVE, 8, Blessings::heavenSong);
    }

    private static void say(ServerPlayer p, String key, Object... args) {
        // The key is prefixed, so say(p, "sign") looks up god.event.sign, and args fill that
        // entry's placeholders.
        Karma.say(p, Component.m_237110_("god.event." + key, args));
    }

    /**
     * The shower of gifts: a divine mark appears where the player stands,
     * and after a short delay something good lands at that spot.
     */
    private static void giftFromHeaven(ServerPlayer p) {
        // The position is captured now, so the gift lands where the mark appeared even if the
        // player has moved during the delay.
        Vec3 at = p.m_20182_();
        DivineMark.spawn(p.m_284548_(), at, DivineMark.GIFT, 90);
        say(p, "gift_from_heaven");
        Events.later(p, 40, () -> {
            ServerLevel level = p.m_284548_();
            // With roll in 0..99, the bands take 2, 6, 22, 30 and 40 values. For example, a roll
            // of 5 falls in the second band and a roll of 45 falls in the fourth.
            int roll = p.m_217043_().m_188503_(100);
            ItemStack gift = roll < 2 ? new ItemStack(Items.f_42437_)
                    : roll < 8 ? new ItemStack(Items.f_42419_, 1 + p.m_217043_().m_188503_(2))
                    : roll < 30 ? new ItemStack(Items.f_42436_, 1 + p.m_217043_().m_188503_(2))
                    : roll < 60 ? new ItemStack(Items.f_42415_, 2 + p.m_217043_().m_188503_(3))
                    : new ItemStack(Items.f_42616_, 3 + p.m_217043_().m_188503_(4));
            // The drop starts half a block above the captured spot with a small upward push.
            ItemEntity item = new ItemEntity(level, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, gift, 0, 0.05, 0);
            item.m_32010_(10);
            level.m_7967_(item);
            level.m_8767_(GodMod.FEATHER.get(), at.f_82479_, at.f_82480_ + 2.5, at.f_82481_,
                    25, 1.2, 1.2, 1.2, 0.02);
            level.m_8767_(GodMod.HOLY_SPARK.get(), at.f_82479_, at.f_82480_ + 0.5, at.f_82481_,
                    20, 0.6, 0.4, 0.6, 0.05);
            level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                    GodMod.HOLY_CHIME.get(), SoundSource.PLAYERS, 1, 1);
        });
    }

    private static void blessing(ServerPlayer p) {
        DivineMark.spawn(p.m_284548_(), p.m_20182_(), DivineMark.BLESSING, 72);
        say(p, "blessing");
        // This message is scheduled at 80, after the effects at 60, so the buffs arrive before the
        // message does.
        Events.later(p, 80, () -> p.m_213846_(Component.m_237115_("god.say.pleased")
                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)));
        Events.later(p, 60, () -> {
            // 20 * 180 ticks gives each effect three minutes.
            p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 180, 1));   // regeneration II
            p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20 * 180, 0));   // strength I
            p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 180, 0));   // resistance I
            // Sparks and sound use the player's position when the delayed task runs, not where the
            // blessing began.
            p.m_284548_().m_8767_(GodMod.HOLY_SPARK.get(), p.m_20185_(), p.m_20186_() + 1, p.m_20189_(),
                    30, 0.5, 0.8, 0.5, 0.08);
            p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                    GodMod.BLESSING.get(), SoundSource.PLAYERS, 1, 1);
        });
    }

    /** An angel walks with you; the effect has no set end. */
    private static void guardianAngel(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(GodEffects.GUARDIAN_ANGEL.get(), -1, 0, false, false, true));
        p.m_284548_().m_8767_(GodMod.FEATHER.get(), p.m_20185_(), p.m_20186_() + 2, p.m_20189_(),
                15, 0.8, 0.6, 0.8, 0.02);
        say(p, "guardian_angel");
    }

    /** Forgives one broken commandment, if there is one. */
    private static void forgiveness(ServerPlayer p) {
        Commandment c = Karma.forgiveOne(p);
        // Nothing is shown when there is no commandment to forgive.
        if (c == null) return;
        p.m_284548_().m_8767_(GodMod.HOLY_SPARK.get(), p.m_20185_(), p.m_20186_() + 1, p.m_20189_(),
                20, 0.5, 0.8, 0.5, 0.05);
        // The forgiven commandment's title fills the message placeholder.
        say(p, "forgiveness", c.title());
    }

    /** Applies a timed effect with a burst of sparks around the player and announces it. */
    private static void grant(ServerPlayer p, MobEffectInstance effect, String key) {
        p.m_7292_(effect);
        // The small vertical spread keeps the sparks in a flat ring near the feet.
        p.m_284548_().m_8767_(GodMod.HOLY_SPARK.get(), p.m_20185_(), p.m_20186_() + 0.2, p.m_20189_(),
                30, 1, 0.1, 1, 0.03);
        say(p, key);
    }

    /** The Sign: a loot chest buried 40 to 70 blocks away, with a divine mark above it. */
    private static void sign(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        // A random angle combined with a distance of 40 plus a draw below 31 places the chest on a
        // circle around the player. For example, an angle of 0 and a distance of 50 give x =
        // floor(px + 50) and z = floor(pz).
        double angle = p.m_217043_().m_188500_() * Math.PI * 2;
        double dist = 40 + p.m_217043_().m_188503_(31);
        int x = (int) Math.floor(p.m_20185_() + Math.cos(angle) * dist);
        int z = (int) Math.floor(p.m_20189_() + Math.sin(angle) * dist);
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        // Two blocks below the surface height, so the chest sits buried under the top layer.
        BlockPos chest = new BlockPos(x, y - 2, z);
        level.m_46597_(chest, Blocks.f_50087_.m_49966_());
        // The pattern match skips loot setup if the placed block has no chest entity.
        if (level.m_7702_(chest) instanceof ChestBlockEntity c) {
            c.m_59626_(SIGN_LOOT, p.m_217043_().m_188505_());
            // The finder's UUID is stored under god:owner in the chest's persistent data.
            c.getPersistentData().m_128362_("god:owner", p.m_20148_());
            c.m_6596_();
        }
        // The mark is centred on the block column at surface height and lasts 6000 ticks, or five
        // minutes.
        DivineMark.spawn(level, new Vec3(x + 0.5, y, z + 0.5), DivineMark.SIGN, 20 * 300);
        say(p, "sign");
    }

    /** The angels sing: the player is fully healed and fed while feathers fall around them. */
    private static void heavenSong(ServerPlayer p) {
        p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                GodMod.ANGEL_SONG.get(), SoundSource.PLAYERS, 1, 1);
        p.m_21153_(p.m_21233_());
        p.m_36324_().m_38707_(20, 1.0F);
        // This loop schedules six feather bursts at delays 0, 20 and so on up to 100. Each burst
        // reads the player's position when it runs, so the feathers follow them.
        for (int i = 0; i < 6; i++) {
            Events.later(p, i * 20, () -> p.m_284548_().m_8767_(GodMod.FEATHER.get(),
                    p.m_20185_(), p.m_20186_() + 4, p.m_20189_(), 6, 3, 1, 3, 0.01));
        }
        say(p, "heaven_song");
    }
}
