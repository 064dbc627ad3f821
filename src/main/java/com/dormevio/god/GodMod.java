/*
 * Registers the mod's content with Forge and wires up its start-up. Static fields create one
 * deferred register per kind of content: items, blocks, world features, creative tabs, sounds,
 * particles and entity types. Each entry is queued as a supplier, so no game object is built while
 * the class loads. The constructor runs once when Forge loads the mod. It attaches these registers
 * and several held by other classes to the mod event bus, adds listeners for entity attributes, a
 * capability and brewing, declares the network messages, and registers a server config. Other
 * classes reach registered objects through the static RegistryObject fields, whose get() only
 * works once registration has run.
 */
package com.dormevio.god;

import com.mojang.logging.LogUtils;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.block.ThornsBlock;
import com.dormevio.god.compat.Net;
import com.dormevio.god.entity.Acolyte;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.entity.Doppelganger;
import com.dormevio.god.entity.Follower;
import com.dormevio.god.entity.NewGodEntity;
import com.dormevio.god.entity.SeraphimEntity;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.events.Priest;
import com.dormevio.god.item.HolyGear;
import com.dormevio.god.karma.AllSeeingEyeItem;
import com.dormevio.god.karma.CommandmentsItem;
import com.dormevio.god.karma.Karma;
import com.dormevio.god.karma.KarmaSync;
import com.dormevio.god.karma.SacrificialKnifeItem;
import com.dormevio.god.karma.ScrollOfLifeItem;
import com.dormevio.god.worldgen.HolyIslandFeature;
import com.dormevio.god.worldgen.PilgrimFeature;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * The annotation value is MODID, so the loader's mod id, the namespace used by every register and
 * the namespace built by id() are always the same string.
 */
