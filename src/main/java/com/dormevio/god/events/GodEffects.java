/*
 * Defines custom status effects and potions, plus the Forge event handlers that give several of
 * them their behaviour. Each effect is built as an anonymous MobEffect subclass inside a
 * deferred-registry supplier. The effects that act on their own pair an m_6584_ duration check
 * with an m_6742_ action, which calls a helper here (bloom, smite, guide) or one elsewhere
 * (DivineMark.spawnFollowing, Petrify.haloWave). The other effects have no per-tick code; the
 * event handlers read them instead to scale incoming damage, halve fall distance or cancel a
 * player's death. The static block fills POTIONS and the BREWS map, and registerBrewing later
 * turns each BREWS entry into a brewing recipe.
 */
package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.karma.Karma;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom divine status effects and the potions that carry them.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class GodEffects {

    /**
     * Deferred register for every effect below; the RegistryObject fields resolve through get()
     * only after this register has been processed.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.f_256929_, "god");

    /**
     * Has no per-tick code; its whole behaviour is the death cancellation in onDeath.
     */
    public static final RegistryObject<MobEffect> GUARDIAN_ANGEL = EFFECTS.register("guardian_angel", () -> new MobEffect(
            MobEffectCategory.BENEFICIAL, 0xFFF1A8) {
    });

    public static final RegistryObject<MobEffect> BLOOMING_TRAIL = EFFECTS.register("blooming_trail", () -> new MobEffect(
            MobEffectCategory.BENEFICIAL, 0x7FCF5A) {
        @Override
        public boolean m_6584_(int dur, int amp) {
            // True only on even durations: 100 passes and 99 does not, so bloom is reached on at
            // most every other check.
            return dur % 2 == 0;
        }

        @Override
        public void m_6742_(LivingEntity e, int amp) {
            // The level check keeps bloom, which places blocks, to server levels.
            if (e.m_9236_() instanceof ServerLevel level) {
                bloom(level, e);
            }
        }
    });

    public static final RegistryObject<MobEffect> HOLINESS = EFFECTS.register("holiness", () -> new MobEffect(
            MobEffectCategory.BENEFICIAL, 0xFFD27A) {
        @Override
        public boolean m_6584_(int dur, int amp) {
            // Passes when dur is a multiple of 10, for example 3590 but not 3595.
            return dur % 10 == 0;
        }

        @Override
        public void m_6742_(LivingEntity e, int amp) {
            if (e.m_9236_() instanceof ServerLevel level) {
                smite(level, e);
            }
        }
    });

    /**
     * Has no per-tick code; onFall reads it.
     */
    public static final RegistryObject<MobEffect> LIGHTNESS = EFFECTS.register("lightness", () -> new MobEffect(
            MobEffectCategory.BENEFICIAL, 0xF2F2F8) {
    });

    public static final RegistryObject<MobEffect> GUIDING_LIGHT = EFFECTS.register("guiding_light", () -> new MobEffect(
            MobEffectCategory.BENEFICIAL, 0xFFE9A0) {
        @Override
        public boolean m_6584_(int dur, int amp) {
            // Passes on multiples of 20, which limits how often guide runs its scan of thousands
            // of block reads.
            return dur % 20 == 0;
        }

        @Override
        public void m_6742_(LivingEntity e, int amp) {
            // Only server players are guided, because guide sends its particles through the
            // player's server level.
            if (e instanceof ServerPlayer p) {
                guide(p);
            }
        }
    });

    public static final RegistryObject<MobEffect> HALO = EFFECTS.register("halo", () -> new MobEffect(
            MobEffectCategory.BENEFICIAL, 0xFFD27A) {
        @Override
        public boolean m_6584_(int dur, int amp) {
            // Uses the same spacing of 10 as holiness, so the mark check and the wave run on one
            // duration value in ten.
            return dur % 10 == 0;
        }

        @Override
        public void m_6742_(LivingEntity e, int amp) {
            // Non-players carrying this effect get neither the mark nor the wave.
            if (!(e instanceof ServerPlayer p)) {
                return;
            }
            // Spawn a following mark if none exists; it lives slightly longer than the effect,
            // or 12000 ticks when the effect is infinite.
            if (p.m_284548_().m_143280_(GodMod.DIVINE_MARK.get(),
                    m -> m.kind() == DivineMark.HALO && m.owner() == p).isEmpty()) {
                var halo = p.m_21124_(HALO.get());
                // If no instance can be read, the mark lives 200 ticks. Otherwise an m_19557_ of
                // 100 gives 120, and any value of 0 or below is clamped to 20.
                int life = halo == null ? 200 : halo.m_267577_() ? 12000 : Math.max(20, halo.m_19557_() + 20);
                DivineMark.spawnFollowing(p.m_284548_(), p, DivineMark.HALO, life);
            }
            // Runs on every passing check, whether or not a mark was just spawned.
            Petrify.haloWave(p);
        }
    });

    // Petrification: holds the entity still for the duration.
    public static final RegistryObject<MobEffect> PETRIFIED = EFFECTS.register("petrified", () -> new MobEffect(
            MobEffectCategory.HARMFUL, 0x8A8A90) {
        // Always true, so the motion reset below runs on every check rather than at intervals.
        @Override public boolean m_6584_(int dur, int amp) { return true; }
        @Override public void m_6742_(LivingEntity e, int amp) {
            e.m_20334_(0, Math.min(0, e.m_20184_().f_82480_), 0); // no motion; only falling is kept
        }
    });

    public static final RegistryObject<MobEffect> BLOODIED = EFFECTS.register("bloodied", () -> new MobEffect(
            MobEffectCategory.HARMFUL, 0x9A0E14) {
        @Override
        public boolean m_6584_(int dur, int amp) {
            // Passes on multiples of 20.
            return dur % 20 == 0;
        }

        @Override
        public void m_6742_(LivingEntity e, int amp) {
            if (!(e.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            // The particle count grows with the amplifier: 2 at amp 0 and 4 at amp 2.
            level.m_8767_(GodMod.BLOOD_DROP.get(), e.m_20185_(), e.m_20186_() + 1.1, e.m_20189_(),
                    2 + amp, 0.25, 0.4, 0.25, 0);
            // Monsters are drawn only toward a Player for whom both m_7500_ and m_5833_ are false;
            // any other bloodied entity just emits particles.
            if (e instanceof Player p && !p.m_7500_() && !p.m_5833_()) {
                // The search box is the entity's bounds grown by 10 + 6 × amp on each side, which
                // is 10 at amp 0 and 22 at amp 2.
                for (Monster m : level.m_45976_(Monster.class, e.m_20191_().m_82400_(10 + 6 * amp))) {
                    // Only monsters with no current target are redirected, so a monster that
                    // already has a target keeps it.
                    if (m.m_5448_() == null) {
                        m.m_6710_(p);
                    }
                    // Every monster in range gets this 40-tick instance on each passing check,
                    // whether or not it was retargeted.
                    m.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, false, false));
                }
            }
        }
    });

    /** Bloodied makes every incoming hit hurt harder, more so at higher levels. */
    @SubscribeEvent
    static void onIncoming(LivingHurtEvent e) {
        var blood = e.getEntity().m_21124_(BLOODIED.get());
        if (blood != null) {
            // The factor is 1 + 0.15 × (m_19564_ + 1). A value of 0 turns a 10-point hit into
            // 11.5, and a value of 2 turns it into 14.5.
            e.setAmount(e.getAmount() * (1f + 0.15f * (blood.m_19564_() + 1)));
        }
    }

    /** Chains: lowers movement speed. */
    public static final RegistryObject<MobEffect> CHAINS = EFFECTS.register("chains", () -> new MobEffect(
            MobEffectCategory.HARMFUL, 0x5A5458) {
    }.m_19472_(Attributes.f_22279_, "4b1e7c56-9a3f-4d2e-8c61-3f0a9b2d7e15", -0.07, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /** Points the player toward the nearest ore with a trail of holy sparks. */
    private static void guide(ServerPlayer p) {
        // Scans offsets −12..12, −8..8 and −12..12 around the player, which is 25 × 17 × 25 =
        // 10,625 positions, each read from the level.
        BlockPos from = p.m_20183_();
        BlockPos ore = null;
        double best = Double.MAX_VALUE;
        for (BlockPos at : BlockPos.m_121940_(from.m_7918_(-12, -8, -12), from.m_7918_(12, 8, 12))) {
            if (!p.m_9236_().m_8055_(at).m_204336_(net.minecraftforge.common.Tags.Blocks.ORES)) {
                continue;
            }
            double d = at.m_123331_(from);
            // The comparison is strict, so when two ores are equally close the one reached first
            // in the iteration is kept.
            if (d < best) {
                best = d;
                // The position is kept through m_7949_ rather than by storing the loop variable
                // itself.
                ore = at.m_7949_();
            }
        }
        // With no tagged ore in the box, no trail is shown.
        if (ore == null) {
            return;
        }
        net.minecraft.world.phys.Vec3 eye = p.m_146892_();
        // Points from the eye toward the ore and is normalised, so the step lengths below are
        // measured in blocks.
        net.minecraft.world.phys.Vec3 dir = net.minecraft.world.phys.Vec3.m_82512_(ore).m_82546_(eye).m_82541_();
        // Eight sparks at 0.8-block steps cover 0.8 to 6.4 blocks from the eye, each dropped 0.3
        // below the line, so a distant ore is only pointed at, not reached.
        for (int i = 1; i <= 8; i++) {
            net.minecraft.world.phys.Vec3 at = eye.m_82549_(dir.m_82490_(i * 0.8)).m_82520_(0, -0.3, 0);
            p.m_284548_().m_8624_(p, GodMod.HOLY_SPARK.get(), false, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.05, 0.05, 0.05, 0.005);
        }
    }

    // === Lightness: featherfall =========================================

    /** Lightness halves the fall distance. */
    @SubscribeEvent
    static void onFall(LivingFallEvent e) {
        if (e.getEntity().m_21023_(LIGHTNESS.get())) {
            // For example, a fall of 12 is passed on by the event as 6.
            e.setDistance(e.getDistance() * 0.5f);
        }
    }

    /**
     * Nine entries with the first block listed three times, so a uniform pick in bloom lands on it
     * 3 times in 9 and on each other block 1 time in 9.
     */
    private static final net.minecraft.world.level.block.Block[] FLOWERS = {
            net.minecraft.world.level.block.Blocks.f_50034_, net.minecraft.world.level.block.Blocks.f_50034_,
            net.minecraft.world.level.block.Blocks.f_50034_, // extra weight for the first entry
            net.minecraft.world.level.block.Blocks.f_50111_, net.minecraft.world.level.block.Blocks.f_50112_,
            net.minecraft.world.level.block.Blocks.f_50115_, net.minecraft.world.level.block.Blocks.f_50120_,
            net.minecraft.world.level.block.Blocks.f_50121_, net.minecraft.world.level.block.Blocks.f_50071_,
    };

    /** Turns bare ground underfoot into grass, sprouts the odd flower and helps nearby plants grow. */
    private static void bloom(ServerLevel level, LivingEntity e) {
        var rnd = e.m_217043_();
        BlockPos feet = e.m_20183_();
        BlockPos ground = feet.m_7495_();
        // Read once, before any change. The flower check below therefore sees the ground as it
        // was, and freshly converted ground can only get a flower on a later call.
        BlockState below = level.m_8055_(ground);
        if (below.m_60713_(net.minecraft.world.level.block.Blocks.f_50493_)
                || below.m_60713_(net.minecraft.world.level.block.Blocks.f_50546_)
                || below.m_60713_(net.minecraft.world.level.block.Blocks.f_50599_)) {
            level.m_46597_(ground, net.minecraft.world.level.block.Blocks.f_50440_.m_49966_());
        }
        // A flower needs the old ground to already be f_50440_, the feet position to pass
        // m_60795_, and a 35% roll.
        if (below.m_60713_(net.minecraft.world.level.block.Blocks.f_50440_) && level.m_8055_(feet).m_60795_()
                && rnd.m_188501_() < 0.35f) {
            level.m_46597_(feet, FLOWERS[rnd.m_188503_(FLOWERS.length)].m_49966_());
        }
        // Three random nearby spots; tagged plants there sometimes get a bonemeal growth step.
        for (int i = 0; i < 3; i++) {
            // Offsets range over −4..4 on x and z and −1..1 on y, giving 243 possible spots; the
            // three picks are independent, so the same spot can come up twice.
            BlockPos at = feet.m_7918_(rnd.m_188503_(9) - 4, rnd.m_188503_(3) - 1, rnd.m_188503_(9) - 4);
            BlockState s = level.m_8055_(at);
            if ((s.m_204336_(net.minecraft.tags.BlockTags.f_13073_) || s.m_204336_(net.minecraft.tags.BlockTags.f_13104_))
                    && s.m_60734_() instanceof net.minecraft.world.level.block.BonemealableBlock b) {
                // The block's own m_7370_ check must pass first, and then only a quarter of the
                // eligible spots get the growth step and the sparks.
                if (b.m_7370_(level, at, s, false) && rnd.m_188501_() < 0.25f) {
                    b.m_214148_(level, rnd, at, s);
                    level.m_8767_(GodMod.HOLY_SPARK.get(), at.m_123341_() + 0.5, at.m_123342_() + 0.6,
                            at.m_123343_() + 0.5, 4, 0.3, 0.3, 0.3, 0.01);
                }
            }
        }
        level.m_8767_(GodMod.HOLY_SPARK.get(), e.m_20185_(), e.m_20186_() + 0.1, e.m_20189_(),
                1, 0.25, 0, 0.25, 0.01);
    }

    // === Holiness: wrath ================================================

    /** Hurts and ignites nearby monsters and rings the entity with sparks. */

    private static void smite(ServerLevel level, LivingEntity e) {
        // Takes monsters within the entity's bounds grown by 10, keeping only those for which
        // m_6084_ holds.
        for (Monster m : level.m_6443_(Monster.class, e.m_20191_().m_82400_(10), LivingEntity::m_6084_)) {
            // Damage is 6 when m_21222_ is true for the monster and 3 otherwise.
            m.m_6469_(level.m_269111_().m_269425_(), m.m_21222_() ? 6f : 3f);
            m.m_20254_(2);
            level.m_8767_(GodMod.HOLY_SPARK.get(), m.m_20185_(), m.m_20186_() + m.m_20206_() / 2, m.m_20189_(),
                    8, 0.3, 0.5, 0.3, 0.04);
        }
        for (int i = 0; i < 8; i++) {
            // Eight points 45° apart on a circle of radius 1.4, offset by the entity's f_19797_
            // times 0.05 radians, so the ring turns as that counter grows: 20 steps turn it one
            // radian.
            double ang = i * Math.PI / 4 + e.f_19797_ * 0.05;
            level.m_8767_(GodMod.HOLY_SPARK.get(), e.m_20185_() + Math.cos(ang) * 1.4,
                    e.m_20186_() + 0.3, e.m_20189_() + Math.sin(ang) * 1.4, 1, 0.0, 0.1, 0.0, 0.01);
        }
    }

    /**
     * Acts only in the END phase of the player tick event, and only for server-side players.
     */
    @SubscribeEvent
    static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // NaN absorption or health never recovers by itself: reset them.
        if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p) {
            if (Float.isNaN(p.m_6103_())) p.m_7911_(0.0F);
            // Health is reset to the m_21233_ value, not to a fixed number.
            if (Float.isNaN(p.m_21223_())) p.m_21153_(p.m_21233_());
        }
    }

    // === Guardian Angel — keep the soul ===

    /** Cancels the killing blow once, consuming the effect, and grants brief buffs. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void onDeath(LivingDeathEvent e) {
        // Only server players holding the effect are saved; every other death passes through. The
        // HIGH priority lets this handler run ahead of normal-priority listeners.
        if (!(e.getEntity() instanceof ServerPlayer p) || !p.m_21023_(GUARDIAN_ANGEL.get())) {
            return;
        }
        // The death is cancelled and the effect removed before healing, so a second fatal hit
        // finds no effect left to consume.
        e.setCanceled(true);
        p.m_21195_(GUARDIAN_ANGEL.get());
        // Health is set to 1 and then backed by two 100-tick effect instances at amplifier 1.
        p.m_21153_(1);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
        p.m_284548_().m_8767_(GodMod.FEATHER.get(), p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 40, 0.6, 0.8, 0.6, 0.05);
        p.m_284548_().m_8767_(GodMod.HOLY_SPARK.get(), p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 30, 0.5, 0.8, 0.5, 0.1);
        p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                GodMod.SOUL.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 1.2f);
        Karma.say(p, net.minecraft.network.chat.Component.m_237115_("god.event.guardian_angel.saved"));
    }

    /** An effect without curative items, so milk can't remove it. */
    public static final RegistryObject<MobEffect> QUESTION = EFFECTS.register("question", () -> new MobEffect(
            MobEffectCategory.NEUTRAL, 0xC8902A) {
        @Override
        public java.util.List<net.minecraft.world.item.ItemStack> getCurativeItems() {
            // Returns a new empty list on every call, so the effect has no items listed as able to
            // cure it.
            return new java.util.ArrayList<>();
        }
    });

    /**
     * Deferred register for the potions that the static block creates.
     */
    public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(Registries.f_256973_, "god");

    /** Brewing ingredient for each registered potion, in registration order. */
    private static final java.util.Map<net.minecraft.world.item.Item, RegistryObject<Potion>> BREWS = new java.util.LinkedHashMap<>();

    /**
     * Records one ingredient-to-potion pair. effect.get() sits inside the supplier, so it is
     * resolved only when the potion is built, not while this class initialises. A repeated
     * ingredient replaces the earlier BREWS pair, which leaves that potion registered but without
     * a recipe.
     */
    private static void potion(String name, RegistryObject<MobEffect> effect, int ticks, net.minecraft.world.item.Item ingredient) {
        BREWS.put(ingredient, POTIONS.register(name, () -> new Potion(name,
                new MobEffectInstance(effect.get(), ticks))));
    }

    static {
        // Static initialisers run in textual order, so this block must stay below the BREWS and
        // POTIONS fields, which would still be null above it. Durations are in ticks: 6000 here,
        // 3600 for most, 300 for petrified.
        potion("guardian_angel", GUARDIAN_ANGEL, 6000, net.minecraft.world.item.Items.f_42436_);
        potion("blooming_trail", BLOOMING_TRAIL, 3600, net.minecraft.world.item.Items.f_151013_);
        potion("holiness", HOLINESS, 3600, net.minecraft.world.item.Items.f_42417_);
        potion("lightness", LIGHTNESS, 3600, net.minecraft.world.item.Items.f_42402_);
        potion("guiding_light", GUIDING_LIGHT, 3600, net.minecraft.world.item.Items.f_151056_);
        potion("halo", HALO, 3600, net.minecraft.world.item.Items.f_42206_);
        potion("petrified", PETRIFIED, 300, net.minecraft.world.item.Items.f_151047_);
        potion("bloodied", BLOODIED, 900, net.minecraft.world.item.Items.f_41954_);
        potion("chains", CHAINS, 900, net.minecraft.world.item.Items.f_42026_);
    }

    /**
     * Searches the POTIONS entries one by one by registry path, so "halo" finds the potion
     * registered above. An unknown name makes orElseThrow throw NoSuchElementException, and get()
     * only works once registration has happened.
     */
    public static Potion potionNamed(String name) {
        return POTIONS.getEntries().stream()
                .filter(h -> h.getId().m_135815_().equals(name))
                .findFirst().orElseThrow().get();
    }

    public static void registerBrewing(net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent e) {
        // Deferred through enqueueWork, it adds one recipe per BREWS entry, and each recipe
        // captures its own item and potion.
        e.enqueueWork(() -> BREWS.forEach((item, potion) ->
            net.minecraftforge.common.brewing.BrewingRecipeRegistry.addRecipe(
                new net.minecraftforge.common.brewing.IBrewingRecipe() {
                    @Override
                    public boolean isInput(net.minecraft.world.item.ItemStack input) {
                        // Accepts only an f_42589_ stack whose stored potion is exactly f_43602_.
                        return input.m_150930_(net.minecraft.world.item.Items.f_42589_)
                                && net.minecraft.world.item.alchemy.PotionUtils.m_43579_(input)
                                == net.minecraft.world.item.alchemy.Potions.f_43602_;
                    }
                    @Override
                    public boolean isIngredient(net.minecraft.world.item.ItemStack ingredient) {
                        return ingredient.m_150930_(item);
                    }
                    @Override
                    public net.minecraft.world.item.ItemStack getOutput(
                            net.minecraft.world.item.ItemStack input, net.minecraft.world.item.ItemStack ingredient) {
                        // Checks both stacks again, so a mismatched pair yields f_41583_;
                        // otherwise the result is a new f_42589_ stack set to this entry's potion.
                        return isInput(input) && isIngredient(ingredient)
                                ? net.minecraft.world.item.alchemy.PotionUtils.m_43549_(
                                        new net.minecraft.world.item.ItemStack(
                                                net.minecraft.world.item.Items.f_42589_), potion.get())
                                : net.minecraft.world.item.ItemStack.f_41583_;
                    }
                })));
    }
}
