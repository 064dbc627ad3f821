// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft (the headless client singleton: player, level, screen, settings)
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.entity.Entity;

import java.util.function.Function;

public class Minecraft extends ReentrantBlockableEventLoop<Runnable> {
    private static Minecraft f_90981_;
    public static final boolean f_91002_ = false;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new ForgeGui(this);
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
    private final Window f_90990_ = new Window();
    private final RenderTarget f_91042_ = new TextureTarget(f_90990_.m_85441_(), f_90990_.m_85442_(), true, false);
    private final Timer f_90991_ = new Timer();
    private final SoundManager f_91043_ = new SoundManager();
    private final MusicManager f_91044_ = new MusicManager(this);
    private final ModelManager f_91051_ = new ModelManager();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final RenderBuffers f_90993_ = new RenderBuffers();
    private final BlockRenderDispatcher f_91052_ = new BlockRenderDispatcher();
    private final EntityRenderDispatcher f_90994_ = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher f_167846_ = new BlockEntityRenderDispatcher();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final EntityModelSet f_167844_ = new EntityModelSet();
    private final TextureManager f_90987_ = new TextureManager();
    private final ResourceManager f_91036_ = new MultiPackResourceManager("assets", Minecraft.class.getClassLoader());
    public MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91076_;
    public Screen f_91080_;

    private Minecraft() {
        super("Client");
    }

    /**
     * Builds the client lazily on the first call, while the game sets this instance when it
     * constructs the client.
     */
    public static Minecraft m_91087_() {
        if (f_90981_ == null) f_90981_ = new Minecraft();
        return f_90981_;
    }

    public void m_91152_(Screen screen) {
        ScreenEvent.Opening opening = new ScreenEvent.Opening(f_91080_, screen);
        if (screen != null && MinecraftForge.EVENT_BUS.post(opening)) return;
        // A null screen stays null here, while the game opens the title screen when no level is
        // loaded.
        screen = screen == null ? null : opening.getNewScreen();
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // Printing the screen name is output that only this stub adds.
        if (screen != null) System.out.println("[screen] " + screen.getClass().getSimpleName());
        if (screen != null) screen.m_6575_(this, f_90990_.m_85445_(), f_90990_.m_85446_());
    }

    /** One client tick: the tick events around queued work, the HUD, sounds and particles. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        m_18699_();
        f_91065_.m_193832_(m_91104_());
        f_91043_.m_120389_(m_91104_());
        f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public boolean m_91091_() { return f_91073_ != null; }

    /**
     * Pauses for any pausing screen over a level, while the game also needs a single-player world
     * that is not open to LAN.
     */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_() && m_91091_(); }

    public float m_91296_() { return f_90991_.f_92518_; }

    public Window m_91268_() { return f_90990_; }

    public SoundManager m_91106_() { return f_91043_; }

    public MusicManager m_91397_() { return f_91044_; }

    public ModelManager m_91304_() { return f_91051_; }

    public RenderTarget m_91385_() { return f_91042_; }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) { return ((TextureAtlas) f_90987_.m_118506_(atlas))::m_118316_; }

    public RenderBuffers m_91269_() { return f_90993_; }

    public BlockRenderDispatcher m_91289_() { return f_91052_; }

    public EntityRenderDispatcher m_91290_() { return f_90994_; }

    public BlockEntityRenderDispatcher m_167982_() { return f_167846_; }

    public EntityModelSet m_167973_() { return f_167844_; }

    public TextureManager m_91097_() { return f_90987_; }

    public ResourceManager m_91098_() { return f_91036_; }

    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }
}