@Mod(GodMod.MODID)
public class GodMod {
    /**
     * Namespace for every registry name in this class; for example the entry "thorns" becomes
     * god:thorns and the sound "beam" becomes god:beam.
     */
    public static final String MODID = "god";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries queued here are only created when Forge fires the item registration event, which
     * happens after ITEMS.register(modBus) in the constructor. The creative tab below also lists
     * whatever this register holds.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, MODID);

    /**
     * Each properties chain passes a Rarity, which sets the colour of the item's name in tooltips:
     * RARE here, EPIC for the eye, UNCOMMON for the scroll.
     */
    public static final RegistryObject<CommandmentsItem> COMMANDMENTS = ITEMS.register("commandments",
            () -> new CommandmentsItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<AllSeeingEyeItem> ALL_SEEING_EYE = ITEMS.register("all_seeing_eye",
            () -> new AllSeeingEyeItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<ScrollOfLifeItem> SCROLL_OF_LIFE = ITEMS.register("scroll_of_life",
            () -> new ScrollOfLifeItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<SacrificialKnifeItem> SACRIFICIAL_KNIFE = ITEMS.register("sacrificial_knife",
            () -> new SacrificialKnifeItem(new Item.Properties().m_41503_(1).m_41497_(Rarity.RARE)));
    /**
     * An anonymous Item subclass lets this plain item act as furnace fuel without a class of its
     * own.
     */
    public static final RegistryObject<Item> HOLY_COAL = ITEMS.register("holy_coal",
            () -> new Item(new Item.Properties()) {
                // Forge asks this for the fuel value in ticks. 3200 is returned for every stack
                // and recipe type, twice the 1600 of vanilla coal, so one piece covers 16 standard
                // 200-tick smelts.
                @Override public int getBurnTime(ItemStack s, RecipeType<?> t) { return 3200; }
            });
    public static final RegistryObject<Item> HOLY_SHARD = ITEMS.register("holy_shard",
            () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * Blocks go through the same deferred path as items; no block item for THORNS is registered in
     * this class.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, MODID);

    /**
     * PushReaction.DESTROY makes pistons break the block instead of moving it. The three-argument
     * lambda earlier in the chain answers false for every state, level and position it is asked
     * about.
     */
    public static final RegistryObject<ThornsBlock> THORNS = BLOCKS.register("thorns",
            () -> new ThornsBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_)
                    .m_60966_().m_60918_(SoundType.f_56757_).m_60955_()
                    .m_222994_().m_60971_((s, l, p) -> false).m_278166_(PushReaction.DESTROY)));

    // Features
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.f_256833_, MODID);
    /**
     * Features are registered by constructor reference. They only generate where a configured
     * feature refers to god:holy_island or god:pilgrim_site.
     */
    public static final RegistryObject<HolyIslandFeature> HOLY_ISLAND = FEATURES.register("holy_island", HolyIslandFeature::new);
    public static final RegistryObject<PilgrimFeature> PILGRIM_SITE = FEATURES.register("pilgrim_site", PilgrimFeature::new);

    // Creative tab
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MODID);
    /**
     * The icon and the item list are lambdas, so ALL_SEEING_EYE.get() and the ITEMS entries are
     * only read when the tab is built, after items are registered. Calling get() while this field
     * initialises would fail because the item does not exist yet. Every ITEMS entry is added in
     * the order getEntries() returns them, so any item registered through ITEMS, here or
     * elsewhere, appears without editing this tab.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("god", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.god"))
            .m_257737_(() -> new ItemStack(ALL_SEEING_EYE.get()))
            .m_257501_((p, out) -> ITEMS.getEntries().forEach(i -> out.m_246326_(i.get())))
            .m_257652_());

    // Sounds
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.f_256840_, MODID);
    /**
     * Uses the one name twice: as the registry name and, through id(), as the sound event's
     * location. For example, sound("beam") queues the entry god:beam whose event also points at
     * god:beam, so the two cannot drift apart. Because this runs during static initialisation,
     * SOUNDS must stay declared above the first call, or it would still be null here.
     */
    private static RegistryObject<SoundEvent> sound(String n) { return SOUNDS.register(n, () -> SoundEvent.m_262824_(id(n))); }
    /**
     * Each constant below queues one sound, so adding a sound takes a single line. Names must be
     * unique within SOUNDS, because DeferredRegister throws on a repeated name.
     */
    public static final RegistryObject<SoundEvent> GOD_IS_COMING = sound("god_is_coming");
    public static final RegistryObject<SoundEvent> WINGS = sound("wings");
    public static final RegistryObject<SoundEvent> ANGEL_SONG = sound("angel_song");
    public static final RegistryObject<SoundEvent> BEAM = sound("beam");
    public static final RegistryObject<SoundEvent> SERAPHIM_ROAR = sound("seraphim_roar");
    public static final RegistryObject<SoundEvent> STEP = sound("step");
    public static final RegistryObject<SoundEvent> SHRIEK = sound("shriek");
    public static final RegistryObject<SoundEvent> GLITCH_SCREAM = sound("glitch_scream");
    public static final RegistryObject<SoundEvent> JUDGEMENT = sound("judgement");
    public static final RegistryObject<SoundEvent> END_SONG = sound("end_song");
    public static final RegistryObject<SoundEvent> HEARTBEAT = sound("heartbeat");
    public static final RegistryObject<SoundEvent> BREATH = sound("breath");
    public static final RegistryObject<SoundEvent> STATIC = sound("static");
    public static final RegistryObject<SoundEvent> GLITCH = sound("glitch");
    public static final RegistryObject<SoundEvent> THUNDER = sound("thunder");
    public static final RegistryObject<SoundEvent> GLASS_BREAK = sound("glass_break");
    public static final RegistryObject<SoundEvent> GORE = sound("gore");
    public static final RegistryObject<SoundEvent> LAMP_OUT = sound("lamp_out");
    public static final RegistryObject<SoundEvent> DRIP = sound("drip");
    public static final RegistryObject<SoundEvent> SNAP = sound("snap");
    public static final RegistryObject<SoundEvent> STONE_BREAK = sound("stone_break");
    public static final RegistryObject<SoundEvent> HOLY_CHIME = sound("holy_chime");
    public static final RegistryObject<SoundEvent> SOUL = sound("soul");
    public static final RegistryObject<SoundEvent> BLESSING = sound("blessing");
    public static final RegistryObject<SoundEvent> CHAINS = sound("chains");
    public static final RegistryObject<SoundEvent> EYE_SHUT = sound("eye_shut");
    public static final RegistryObject<SoundEvent> STAR_OPEN = sound("star_open");
    public static final RegistryObject<SoundEvent> MOON_GAZE = sound("moon_gaze");
    public static final RegistryObject<SoundEvent> SCREEN_CRACK = sound("screen_crack");
    public static final RegistryObject<SoundEvent> PARCHMENT = sound("parchment");
    public static final RegistryObject<SoundEvent> ALTAR_OPEN = sound("altar_open");
    public static final RegistryObject<SoundEvent> DOORWAY = sound("doorway");
    public static final RegistryObject<SoundEvent> NIGHT_STEPS = sound("night_steps");
    public static final RegistryObject<SoundEvent> RUMMAGE = sound("rummage");
    public static final RegistryObject<SoundEvent> LID_CREAK = sound("lid_creak");
    public static final RegistryObject<SoundEvent> CHEST_SLAM = sound("chest_slam");
    public static final RegistryObject<SoundEvent> RIP = sound("rip");
    public static final RegistryObject<SoundEvent> NIGHT_WATCH = sound("night_watch");
    public static final RegistryObject<SoundEvent> EYE_RISE = sound("eye_rise");
    public static final RegistryObject<SoundEvent> EYE_STEP = sound("eye_step");
    public static final RegistryObject<SoundEvent> EYE_STARE = sound("eye_stare");
    public static final RegistryObject<SoundEvent> CONFESS_HEART = sound("confess_heart");
    public static final RegistryObject<SoundEvent> FLESH_TEAR = sound("flesh_tear");
    public static final RegistryObject<SoundEvent> LAST_BREATH = sound("last_breath");
    public static final RegistryObject<SoundEvent> SCREAMER = sound("screamer");
    public static final RegistryObject<SoundEvent> PAGE_BURN = sound("page_burn");
    public static final RegistryObject<SoundEvent> FREEZE_BUZZ = sound("freeze_buzz");
    public static final RegistryObject<SoundEvent> HALO_WAVE = sound("halo_wave");
    public static final RegistryObject<SoundEvent> GUST = sound("gust");
    public static final RegistryObject<SoundEvent> VANISH = sound("vanish");
    public static final RegistryObject<SoundEvent> SPOTTED = sound("spotted");
    public static final RegistryObject<SoundEvent> BLINK = sound("blink");
    public static final RegistryObject<SoundEvent> RISER = sound("riser");
    public static final RegistryObject<SoundEvent> HISS = sound("hiss");
    public static final RegistryObject<SoundEvent> HELP = sound("help");
    public static final RegistryObject<SoundEvent> SKIN_GROW = sound("skin_grow");
    public static final RegistryObject<SoundEvent> SKIN_CRACK = sound("skin_crack");
    public static final RegistryObject<SoundEvent> CHASE = sound("chase");
    public static final RegistryObject<SoundEvent> FOLLOWER_HOP = sound("follower_hop");
    public static final RegistryObject<SoundEvent> FOLLOWER_ESCAPE = sound("follower_escape");
    public static final RegistryObject<SoundEvent> FOLLOWER_TWIST = sound("follower_twist");
    public static final RegistryObject<SoundEvent> NECK_CRACK = sound("neck_crack");
    public static final RegistryObject<SoundEvent> FOLLOWER_RISE = sound("follower_rise");
    public static final RegistryObject<SoundEvent> FOLLOWER_NEAR = sound("follower_near");
    public static final RegistryObject<SoundEvent> FOLLOWER_STAB = sound("follower_stab");
    public static final RegistryObject<SoundEvent> RITUAL_CHANT = sound("ritual_chant");
    public static final RegistryObject<SoundEvent> SOUL_CURSE = sound("soul_curse");
    public static final RegistryObject<SoundEvent> SOUL_BURST = sound("soul_burst");
    public static final RegistryObject<SoundEvent> CHOIR = sound("choir");
    public static final RegistryObject<SoundEvent> BELL_RING = sound("bell_ring");
    public static final RegistryObject<SoundEvent> BELL_TOLL = sound("bell_toll");
    public static final RegistryObject<SoundEvent> LIMINAL_HUM = sound("liminal_hum");
    public static final RegistryObject<SoundEvent> EYES_OPEN = sound("eyes_open");
    public static final RegistryObject<SoundEvent> TYPE_TICK = sound("type_tick");
    public static final RegistryObject<SoundEvent> BUILD_UP = sound("build_up");
    public static final RegistryObject<SoundEvent> FLASH = sound("flash");
    public static final RegistryObject<SoundEvent> SIREN = sound("siren");
    public static final RegistryObject<SoundEvent> SACRIFICE_AMBIENT = sound("sacrifice_ambient");
    public static final RegistryObject<SoundEvent> QUAKE_ALARM = sound("quake_alarm");
    public static final RegistryObject<SoundEvent> ONSLAUGHT = sound("onslaught");
    public static final RegistryObject<SoundEvent> ROBOT_SCREAM = sound("robot_scream");
    public static final RegistryObject<SoundEvent> SCARE = sound("scare");
    public static final RegistryObject<SoundEvent> LAST_CHANCE = sound("last_chance");
    public static final RegistryObject<SoundEvent> BROADCAST = sound("broadcast");
    public static final RegistryObject<SoundEvent> COUNTDOWN = sound("countdown");
    public static final RegistryObject<SoundEvent> TIME_IS_UP = sound("time_is_up");
    public static final RegistryObject<SoundEvent> FOLLOWER_SCREAM = sound("follower_scream");

    // Particles
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.f_256890_, MODID);
    /**
     * SimpleParticleType carries no extra data, so spawning one of these needs only the type
     * itself.
     */
    public static final RegistryObject<SimpleParticleType> FEATHER = PARTICLES.register("feather", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> HOLY_SPARK = PARTICLES.register("holy_spark", () -> new SimpleParticleType(false));
    /**
     * The constructor flag is true only for DARK_FEATHER and BLACK_SOUL; the other four pass
     * false.
     */
    public static final RegistryObject<SimpleParticleType> DARK_FEATHER = PARTICLES.register("dark_feather", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> BLOOD_DROP = PARTICLES.register("blood_drop", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> BLACK_SOUL = PARTICLES.register("black_soul", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> ASH = PARTICLES.register("ash", () -> new SimpleParticleType(false));

    // Entities
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.f_256939_, MODID);
    /**
     * SERAPHIM, DOPPELGANGER and FOLLOWER are in the MONSTER category, while DIVINE_MARK, ACOLYTE
     * and NEW_GOD are MISC. The builder arguments differ per type: SERAPHIM passes 7.0f and 12.0f
     * where DOPPELGANGER, FOLLOWER and ACOLYTE pass 0.6F and 1.8F.
     */
    public static final RegistryObject<EntityType<SeraphimEntity>> SERAPHIM = ENTITIES.register("seraphim",
            () -> EntityType.Builder.m_20704_(SeraphimEntity::new, MobCategory.MONSTER)
                    .m_20699_(7.0f, 12.0f).m_20719_().m_20702_(32).m_20712_("seraphim"));
    /**
     * DIVINE_MARK, like NEW_GOD below, gets no entry in the constructor's attribute listener,
     * unlike the four other types.
     */
    public static final RegistryObject<EntityType<DivineMark>> DIVINE_MARK = ENTITIES.register("divine_mark",
            () -> EntityType.Builder.<DivineMark>m_20704_(DivineMark::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20698_().m_20702_(16).m_20712_("divine_mark"));
    public static final RegistryObject<EntityType<Doppelganger>> DOPPELGANGER = ENTITIES.register("doppelganger",
            () -> EntityType.Builder.m_20704_(Doppelganger::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F).m_20702_(10).m_20717_(1).m_20712_("doppelganger"));
    public static final RegistryObject<EntityType<Follower>> FOLLOWER = ENTITIES.register("follower",
            () -> EntityType.Builder.m_20704_(Follower::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F).m_20702_(10).m_20717_(1).m_20712_("follower"));
    public static final RegistryObject<EntityType<Acolyte>> ACOLYTE = ENTITIES.register("acolyte",
            () -> EntityType.Builder.m_20704_(Acolyte::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F).m_20702_(8).m_20712_("acolyte"));

    public static final RegistryObject<EntityType<NewGodEntity>> NEW_GOD = ENTITIES.register("new_god",
            () -> EntityType.Builder.<NewGodEntity>m_20704_(NewGodEntity::new, MobCategory.MISC)
                    .m_20699_(2.0f, 7.0f).m_20698_().m_20702_(8).m_20712_("new_god"));

    /**
     * Forge constructs this class once during mod loading, before any registry event fires. That
     * is why the registers can still be attached and listeners added here.
     */
    public GodMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // These run before any register is attached, so any entries they queue on this class's
        // registers are in place before the registration events fire.
        HolyBlocks.init();
        HolyGear.init();

        // Each DeferredRegister must be attached to the mod bus to be filled. One left out would
        // leave its RegistryObjects empty, and their get() would throw. Besides this class's own
        // registers, the list attaches those held by HolyBlocks, GodEffects and Priest.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        SOUNDS.register(modBus);
        TABS.register(modBus);
        HolyBlocks.BLOCK_ENTITIES.register(modBus);
        FEATURES.register(modBus);
        ENTITIES.register(modBus);
        PARTICLES.register(modBus);
        GodEffects.EFFECTS.register(modBus);
        GodEffects.POTIONS.register(modBus);
        Priest.POI.register(modBus);
        Priest.PROFESSIONS.register(modBus);

        // Forge fires EntityAttributeCreationEvent after the registries are filled, so get()
        // resolves inside this listener. Each of the four living types receives the map built from
        // its own createAttributes() builder; a new mob type needs a line here too.
        modBus.addListener((EntityAttributeCreationEvent e) -> {
            e.put(SERAPHIM.get(), SeraphimEntity.createAttributes().m_22265_());
            e.put(DOPPELGANGER.get(), Doppelganger.createAttributes().m_22265_());
            e.put(FOLLOWER.get(), Follower.createAttributes().m_22265_());
            e.put(ACOLYTE.get(), com.dormevio.god.entity.Acolyte.createAttributes().m_22265_());
        });
        // Forge matches a method reference to its event by the referenced method's parameter type.
        // Karma.registerCapability and GodEffects.registerBrewing therefore receive whichever
        // mod-bus event their signatures declare.
        modBus.addListener(Karma::registerCapability);
        modBus.addListener(GodEffects::registerBrewing);

        // Netcode
        Net.toClient(KarmaSync.class, KarmaSync.CODEC, KarmaSync::handle);
        // Each message is declared to Net with its class, CODEC and handle method, starting with
        // KarmaSync on the line above. Of the thirteen, ten go through toClient and three go
        // through toServer: AltarOffer, DoubleJump and Plea.
        Net.toClient(com.dormevio.god.events.Mercy.EyeTheft.class, com.dormevio.god.events.Mercy.EyeTheft.CODEC, com.dormevio.god.events.Mercy.EyeTheft::handle);
        Net.toClient(com.dormevio.god.events.Events.Scene.class, com.dormevio.god.events.Events.Scene.CODEC, com.dormevio.god.events.Events.Scene::handle);
        Net.toClient(com.dormevio.god.events.Events.Typed.class, com.dormevio.god.events.Events.Typed.CODEC, com.dormevio.god.events.Events.Typed::handle);
        Net.toClient(com.dormevio.god.events.Petrify.Stone.class, com.dormevio.god.events.Petrify.Stone.CODEC, com.dormevio.god.events.Petrify.Stone::handle);
        Net.toClient(com.dormevio.god.events.Sacrifice.AltarOpen.class, com.dormevio.god.events.Sacrifice.AltarOpen.CODEC, com.dormevio.god.events.Sacrifice.AltarOpen::handle);
        Net.toServer(com.dormevio.god.events.Sacrifice.AltarOffer.class, com.dormevio.god.events.Sacrifice.AltarOffer.CODEC, com.dormevio.god.events.Sacrifice.AltarOffer::handle);
        Net.toServer(com.dormevio.god.events.Mercy.DoubleJump.class, com.dormevio.god.events.Mercy.DoubleJump.CODEC, com.dormevio.god.events.Mercy.DoubleJump::handle);
        Net.toClient(com.dormevio.god.events.PeaceChains.Bound.class, com.dormevio.god.events.PeaceChains.Bound.CODEC, com.dormevio.god.events.PeaceChains.Bound::handle);
        Net.toServer(com.dormevio.god.events.PeaceChains.Plea.class, com.dormevio.god.events.PeaceChains.Plea.CODEC, com.dormevio.god.events.PeaceChains.Plea::handle);
        Net.toClient(com.dormevio.god.events.NightVisit.Noises.class, com.dormevio.god.events.NightVisit.Noises.CODEC, com.dormevio.god.events.NightVisit.Noises::handle);
        Net.toClient(com.dormevio.god.events.NightVisit.Ajar.class, com.dormevio.god.events.NightVisit.Ajar.CODEC, com.dormevio.god.events.NightVisit.Ajar::handle);
        Net.toClient(com.dormevio.god.events.Gathering.Taken.class, com.dormevio.god.events.Gathering.Taken.CODEC, com.dormevio.god.events.Gathering.Taken::handle);

        // A Forge SERVER config is loaded per world when a server starts and is sent to connecting
        // clients. The values in Config.SPEC are therefore not yet loaded while this constructor
        // runs.
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.SERVER, com.dormevio.god.karma.Config.SPEC);
    }

    /**
     * Builds a location in this mod's namespace; for example, id("beam") gives god:beam. sound()
     * relies on it, so registry names and sound event locations always match.
     */
    public static ResourceLocation id(String path) { return new ResourceLocation(MODID, path); }
}
