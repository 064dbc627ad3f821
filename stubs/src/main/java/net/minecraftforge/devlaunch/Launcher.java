// Stand-in for the Forge loader and a singleplayer game: loads the @Mod, starts a server in a world folder with "Dev" logged in, ticks server and client, reads console lines
package net.minecraftforge.devlaunch;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Launcher {
    public static final String PLAYER = "Dev";
    /** The vanilla damage types the stand-in deals, with their message ids (vanilla's own data pack is not here). */
    private static final Map<String, String> VANILLA_DAMAGE = Map.of("in_fire", "inFire", "on_fire", "onFire",
            "lightning_bolt", "lightningBolt", "magic", "magic", "mob_attack", "mob", "generic", "generic",
            "fall", "fall", "player_attack", "player", "generic_kill", "genericKill");
    /** The vanilla tags the mod and the stand-in read (vanilla's own data pack is not here). */
    private static final Map<String, List<String>> VANILLA_TAGS = Map.of("tags/blocks/base_stone_overworld",
            List.of("minecraft:stone", "minecraft:granite", "minecraft:diorite", "minecraft:andesite", "minecraft:tuff", "minecraft:deepslate"),
            "tags/damage_type/bypasses_invulnerability", List.of("minecraft:generic_kill"),
            "tags/blocks/saplings", List.of("minecraft:oak_sapling"));
    /** The vanilla lines the stand-in itself shows (vanilla's language file is not here). */
    private static final Map<String, String> VANILLA_LANGUAGE = Map.of("chat.type.text", "<%s> %s",
            "permissions.requires.player", "A player is required to run this command here",
            "argument.entity.notfound.player", "No player was found", "chat.type.admin", "[%s: %s]",
            "commands.time.set", "Set the time to %s", "commands.weather.set.rain", "Set the weather to rain",
            "commands.give.success.single", "Gave %s %s to %s");
    private static final RenderLevelStageEvent.Stage[] STAGES = {RenderLevelStageEvent.Stage.AFTER_SKY,
            RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_WEATHER};

    public final MinecraftServer server;
    /** Dev as the server has him now (a new entity after each respawn). */
    public ServerPlayer player;
    public final Minecraft client = Minecraft.m_91087_();
    /** What the client registered on the mod bus: GUI overlays in drawing order, item decorations, extra models. */
    public final List<NamedGuiOverlay> overlays;
    public final Map<Item, List<IItemDecorator>> decorations = new HashMap<>();
    public final Set<ResourceLocation> additionalModels = new LinkedHashSet<>();
    private final Path world;

    private Launcher(Path world) throws Exception {
        this.world = world;
        FMLPaths.loadAbsolutePaths(world); // the game folder: mods/, config/ (the letter is written under mods/)
        loadMod();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // the client's language (en_us of every namespace) and registrations
        ResourceManager assets = client.m_91098_();
        Map<String, String> language = new HashMap<>(VANILLA_LANGUAGE);
        assets.m_214159_("lang", id -> id.m_135815_().endsWith("/en_us.json")).values().forEach(file ->
                json(file).entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString())));
        TranslatableContents.language = language::get;
        client.m_167973_().m_6213_(assets);
        client.m_91290_().m_6213_(assets);
        client.f_91061_.m_107404_();
        modBus.post(new ModelEvent.RegisterAdditional(additionalModels));
        modBus.post(new RegisterItemDecorationsEvent(decorations));
        RegisterGuiOverlaysEvent gui = new RegisterGuiOverlaysEvent();
        modBus.post(gui);
        overlays = gui.getOverlays();
        // the server: its levels, data, config, commands and reload listeners
        ResourceManager data = new MultiPackResourceManager("data", Launcher.class.getClassLoader());
        RegistryAccess registries = new RegistryAccess.ImmutableRegistryAccess(List.of(damageTypes(data)));
        List<ResourceKey<Level>> dimensions = new ArrayList<>(List.of(Level.f_46428_, Level.f_46429_));
        data.m_214159_("dimension", id -> id.m_135815_().endsWith(".json")).keySet().forEach(id ->
                dimensions.add(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id.m_135827_(), name(id, "dimension/")))));
        server = new MinecraftServer(new PrimaryLevelData(Difficulty.NORMAL, false), registries, dimensions, data);
        ServerLifecycleHooks.setCurrentServer(server);
        List<Registry<?>> tagged = new ArrayList<>();
        BuiltInRegistries.f_257047_.forEach(tagged::add);
        registries.m_6632_(Registries.f_268580_).ifPresent(tagged::add);
        for (Registry<?> registry : tagged) bindTags(registry, data);
        loadServerConfig();
        server.m_129892_();
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        ProfilerFiller profiler = new ProfilerFiller() { };
        for (PreparableReloadListener listener : reload.getListeners())
            listener.m_5540_(CompletableFuture::completedFuture, data, profiler, profiler, Runnable::run, Runnable::run).join();
        net.minecraftforge.common.VillagerTradingManager.loadTrades();
        // Dev logs in; the client shows the server's level and follows Dev
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER).getBytes(StandardCharsets.UTF_8)), PLAYER);
        server.m_236740_(profile);
        ServerLevel overworld = server.m_129783_();
        overworld.m_8733_(new BlockPos(0, 64, 0), 0); // the world's spawn, on the flat surface
        player = new ServerPlayer(server, overworld, profile);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        follow();
        server.m_6846_().m_11261_(player);
    }

    /** Boots the game in the world folder. */
    public static Launcher start(Path world) {
        try {
            return new Launcher(world);
        } catch (Exception e) {
            throw new IllegalStateException("The game failed to start", e);
        }
    }

    /** Finds the @Mod class as Forge does, constructs it, registers the event subscribers and fires the mod-bus setup. */
    private static void loadMod() throws Exception {
        List<Class<?>> classes = modClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class on the classpath"));
        ModLoadingContext.get().setActiveNamespace(modClass.getAnnotation(Mod.class).value());
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) subscriber.bus().bus().get().register(c);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Registry<?> registry : BuiltInRegistries.f_257047_) register(modBus, registry);
        ForgeHooks.modifyAttributes();
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register(IEventBus modBus, Registry registry) {
        modBus.post(new RegisterEvent(registry.m_123023_(), (id, value) -> Registry.m_122965_(registry, id, value)));
    }

    /** The classes of the mod: every class file in the class loader's folders that is not the stand-in's. */
    private static List<Class<?>> modClasses() throws Exception {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Launcher.class.getClassLoader();
        for (java.net.URL url : java.util.Collections.list(loader.getResources(""))) {
            if (!url.getProtocol().equals("file")) continue;
            Path root = Path.of(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(f).toString().replace(java.io.File.separatorChar, '.');
                    name = name.substring(0, name.length() - ".class".length());
                    if (name.startsWith("net.") || name.startsWith("com.mojang.") || name.startsWith("software.")) continue;
                    found.add(Class.forName(name, false, loader));
                }
            }
        }
        return found;
    }

    private static String name(ResourceLocation file, String dir) {
        String path = file.m_135815_();
        return path.substring(dir.length(), path.length() - ".json".length());
    }

    private static JsonObject json(Resource resource) {
        try (BufferedReader in = resource.m_215508_()) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The damage types: vanilla's the stand-in deals, and the data pack's. */
    private static Registry<DamageType> damageTypes(ResourceManager data) {
        MappedRegistry<DamageType> types = new MappedRegistry<>(Registries.f_268580_);
        VANILLA_DAMAGE.forEach((id, message) -> Registry.m_122961_(types, id, new DamageType(message)));
        data.m_214159_("damage_type", id -> id.m_135815_().endsWith(".json")).forEach((id, file) ->
                Registry.m_122965_(types, new ResourceLocation(id.m_135827_(), name(id, "damage_type/")),
                        new DamageType(json(file).get("message_id").getAsString())));
        return types;
    }

    /** The data pack's tags of a registry ("tags/blocks", "tags/damage_type", ...), nested tags resolved. */
    private static <T> void bindTags(Registry<T> registry, ResourceManager data) {
        String path = registry.m_123023_().m_135782_().m_135815_();
        String dir = "tags/" + (Set.of("block", "item", "entity_type", "fluid", "game_event").contains(path) ? path + "s" : path) + "/";
        Map<ResourceLocation, List<String>> files = new HashMap<>();
        VANILLA_TAGS.forEach((tag, values) -> { if (tag.startsWith(dir))
            files.put(new ResourceLocation("minecraft", tag.substring(dir.length())), new ArrayList<>(values)); });
        data.m_214159_(dir.substring(0, dir.length() - 1), id -> id.m_135815_().endsWith(".json")).forEach((id, file) -> {
            List<String> values = new ArrayList<>();
            for (JsonElement v : json(file).getAsJsonArray("values"))
                values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            files.computeIfAbsent(new ResourceLocation(id.m_135827_(), name(id, dir)), k -> new ArrayList<>()).addAll(values);
        });
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        files.keySet().forEach(tag -> tags.put(TagKey.m_203882_(registry.m_123023_(), tag), resolve(registry, files, tag, new HashSet<>())));
        registry.m_203652_(tags);
    }

    private static <T> List<Holder<T>> resolve(Registry<T> registry, Map<ResourceLocation, List<String>> files,
                                               ResourceLocation tag, Set<ResourceLocation> seen) {
        List<Holder<T>> holders = new ArrayList<>();
        if (!seen.add(tag)) return holders;
        for (String value : files.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) holders.addAll(resolve(registry, files, new ResourceLocation(value.substring(1)), seen));
            else registry.m_203636_(ResourceKey.m_135785_(registry.m_123023_(), new ResourceLocation(value))).ifPresent(holders::add);
        }
        return holders;
    }

    /** The SERVER configs, read from the world's serverconfig folder; a missing file is written with the defaults. */
    private void loadServerConfig() throws IOException {
        Path dir = Files.createDirectories(world.resolve("serverconfig"));
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() != ModConfig.Type.SERVER || !(config.getSpec() instanceof ForgeConfigSpec spec)) continue;
            CommentedFileConfig file = CommentedFileConfig.builder(dir.resolve(config.getFileName())).sync().build();
            file.load();
            for (ForgeConfigSpec.ConfigValue<?> value : spec.getValues()) {
                if (!file.contains(value.getPath())) {
                    file.set(value.getPath(), value.getDefault());
                    if (value.getComment() != null) file.setComment(value.getPath(), value.getComment());
                }
            }
            file.save();
            spec.acceptConfig(file);
        }
    }


    /** The client's view follows the server: its level's time and weather, and Dev as the server has him, with his inventory. */
    private void follow() {
        ServerLevel level = player.m_284548_();
        if (client.f_91073_ == null || client.f_91073_.m_46472_() != level.m_46472_()) {
            client.f_91073_ = new ClientLevel(level);
            client.f_91074_ = new LocalPlayer(client, client.f_91073_, new ClientPacketListener(client), player.m_36316_());
            client.f_91074_.m_20234_(player.m_19879_());
            client.f_91072_ = new MultiPlayerGameMode(client);
        }
        client.f_91073_.m_104637_(level.m_46467_());
        client.f_91073_.m_104746_(level.m_46468_());
        client.f_91073_.m_46734_(level.m_46722_(1));
        client.f_91073_.m_46707_(level.m_46661_(1) / Math.max(level.m_46722_(1), 1e-6f));
        LocalPlayer me = client.f_91074_;
        me.m_146867_();
        me.m_20258_(player.m_20240_(new CompoundTag()));
        me.m_20256_(player.m_20184_());
        me.m_21221_().clear();
        me.m_21221_().putAll(player.m_21221_());
        me.f_19797_ = player.f_19797_;
        me.m_36335_().m_41518_();
        // the inventory's slots, as the menu's slot updates bring them
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) me.m_150109_().m_6836_(i, player.m_150109_().m_8020_(i).m_41777_());
        me.m_150109_().f_35977_ = player.m_150109_().f_35977_;
        me.m_21008_(InteractionHand.OFF_HAND, player.m_21120_(InteractionHand.OFF_HAND).m_41777_());
    }

    /** One tick of the game: the server's, then the client's, then a frame. */
    public void tick() {
        // Unlike the game, whose integrated server runs on a thread of its own, the server here
        // ticks on the caller's thread and finishes before the client's tick and frame.
        server.m_5705_(() -> true);
        ServerPlayer now = server.m_6846_().m_11259_(player.m_20148_());
        if (now != null) player = now;
        follow();
        client.m_91398_();
        frame(client.m_91296_());
    }

    /** Draws one frame: the camera at Dev's eyes, the render events, the level stages, the renderers of the entities and
     *  block entities near Dev, the HUD overlays and the screen. */
    public void frame(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        GameRenderer renderer = client.f_91063_;
        Camera camera = renderer.m_109153_();
        MultiBufferSource.BufferSource buffers = client.m_91269_().m_110104_();
        GuiGraphics graphics = new GuiGraphics(client, buffers);
        int width = client.m_91268_().m_85445_(), height = client.m_91268_().m_85446_();
        if (client.f_91073_ != null && client.f_91074_ != null) {
            camera.m_90575_(client.f_91073_, client.f_91074_, false, false, partialTick);
            // Unlike the game, which turns the view by the angles listeners leave in this event,
            // view() reads the camera's own angles, so a listener's yaw, pitch or roll has no
            // effect here.
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(renderer, camera, partialTick,
                    client.f_91074_.m_146908_(), client.f_91074_.m_146909_(), 0));
            // Unlike the game, the FOV starts at a fixed 70 rather than the player's setting, and
            // the FOV a listener sets is never read back.
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(renderer, camera, partialTick, 70, true));
            // the fog the level is drawn with, as FogRenderer sets it up
            ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(renderer, camera, partialTick, 0.5f, 0.7f, 1f);
            MinecraftForge.EVENT_BUS.post(color);
            RenderSystem.m_157438_(color.getRed(), color.getGreen(), color.getBlue(), 1f);
            for (FogRenderer.FogMode mode : FogRenderer.FogMode.values()) {
                // The distances start at a fixed 0 and 192 rather than from the render distance,
                // and unlike Forge, which applies a listener's distances only when it cancels the
                // event, they are applied after every post.
                ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(renderer, camera, partialTick, mode, 0, 192);
                MinecraftForge.EVENT_BUS.post(fog);
                RenderSystem.m_157445_(fog.getNearPlaneDistance());
                RenderSystem.m_157443_(fog.getFarPlaneDistance());
            }
            for (RenderLevelStageEvent.Stage stage : STAGES)
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, partialTick, camera));
            // Unlike the game, only entities inside Dev's bounding box grown by 128 blocks on each
            // side are drawn.
            for (Entity e : client.f_91073_.m_6249_(null, client.f_91074_.m_20191_().m_82400_(128), x -> true)) {
                EntityRenderer<? super Entity> r = client.m_91290_().m_114382_(e);
                if (r == null) continue;
                PoseStack pose = view(camera); // camera-relative, as the dispatcher places each entity
                Vec3 at = e.m_20318_(partialTick).m_82546_(camera.m_90583_());
                pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
                // Unlike the game, which passes the yaw interpolated by partialTick and the light
                // at the entity's position, this passes the current yaw and one fixed light value.
                r.m_7392_(e, e.m_146908_(), partialTick, pose, buffers, 0xF000F0);
            }
            BlockPos me = client.f_91074_.m_20183_();
            // Unlike the game, only block entities within 8 blocks of Dev on each axis are drawn,
            // all with the same fixed light.
            for (BlockPos pos : BlockPos.m_121940_(me.m_7918_(-8, -8, -8), me.m_7918_(8, 8, 8))) {
                BlockEntity be = client.f_91073_.m_7702_(pos);
                BlockEntityRenderer<BlockEntity> r = be == null ? null : client.m_167982_().m_112265_(be);
                if (r == null) continue;
                PoseStack pose = view(camera);
                Vec3 at = Vec3.m_82528_(pos).m_82546_(camera.m_90583_());
                pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
                r.m_6922_(be, partialTick, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
            }
            ForgeGui gui = (ForgeGui) client.f_91065_;
            for (NamedGuiOverlay overlay : overlays) {
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, partialTick, overlay))) continue;
                overlay.overlay().render(gui, graphics, partialTick, width, height);
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, partialTick, overlay));
            }
        }
        // the cursor in GUI coordinates
        int mx = (int) (client.f_91067_.m_91589_() * width / client.m_91268_().m_85441_());
        int my = (int) (client.f_91067_.m_91594_() * height / client.m_91268_().m_85442_());
        if (client.f_91080_ != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(client.f_91080_, graphics, mx, my, partialTick))) {
            client.f_91080_.m_88315_(graphics, mx, my, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(client.f_91080_, graphics, mx, my, partialTick));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    /** The level's pose: the view's rotation, as the game renderer turns it to the camera. */
    private static PoseStack view(Camera camera) {
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()));
        pose.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180));
        return pose;
    }

    /** A console line from Dev: "/..." is a command, anything else is chat. */
    public void input(String line) {
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(player.m_20203_(), line);
            return;
        }
        Component message = Component.m_237110_("chat.type.text", player.m_5446_(), line);
        ServerChatEvent chat = new ServerChatEvent(player, line, message);
        if (MinecraftForge.EVENT_BUS.post(chat)) return;
        for (ServerPlayer p : server.m_6846_().m_11314_()) p.m_213846_(chat.getMessage());
    }

    /** Runs the game in run/ at 20 ticks a second, reading Dev's lines from the console; the end of input ends it. */
    public static void main(String[] args) throws Exception {
        Launcher game = start(Path.of(args.length > 0 ? args[0] : "run"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String end = new String("end of input");
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // the console is gone: as at its end
            }
            lines.add(end);
        });
        console.setDaemon(true);
        console.start();
        System.out.println("[game] " + PLAYER + " joined the world; type /karma, or chat");
        for (int left = -1; left != 0; left = Math.max(left - 1, -1)) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line; left < 0 && (line = lines.poll()) != null; ) {
                if (line == end) left = 40; // two more seconds for what is under way
                else if (!line.isBlank()) game.input(line.strip());
            }
            game.tick();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
        System.exit(0);
    }
}
