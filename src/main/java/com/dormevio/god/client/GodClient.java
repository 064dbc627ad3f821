/*
 * Client-side presentation for the karma and seraphim features: it registers renderers, model
 * layers, particles and HUD overlays, and draws the karma bar, a re-skinned seraphim boss bar,
 * camera shake and the long "coming" scene. Per-frame work enters through renderKarma, which first
 * advances the eye timers, recomputes hudAlpha and measures the wall-clock frame time before any
 * scene, feather or blood step runs. The scene and particle helpers read that frame time and share
 * mutable static state (timers, one-shot flags, particle lists), so they depend on renderKarma
 * having run earlier in the same frame. The scene's stage is derived each frame from
 * KarmaSync.client, and resetScene clears the one-shot flags whenever no scene is coming. The
 * layer pre/post hooks read hudAlpha to fade every other HUD layer along with the scene.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.entity.SeraphimEntity;
import com.dormevio.god.karma.Karma;
import com.dormevio.god.karma.KarmaSync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class GodClient {
    /**
     * Drawn whole at 101x13; the 7x13 MARKER is placed so its centre column sits on the karma fill
     * position (x + fill - 3).
     */
    private static final ResourceLocation BAR = GodMod.id("textures/gui/karma_bar.png");
    private static final ResourceLocation MARKER = GodMod.id("textures/gui/karma_marker.png");
    /**
     * A horizontal strip of EYE_FRAMES cells, each 25x13, so frame n starts at u = n * 25 in a
     * 275-wide texture.
     */
    static final ResourceLocation EYE = GodMod.id("textures/gui/karma_eye.png");
    /**
     * A strip of FORM_FRAMES cells of FORM_W x FORM_H; drawScaled picks a cell by frame * FORM_W.
     */
    static final ResourceLocation FORM = GodMod.id("textures/gui/god_form.png");
    // 8 feather poses in three kinds, drawn whole and rotated.
    private static final ResourceLocation FEATHERS = GodMod.id("textures/gui/god_feathers.png");
    /**
     * A 128x128 image stretched over the whole screen by vignette.
     */
    private static final ResourceLocation VIGNETTE = GodMod.id("textures/gui/vignette.png");

    /**
     * Matches the bar texture width; the bar's left edge is cx - 50 because 101 / 2 rounds down.
     */
    private static final int BAR_W = 101;
    /**
     * The marker position runs from FILL_X to FILL_X + FILL_W - 1, that is columns 10..90 of the
     * bar.
     */
    private static final int FILL_X = 10, FILL_W = 81;
    /**
     * EYE_UP is the frame the eye shows while flying back up after a theft; HALF_CLOSED and CLOSED
     * form the 9, 10, 9 blink sequence in smallEyeFrame.
     */
    static final int EYE_FRAMES = 11;
    static final int EYE_UP = 3;
    static final int HALF_CLOSED = 9;         // blink frames
    static final int CLOSED = 10;
    /**
     * FORM_CX, FORM_CY is the anchor inside a form cell that is placed on the requested screen
     * point and that scaling pivots around.
     */
    static final int FORM_W = 149, FORM_H = 109, FORM_CX = 74, FORM_CY = 56;
    /**
     * The strip is laid out as growth 0..45, menace loop 46..53, fold 54..65, hold loop 66..69 and
     * burst 70..77, which adds up to 78 cells.
     */
    static final int FORM_FRAMES = 78;
    static final int MENACE = 46;
    // Frame ranges in the form strip.
    private static final int GROW = 0, GROW_N = 46;
    /**
     * FOLD spans 12 frames (54..65), HOLD loops 4 frames (66..69) and BURST plays 8 frames
     * (70..77).
     */
    private static final int FOLD = 54, FOLD_N = 12;
    private static final int HOLD = 66, BURST = 70, BURST_N = 8;
    // Per-frame durations (ms) of the growth frames.
    private static final int[] GROW_MS = {
            200, 200, 350, 450, 45, 45, 65, 90, 120, 150, 150, 150, 150, 150, 150,
            240, 330, 430, 45, 45, 65, 90, 120, 150, 150, 150, 150, 150, 150,
            240, 330, 430, 45, 45, 65, 90, 120, 150, 170, 170, 170, 170, 170, 170, 170, 170 };
    // Growth frames on which a wing pair bursts open.
    private static final int[] BURSTS = { 4, 18, 32 };
    // Growth frames with a wing downstroke.
    private static final int[] DOWNSTROKES = { 11, 25, 39 };
    // Feather strip cell size.
    private static final int FEATHER_CELL = 11;
    // Scene durations, in seconds.
    private static final float MESSAGES_S = 7.0f, FADE_S = 3.0f, TWITCH_S = 6.0f, STEPS_S = 7.0f, STARE_S = 4.0f;
    /**
     * The GROW_MS entries add up to 7605 ms, so the growth stage lasts 7.605 s; the array also has
     * exactly GROW_N (46) entries, one per growth frame.
     */
    private static final float GROW_S = (java.util.Arrays.stream(GROW_MS).sum()) / 1000f;
    private static final float MENACE_S = 2.0f, FOLD_S = 2.4f;
    /**
     * Times after the reveal: 0.25 s of solid white, a flash that fades out by 2.6 s, and the
     * form's break-apart over the first 0.9 s.
     */
    private static final float BLACKOUT_S = 0.25f, FLASH_S = 2.6f, BURST_S = 0.9f;
    // Steps the eye takes from the bar to the screen centre.
    private static final int STEPS = 5;

    /** Registers the bell models the bell renderer draws itself. */
    static void onModels(ModelEvent.RegisterAdditional e) {
        // One extra model is registered per bell kind, so a newly added Kind is covered without
        // touching this loop.
        for (HolyBellBlock.Kind k : HolyBellBlock.Kind.values())
            e.register(HolyBellRenderer.model(k));
    }

    /**
     * Binds each entity type to its renderer's constructor, plus the bell's block entity renderer.
     */
    static void onRenderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(GodMod.SERAPHIM.get(), SeraphimRenderer::new);
        e.registerEntityRenderer(GodMod.DIVINE_MARK.get(), DivineMarkRenderer::new);
        e.registerEntityRenderer(GodMod.DOPPELGANGER.get(), DoppelgangerRenderer::new);
        e.registerEntityRenderer(GodMod.FOLLOWER.get(), FollowerRenderer::new);
        e.registerEntityRenderer(GodMod.ACOLYTE.get(), AcolyteRenderer::new);
        e.registerEntityRenderer(GodMod.NEW_GOD.get(), NewGodRenderer::new);
        e.registerBlockEntityRenderer(HolyBlocks.BELL_ENTITY.get(), HolyBellRenderer::new);
    }

    /**
     * Supplies a layer definition for each model layer the renderers bake.
     */
    static void onLayers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(AngelModel.LAYER, AngelModel::createLayer);
        e.registerLayerDefinition(HelpFigures.OLD_GOD, HelpFigures::oldGodLayer);
        e.registerLayerDefinition(SpiritModel.LAYER, SpiritModel::createLayer);
    }

    /**
     * Attaches a sprite-set provider to each particle type.
     */
    static void onParticles(RegisterParticleProvidersEvent e) {
        e.registerSpriteSet(GodMod.FEATHER.get(), FeatherParticle.Provider::new);
        e.registerSpriteSet(GodMod.HOLY_SPARK.get(), HolySparkParticle.Provider::new);
        e.registerSpriteSet(GodMod.BLOOD_DROP.get(), BloodDropParticle.Provider::new);
        e.registerSpriteSet(GodMod.BLACK_SOUL.get(), DarkParticle.Soul::new);
        e.registerSpriteSet(GodMod.ASH.get(), DarkParticle.Ash::new);
        // Dark feathers reuse the feather provider with its second argument set to true, so no
        // separate provider class is needed.
        e.registerSpriteSet(GodMod.DARK_FEATHER.get(), sprites -> new FeatherParticle.Provider(sprites, true));
    }

    // -- the seraphim's boss bar, re-skinned -----------------------------------
    // The fill is drawn at its exact width, then the frame is stamped over it.
    private static final ResourceLocation BOSS = GodMod.id("textures/gui/god_bossbar.png");
    /**
     * The boss texture is 206x23: the frame fills rows 0..12, and two 5-row fill strips sit below
     * it at v = 13 (normal) and v = 18 (shield), so 13 + 5 + 5 = 23.
     */
    private static final int BOSS_W = 206, BOSS_H = 13;
    /**
     * The fill rectangle's offset and size inside the frame.
     */
    private static final int BOSS_FILL_X = 12, BOSS_FILL_Y = 4, BOSS_FILL_W = 182, BOSS_FILL_H = 5;
    private static final int BOSS_TEX_H = 23;

    /**
     * Replaces the vanilla drawing only for boss bars whose name is the translatable key
     * "entity.god.seraphim"; every other boss bar is left alone.
     */
    @SubscribeEvent
    static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress e) {
        var boss = e.getBossEvent();
        // Literal (non-translatable) names fail the pattern match and return early, so they keep
        // the vanilla look.
        if (!(boss.m_18861_().m_214077_() instanceof TranslatableContents tc)
                || !tc.m_237508_().equals("entity.god.seraphim")) return;
        // Cancelling stops vanilla from drawing this bar; everything below draws it instead.
        e.setCanceled(true);
        var g = e.getGuiGraphics();
        var mc = Minecraft.m_91087_();
        int cx = g.m_280182_() / 2;
        int x = cx - BOSS_W / 2;
        // The custom bar sits 4 px lower than the vanilla slot, while the name is drawn 4 px above
        // the slot's y.
        int top = e.getY() + 4;
        // A YELLOW bar means the shield is up: use the second fill row.
        boolean shield = boss.m_18862_() == net.minecraft.world.BossEvent.BossBarColor.YELLOW;
        long now = net.minecraft.Util.m_137550_();
        // The fill width comes from the progress fraction, e.g. 0.5 * 182 = 91 px; the fill is
        // drawn from texture column 0 at that width, so it is cut off rather than stretched.
        int filled = Math.round(BOSS_FILL_W * boss.m_142717_());
        // Dark tray behind the fill.
        g.m_280509_(x + BOSS_FILL_X, top + BOSS_FILL_Y,
                x + BOSS_FILL_X + BOSS_FILL_W, top + BOSS_FILL_Y + BOSS_FILL_H, 0xFF1A0808);
        // The source v picks the fill row: BOSS_H (13) normally, 13 + 5 = 18 for the shield row.
        g.m_280163_(BOSS, x + BOSS_FILL_X, top + BOSS_FILL_Y, 0, BOSS_H + (shield ? BOSS_FILL_H : 0),
                filled, BOSS_FILL_H, BOSS_W, BOSS_TEX_H);
        if (shield) {
            // A white glint sweeps across the filled part.
            int s = (int) (now / 12 % (BOSS_FILL_W + 40)) - 20;
            if (s >= 0 && s < filled)
                g.m_280509_(x + BOSS_FILL_X + s, top + BOSS_FILL_Y,
                        x + BOSS_FILL_X + s + 2, top + BOSS_FILL_Y + BOSS_FILL_H, 0x90FFFFFF);
        }
        // The frame is drawn after the fill so its border covers the fill's edges.
        g.m_280163_(BOSS, x, top, 0, 0, BOSS_W, BOSS_H, BOSS_W, BOSS_TEX_H);
        var name = boss.m_18861_();
        // The name is centred on the screen with a shadow.
        g.m_280614_(mc.f_91062_, name, cx - mc.f_91062_.m_92852_(name) / 2, e.getY() - 4, 0xFFFFFFFF, true);
        // Sets the vertical step to the next boss bar to 32 px to fit the taller art.
        e.setIncrement(32);
    }

    // -- camera shake near a seraphim ------------------------------------------
    // Strength follows the nearest strongest seraphim's phase and time in it,
    // plus a bit more the closer it is.
    @SubscribeEvent
    static void onCamera(ViewportEvent.ComputeCameraAngles e) {
        var mc = Minecraft.m_91087_();
        // Nothing to shake without a level and a player.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        float amp = 0f;                             // degrees of shake
        float pt = (float) e.getPartialTick();
        // Only seraphim inside a box grown by 160 around the player count.
        for (var god : mc.f_91073_.m_45976_(SeraphimEntity.class,
                mc.f_91074_.m_20191_().m_82400_(160.0))) {
            // Each phase has its own amplitude curve over the phase time t. Phase 0 ramps 0 to 2.2
            // over t = 40, then interpolates toward 0.7, reaching it at t = 200. Phase 1 decays
            // from 2.0 to 0 by t = 30. Phase 2 holds 0.9. Phase 4 is 0.4 for t < 16, then 1.2.
            float t = god.phaseTime(pt);
            float d = (float) Math.sqrt(god.m_20280_(mc.f_91074_));
            float a = switch (god.phase()) {
                case 0 -> t < 40 ? 2.2f * t / 40 : Mth.m_14179_((t - 40) / 160f, 2.2f, 0.7f);
                case 1 -> t < 30 ? 2.0f * (1 - t / 30f) : 0f;
                case 2 -> 0.9f;
                case 4 -> t < 16 ? 0.4f : 1.2f;
                default -> 0f;
            };
            // Distance adds up to 0.6: at d = 12 the bonus is (1 - 12/24) * 0.6 = 0.3, and at 24
            // blocks or more it is 0. The maximum over all seraphim is kept, so several seraphim
            // do not add up.
            amp = Math.max(amp, a + Math.max(0f, 1f - d / 24f) * 0.6f);
        }
        // With no seraphim, or only zero curves, the camera is left untouched.
        if (amp <= 0f) return;
        // Game time in ticks plus the partial tick, so the shake moves smoothly between ticks.
        double time = mc.f_91073_.m_46467_() + pt;
        // Each axis mixes two sines of unrelated frequencies weighted 0.6 and 0.4, so the peak
        // stays within amp and the motion does not repeat visibly. Roll uses a single sine at half
        // strength.
        e.setYaw(e.getYaw() + (float) (Math.sin(time * 1.9) * 0.6 + Math.sin(time * 3.7) * 0.4) * amp);
        e.setPitch(e.getPitch() + (float) (Math.sin(time * 2.3 + 1.0) * 0.6 + Math.sin(time * 4.1) * 0.4) * amp);
        e.setRoll(e.getRoll() + (float) Math.sin(time * 1.3 + 2.0) * amp * 0.5f);
    }

    /**
     * Each overlay lambda wraps the float partial tick in a DeltaTracker before calling its
     * renderer. The karma layer sits above the air meter; the others go below or above every
     * layer.
     */
    static void onGuiLayers(RegisterGuiOverlaysEvent e) {
        // Registered under KARMA_LAYER's path, which lets onLayerPre and onLayerPost recognise the
        // karma layer by its id.
        e.registerAbove(VanillaGuiOverlay.AIR_LEVEL.id(), KARMA_LAYER.m_135815_(),
                (gui, g, pt, w, h) -> renderKarma(g, DeltaTracker.of(pt)));
        e.registerBelowAll("censor", (gui, g, pt, w, h) -> Censor.render(g, DeltaTracker.of(pt)));
        e.registerBelowAll("blood_moon_dark", (gui, g, pt, w, h) -> Doom.renderDark(g, DeltaTracker.of(pt)));
        e.registerAboveAll("dread", (gui, g, pt, w, h) -> Dread.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("typing", (gui, g, pt, w, h) -> Typing.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("confession", (gui, g, pt, w, h) -> ConfessionScene.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("liminal", (gui, g, pt, w, h) -> LiminalScene.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("screamer", (gui, g, pt, w, h) -> Screamer.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("doom", (gui, g, pt, w, h) -> Doom.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("blood_rain", (gui, g, pt, w, h) -> BloodRain.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("help", (gui, g, pt, w, h) -> HelpScene.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("sacrifice", (gui, g, pt, w, h) -> SacrificeScene.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("follower_fx", (gui, g, pt, w, h) -> FollowerFx.renderHud(g, DeltaTracker.of(pt)));
        e.registerAboveAll("follower_kill", (gui, g, pt, w, h) -> FollowerKill.renderHud(g, DeltaTracker.of(pt)));
    }

    /**
     * Shared by registration and the fade hooks, which exempt this layer because renderKarma
     * applies hudAlpha itself.
     */
    private static final ResourceLocation KARMA_LAYER = GodMod.id("karma");
    /**
     * Recomputed while the karma layer draws, so layers drawn before it in a frame fade with the
     * previous frame's value.
     */
    private static float hudAlpha = 1f;

    @SubscribeEvent
    static void onLayerPre(RenderGuiOverlayEvent.Pre e) {
        // Nothing to do at full opacity, and the karma layer handles its own alpha.
        if (hudAlpha >= 1f || e.getOverlay().id().equals(KARMA_LAYER)) return;
        // Below 1% opacity the layer is skipped outright instead of being drawn almost invisibly.
        if (hudAlpha <= 0.01f) e.setCanceled(true);
        else {
            // Fade every other HUD layer along with the scene.
            RenderSystem.m_69478_();
            // The shader colour's alpha tints the whole layer; onLayerPost puts it back.
            RenderSystem.m_157429_(1f, 1f, 1f, hudAlpha);
        }
    }

    @SubscribeEvent
    static void onLayerPost(RenderGuiOverlayEvent.Post e) {
        // Uses the same condition as onLayerPre, so the colour is restored to opaque white only
        // for layers that were tinted.
        if (hudAlpha < 1f && !e.getOverlay().id().equals(KARMA_LAYER))
            RenderSystem.m_157429_(1f, 1f, 1f, 1f);
    }

    /** HUD opacity during the scene: it fades out during the ascent and
     *  back in shortly after the reveal. */
    private static float hudAlpha(KarmaSync k) {
        // Without a coming scene the HUD is fully visible.
        if (!k.coming()) return 1f;
        if (k.ascending()) {
            // Seconds into the ascent. The fade starts at MESSAGES_S and ends FADE_S later.
            // Example: at 8.5 s, (8.5 - 7) / 3 = 0.5, smooth gives 0.5, so the alpha is 0.5, and
            // it is 0 from 10 s on.
            float t = k.ascendProgress() * Karma.ASCEND_TICKS / 20f;
            return 1f - smooth((t - MESSAGES_S) / FADE_S);
        }
        // Seconds since the reveal. The HUD stays hidden for 0.8 s, then returns over 2 s.
        // Example: el = 1.8 gives 0.5, so the alpha is 0.5.
        float el = (k.countdownTicks() - k.ticksLeft()) / 20f;
        return smooth((el - 0.8f) / 2f);
    }

    /** Opens the scroll with a parchment sound. */
    public static void openScroll() {
        var mc = Minecraft.m_91087_();
        // Plays the parchment sound before the screen opens; openCommandments uses pitch 1.1
        // instead of 0.9.
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.PARCHMENT.get(), 0.9f, 0.8f));
        mc.m_91152_(new ScrollScreen());
    }

    /** Opens the commandments with a parchment sound. */
    public static void openCommandments() {
        var mc = Minecraft.m_91087_();
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.PARCHMENT.get(), 1.1f, 0.8f));
        mc.m_91152_(new CommandmentsScreen());
    }

    /**
     * The per-frame entry point. It advances the eye timers, sets hudAlpha and frameDt, draws the
     * scene, then steps the particles, and finally draws the bar and the small eye. Every helper
     * that reads frameDt runs after it is set here.
     */
    static void renderKarma(GuiGraphics g, DeltaTracker delta) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        var k = KarmaSync.client;
        int cx = g.m_280182_() / 2;
        int x = cx - BAR_W / 2;
        // The bar sits 2 px above the taller of the left and right HUD stacks.
        int barY = g.m_280206_() - Math.max(((ForgeGui) mc.f_91065_).leftHeight,
                ((ForgeGui) mc.f_91065_).rightHeight) - 2;
        // The timers advance even while the eye is hidden, so looks and blinks continue when it
        // reappears.
        updateEye();
        // The scene keeps the bar height it had while the HUD was fully visible.
        hudAlpha = hudAlpha(k);
        // The threshold is 0.99. anchorBarY starts at 0, so the scene falls back to the live barY
        // until an anchor has been recorded.
        if (hudAlpha >= 0.99f) anchorBarY = barY;
        long now = net.minecraft.Util.m_137550_();
        // Wall-clock frame time, capped so a stutter doesn't jump the animation.
        frameDt = Math.min(0.1f, (now - lastFrameAt) / 1000f);
        lastFrameAt = now;
        if (k.coming()) renderComing(g, mc, k, cx, anchorBarY > 0 ? anchorBarY : barY);
        else {
            // Runs on every frame without a coming scene, so the next scene replays its one-shot
            // sounds and bursts.
            resetScene();
            // The screen darkens as a seraphim comes near.
            float near = nearestSeraphim(mc);
            // nearestSeraphim returns Float.MAX_VALUE when none is found, which fails this test.
            // Strength is 0.30 from 40 blocks out and rises to 0.65 at 0; e.g. near = 20 gives
            // 0.30 + 0.35 * 0.5 = 0.475.
            if (near < 160f)
                vignette(g, mc, 0.30f + 0.35f * Math.max(0f, 1f - near / 40f));
            if (k.here()) renderHere(g, mc, cx);
        }
        // Particles step and draw after every scene branch and before the game-mode check, so
        // feathers and blood finish their lives even after the scene ends or without an experience
        // bar.
        renderFeathers(g);
        renderBlood(g);
        // The bar only shows in game modes with experience.
        if (mc.f_91072_ == null || !mc.f_91072_.m_105205_()) return;
        // Karma 0 gives t = 0.5 and fill = 10 + round(0.5 * 80) = 50, the bar's centre column;
        // -100 gives 10 and 100 gives 90.
        float t = (k.karma() + 100f) / 200f;   // karma runs -100..100
        int fill = FILL_X + Math.round(t * (FILL_W - 1));
        // The bar and marker fade with hudAlpha through the shader colour, which is reset to
        // opaque right after.
        if (hudAlpha > 0.01f) {
            RenderSystem.m_69478_();
            g.m_280246_(1f, 1f, 1f, hudAlpha);
            g.m_280163_(BAR, x, barY, 0, 0, BAR_W, 13, BAR_W, 13);
            g.m_280163_(MARKER, x + fill - 3, barY, 0, 0, 7, 13, 7, 13);
            g.m_280246_(1f, 1f, 1f, 1f);
        }
        // The small eye above the bar, unless a scene owns the screen.
        if (!k.coming() && !k.here()) {
            // Order of precedence: a Watch peek, then a theft within THEFT_MS of its start, else
            // the resting eye with its blink or look frame.
            if (Watch.peeking()) Watch.renderPeek(g, mc, cx, barY);
            else if (Util.m_137550_() - theftStart < THEFT_MS) renderTheft(g, mc, cx, barY);
            else g.m_280163_(EYE, cx - 12, barY - 10, smallEyeFrame() * 25, 0, 25, 13, 25 * EYE_FRAMES, 13);
        }
    }

    /**
     * Covers the whole theft animation, whose last stage ends at 3800 + 1200 = 5000 ms.
     */
    private static final int THEFT_MS = 5000;

    // Scene state, kept between frames.
    private static int lastFrame = -1, anchorBarY;
    /**
     * frameDt is the capped frame time in seconds. bleed, renderFeathers and renderBlood all read
     * it, so it must be set earlier in the same frame.
     */
    private static float frameDt, bloodDue;           // bloodDue: fractional drops carried over
    /**
     * burstAt starts far in the past so no burst jolt shows before the first burst. The twitch
     * fields are wall-clock milliseconds.
     */
    private static long lastFrameAt, burstAt = -100_000, nextTwitch, twitchUntil;
    /**
     * blinkAt and theftStart start in the past so neither a blink nor a theft is in progress at
     * startup.
     */
    private static long nextLook, nextBlink, blinkAt = -1_000, theftStart = -THEFT_MS;
    /**
     * look is the resting eye frame; burstPair decides the direction of the burst jolt; theftSlot
     * is the hotbar index the theft flies to.
     */
    private static int look, twitchFrame, burstPair, theftSlot;
    private static float twitchX, twitchY;
    /**
     * Starts empty; renderTheft skips the item while it is empty.
     */
    private static ItemStack theftStack = net.minecraft.world.item.ItemStack.f_41583_;
    /**
     * One-shot flags so each sound or burst fires once per scene; resetScene clears them.
     */
    private static boolean revealed, risen, stared;
    /**
     * -1 so the sound of step 0 plays as well.
     */
    private static int stepHeard = -1;
    private static final float COUNT_SCALE = 1.0f;

    /** Clears the scene so the next one starts from its beginning. */
    private static void resetScene() { lastFrame = -1; revealed = false; stared = false; risen = false; stepHeard = -1; }
    /**
     * Derives everything from KarmaSync each frame. During the ascent, elapsed seconds select one
     * stage, and each stage returns after drawing so only one shows. After the ascent, the
     * countdown branch runs. Static fields carry the twitch timers, flags and last form frame
     * between frames.
     */
    private static void renderComing(GuiGraphics g, Minecraft mc, KarmaSync k, int cx, int barY) {
        // Everything is sized from the screen height, so the scene fills
        // any window; `big` is a whole scale factor to keep the art crisp.
        int w = g.m_280182_(), h = g.m_280206_(), midY = h / 2;
        // At height 254 the scale is 1; at 1080 it is 4.25 and big rounds to 4. Smaller windows
        // clamp to 1.
        float ui = Math.max(1f, h / 254f);
        int big = Math.max(1, Math.round(ui));
        long now = net.minecraft.Util.m_137550_();
        if (k.ascending()) {
            float total = Karma.ASCEND_TICKS / 20f;
            float t = k.ascendProgress() * total;
            // Stage start times in seconds: twitch 10, steps 16, stare 23, grow 27, menace 34.605,
            // fold 36.605, hold 39.005 until the end of the ascent.
            float tTwitch = 10f;
            float tSteps = tTwitch + TWITCH_S;
            float tStare = tSteps + STEPS_S;
            float tGrow = tStare + STARE_S;
            float tMenace = tGrow + GROW_S;
            float tFold = tMenace + MENACE_S;
            float tHold = tFold + FOLD_S;
            // The vignette is 0 until MESSAGES_S and eases to 0.75 by the end of the ascent.
            vignette(g, mc, 0.75f * smooth((t - MESSAGES_S) / (total - MESSAGES_S)));
            // The swirl starts with the steps, reaches full strength at tStare and stays on
            // through every later stage.
            if (t >= tSteps) distort(g, mc, cx, midY, smooth((t - tSteps) / STEPS_S), t);
            // At first the eye just sits above the bar.
            if (t < tTwitch) {
                // Drawn exactly like the resting eye.
                g.m_280163_(EYE, cx - 12, barY - 10, smallEyeFrame() * 25, 0, 25, 13, 25 * EYE_FRAMES, 13);
                return;
            }
            // First half: the eye twitches shut now and then, ever faster.
            // Second half: it shakes harder and harder.
            if (t < tSteps) {
                float tt = t - tTwitch;
                float half = TWITCH_S / 2;
                float ox = 0f, oy = 0f;
                int frame = 0;
                if (tt < half) {
                    // The time between twitches shrinks from 900 ms to 150 ms across the first
                    // half, plus 0..199 ms of random delay.
                    if (now >= nextTwitch) {
                        twitchUntil = now + 70;
                        // Offsets of -2..2 px and -1..1 px and a frame from 1..8 are held for 70
                        // ms.
                        twitchX = RNG.nextInt(5) - 2;
                        twitchY = RNG.nextInt(3) - 1;
                        twitchFrame = 1 + RNG.nextInt(8);
                        play(mc, GodMod.EYE_SHUT.get(), 1.5f + RNG.nextFloat() * 0.3f, 0.25f);
                        nextTwitch = now + (long) Mth.m_14179_(tt / half, 900f, 150f) + RNG.nextInt(200);
                    }
                    if (now < twitchUntil) { ox = twitchX; oy = twitchY; frame = twitchFrame; }
                } else {
                    // The rise sound plays once when the shaking half begins.
                    if (!risen) { risen = true; play(mc, GodMod.EYE_RISE.get(), 1f, 0.8f); }
                    // The jitter amplitude grows from 0.3 to 2.0 px and is re-rolled every frame.
                    float a = Mth.m_14179_((tt - half) / half, 0.3f, 2.0f);
                    ox = (RNG.nextFloat() * 2 - 1) * a;
                    oy = (RNG.nextFloat() * 2 - 1) * a;
                }
                // Anchored at the eye's centre (12, 6) at barY - 4, so the top-left lands at cx -
                // 12, barY - 10, the resting eye's exact spot.
                drawScaled(g, EYE, frame, 25, 13, EYE_FRAMES, 12, 6, cx + ox, barY - 4 + oy, 1f, 1f);
                // The blood rate grows from 0.4 to 5 drops per second over the twitch stage.
                bleed(cx + ox, barY - 4 + oy, 1f, ui, Mth.m_14179_(tt / TWITCH_S, 0.4f, 5f));
                return;
            }
            // The eye steps toward the centre, growing, with a blackout
            // at the start of each step.
            if (t < tStare) {
                // Each of the 5 steps lasts 1.4 s; step is clamped to 4 in case of float rounding
                // at the end.
                float stepLen = STEPS_S / STEPS, ts = t - tSteps;
                int step = Math.min(STEPS - 1, (int) (ts / stepLen));
                // One sound per step, its pitch falling from 1.05 to 0.73 and volume rising from
                // 0.55 to 1.15.
                if (step != stepHeard) { stepHeard = step;
                    play(mc, GodMod.EYE_STEP.get(), 1.05f - 0.08f * step, 0.55f + 0.15f * step); }
                // The first 0.25 s of each step covers the whole screen in black (over the swirl)
                // and draws nothing else, hiding the eye's jump.
                if (ts - step * stepLen < 0.25f) {
                    g.m_280509_(0, 0, w, h, 0xFF000000);
                    return;
                }
                // f runs 0.2 to 1.0. Example with big = 4 and step 2: f = 0.6, scale 1 + 0.6 * 7 =
                // 5.2, and y is 60% of the way from the bar to mid-screen.
                float f = (step + 1f) / STEPS;
                float s = Mth.m_14179_(f, 1f, 2 * big);
                float y = Mth.m_14179_(f, barY - 4, midY);
                drawScaled(g, EYE, 0, 25, 13, EYE_FRAMES, 12, 6, cx, y, s, s);
                bleed(cx, y, s, ui, 5f + 3f * f);
                return;
            }
            // The stare holds the final step's size and position.
            if (t < tGrow) {
                if (!stared) { stared = true; play(mc, GodMod.EYE_STARE.get(), 1f, 0.9f); }
                drawScaled(g, EYE, 0, 25, 13, EYE_FRAMES, 12, 6, cx, midY, 2 * big, 2 * big);
                bleed(cx, midY, 2 * big, ui, 8f);
                return;
            }
            // The form: grows frame by frame (GROW_MS), loops a menace
            // cycle, folds, then holds until the end.
            float shake = 0f, sx = 1f, sy = 1f;
            int frame;
            if (t < tMenace) {
                float tg = t - tGrow;
                // Growth frames advance by their own durations in GROW_MS, not at a fixed rate.
                frame = GROW + growFrame(tg);
                // A damped squash-and-stretch as the form appears.
                if (tg < 0.8f) {
                    float a = tg / 0.8f;
                    // Amplitude 0.22 decays as e^(-5a) while a cosine oscillates, so the form
                    // starts at 1.22 wide and 0.78 tall and settles by 0.8 s.
                    float sq = 0.22f * (float) Math.exp(-5f * a) * Mth.m_14089_(14f * a);
                    sx = 1f + sq;
                    sy = 1f - sq;
                }
                // Events fire only when the frame index changes, so a frame that lasts several
                // render frames triggers them once.
                if (frame != lastFrame) {
                    // The index into BURSTS is the wing pair: 0, 1 or 2.
                    for (int b = 0; b < BURSTS.length; b++) if (frame == GROW + BURSTS[b])
                        burst(mc, b, cx, midY, big, ui, now);
                    for (int d : DOWNSTROKES) if (frame == GROW + d) {
                        // The pitch drops for later downstrokes (0.96, 0.79, 0.61). The first
                        // drops one kind-0 feather; later ones drop two of kind 1.
                        play(mc, GodMod.WINGS.get(), 1.1f - d / 80f, 0.45f);
                        dropFeathers(cx, midY, big, ui, d > 20 ? 2 : 1, d > 20 ? 1 : 0);
                    }
                }
            } else if (t < tFold) {
                // Wall-clock driven: 90 ms per frame, an 8-frame loop.
                frame = MENACE + (int) ((now / 90) % 8);
                shake = 0.4f;
                // Frame MENACE + 1 comes around once per 720 ms loop, and each time it flaps and
                // sheds feathers.
                if (frame != lastFrame && frame == MENACE + 1) {
                    play(mc, GodMod.WINGS.get(), 0.6f, 0.6f);
                    dropFeathers(cx, midY, big, ui, 2, 1);
                }
            } else if (t < tHold) {
                // 12 frames evenly over 2.4 s (0.2 s each), clamped to the last fold frame.
                frame = FOLD + Math.min(FOLD_N - 1, (int) ((t - tFold) / FOLD_S * FOLD_N));
                shake = 0.5f;
                // One flap and four feathers, 0.8 s into the fold.
                if (frame != lastFrame && frame == FOLD + 4) {
                    play(mc, GodMod.WINGS.get(), 0.55f, 1f);
                    dropFeathers(cx, midY, big, ui, 4, 1);
                }
            } else {
                // The hold: shaking harder and swelling wider toward the end.
                float hp = (t - tHold) / (total - tHold);
                // 350 ms per frame, a 4-frame loop.
                frame = HOLD + (int) ((now / 350) % 4);
                // Shake grows with hp squared from 0.4 to 2.8, so most of the rise comes late.
                shake = Mth.m_14179_(hp * hp, 0.4f, 2.8f);
                // Up to 5% wider and 7% shorter by the end.
                sx = 1f + 0.05f * smooth(hp);
                sy = 1f - 0.07f * smooth(hp);
            }
            // Stored after the event checks so the next frame can compare against it.
            lastFrame = frame;
            // The random offset is scaled by ui so it looks the same at any window size.
            float x = cx + (RNG.nextFloat() * 2 - 1) * shake * ui;
            float y = midY + (RNG.nextFloat() * 2 - 1) * shake * ui;
            // A jolt lasts 0.8 s after the latest burst.
            float since = (now - burstAt) / 1000f;
            if (since < 0.8f) {
                float decay = (float) Math.exp(-6f * since);
                // A burst jolts the form: sideways for the first pair,
                // up or down for the others, plus a short punch in size.
                if (burstPair == 0) x += 3f * ui * decay * Mth.m_14031_(40f * since);
                else y += (burstPair == 1 ? -4 : 4) * ui * decay * Mth.m_14089_(18f * since);
                // Up to 12% larger, decaying faster (e^(-9t)) than the positional jolt.
                float punch = 1f + 0.12f * (float) Math.exp(-9f * since);
                sx *= punch; sy *= punch;
            }
            // The form's anchor lands on (x, y), so squash, punch and jolt all pivot on it.
            drawScaled(g, FORM, frame, FORM_W, FORM_H, FORM_FRAMES, FORM_CX, FORM_CY, x, y, big * sx, big * sy);
            // Overbright flash as the form first appears.
            if (t - tGrow < 0.6f) {
                RenderSystem.m_69478_();
                // A second pass with an 8x colour multiplier pushes the art toward white; its
                // alpha falls from 1 to 0 over 0.6 s.
                g.m_280246_(8f, 8f, 8f, 1f - (t - tGrow) / 0.6f);
                drawScaled(g, FORM, frame, FORM_W, FORM_H, FORM_FRAMES, FORM_CX, FORM_CY, x, y, big * sx, big * sy);
                g.m_280246_(1f, 1f, 1f, 1f);
            }
            return;
        }
        // ---- after the reveal: the countdown ------------------------------------
        float el = (k.countdownTicks() - k.ticksLeft()) / 20f;
        // Set once per scene and cleared only by resetScene, when no scene is coming.
        if (!revealed) {
            revealed = true;
            // Only a fresh reveal bursts into feathers.
            if (el < 1f) {
                play(mc, GodMod.WINGS.get(), 0.45f, 1f);
                burstFeathers(cx, midY, big, ui);
            }
        }
        // The vignette eases from 0.75 down to 0.30 over the first 5 s.
        vignette(g, mc, Mth.m_14179_(Math.min(1f, el / 5f), 0.75f, 0.30f));
        if (el < BURST_S) {
            // The form bursts apart, growing as it fades.
            float fade = el / BURST_S;
            // Ease-out growth to 1.15: at fade 0.5, 1 - 0.25 = 0.75, so s = big * 1.1125.
            float s = big * (1f + 0.15f * (1f - (1f - fade) * (1f - fade)));
            RenderSystem.m_69478_();
            g.m_280246_(1f, 1f, 1f, 1f - fade);
            drawScaled(g, FORM, BURST + Math.min(BURST_N - 1, (int) (fade * BURST_N)), FORM_W, FORM_H, FORM_FRAMES,
                    FORM_CX, FORM_CY, cx, midY, s, s);
            g.m_280246_(1f, 1f, 1f, 1f);
        }
        // The text sits 88 px above mid-screen.
        countdown(g, mc, k, cx, midY - 88);
        // A full-screen flash: white turning dark red while it fades out.
        if (el < FLASH_S) {
            // For the first 0.25 s f is 0, giving solid white. Then f runs 0 to 1: the colour
            // reaches full red at f = 0.5 while the alpha falls from 255. Example: el = 1.425
            // gives f = 0.5, pure red at alpha 128.
            float f = el < BLACKOUT_S ? 0f : (el - BLACKOUT_S) / (FLASH_S - BLACKOUT_S);
            // The blend's own alpha is masked off so the alpha computed on the next line is used
            // instead.
            int rgb = FastColor.ARGB32.m_269105_(Math.min(1f, f * 2f), -1, 0xFFB00010) & 0xFFFFFF;
            g.m_280509_(0, 0, w, h, Math.round((1f - f) * 255) << 24 | rgb);
        }
    }

    /** The countdown title and timer. Letters crumble to dust and re-form,
     *  more often as the end nears, and the whole text flickers now and then. */
    private static void countdown(GuiGraphics g, Minecraft mc, KarmaSync k, int cx, int y) {
        // Each frame, decides whether to skip the text and which letters crumble. Then draws the
        // two lines and the dust inside one pushed transform at (cx, y).
        int left = k.secondsLeft();
        // 0 at the start of the countdown, 1 at its end.
        float dread = 1f - k.ticksLeft() / (float) Math.max(1, k.countdownTicks());
        long now = net.minecraft.Util.m_137550_();
        int tick = (int) (now / 50);
        // A 100 ms bucket is skipped when the hash falls below 0.01 + 0.05 * dread, so flicker
        // gets more likely toward the end.
        if (Draw.hash(tick / 2, 77) < 0.01f + 0.05f * dread) return;
        String title = net.minecraft.network.chat.Component.m_237115_("god.hud.coming").getString();
        // Minutes and seconds, e.g. 125 s gives "02:05".
        String time = String.format("%02d:%02d", left / 60, left % 60);
        // A digit that changes crumbles away.
        for (int i = 0; i < time.length(); i++)
            if (lastTime.length() == time.length() && lastTime.charAt(i) != time.charAt(i))
                crumble(1, i, now, mc.f_91062_, lastTime);
        // Changed digits are compared only when the lengths match, so the first frame (lastTime
        // empty) crumbles nothing.
        lastTime = time;
        if (now > nextCrumble) {
            // Now and then a random letter crumbles, sooner as the end nears.
            nextCrumble = now + (long) (1400 - 900 * dread + COUNT_RNG.nextInt(900));
            // One pick in three goes to the timer line, the rest to the title.
            int line = COUNT_RNG.nextInt(3) == 0 ? 1 : 0;
            String text = line == 0 ? title : time;
            int i = COUNT_RNG.nextInt(text.length());
            // A pick that lands on a space crumbles nothing until the next interval.
            if (text.charAt(i) != ' ') crumble(line, i, now, mc.f_91062_, text);
        }
        RenderSystem.m_69478_();
        g.m_280168_().m_85836_();
        // Dust coordinates are relative to this origin, so drawDust runs inside the same push and
        // pop.
        g.m_280168_().m_252880_(cx, y, 0);
        g.m_280168_().m_85841_(COUNT_SCALE, COUNT_SCALE, 1);
        // Line ids 0 and 1 and the timer's y of 11 must match the ids and ly that crumble uses.
        line(g, mc, title, 0, 0, now);
        line(g, mc, time, 1, 11, now);
        drawDust(g, now);
        g.m_280168_().m_85849_();
    }

    /**
     * Iterates a copy so dead grains can be removed from the list mid-loop.
     */
    private static void drawDust(GuiGraphics g, long now) {
        for (Dust d : List.copyOf(dust)) {
            float t = (now - d.born()) / 1000f;
            if (t > 1.1f) {
                dust.remove(d);
                continue;
            }
            float x = d.x() + d.vx() * t;
            // Falls with an extra 30·t² px on top of its starting velocity.
            float yy = d.y() + d.vy() * t + 30f * t * t;
            // Alpha fades linearly from 255 to 0 over the 1.1 s life.
            int a = Math.round(255f * (1f - t / 1.1f));
            g.m_280509_(Math.round(x), Math.round(yy), Math.round(x) + 1, Math.round(yy) + 1,
                    a << 24 | (d.dark() ? 0x7A0A0C : 0xE01C1C));
        }
    }

    /**
     * A separate generator from RNG, used only for the text crumbling.
     */
    private static final java.util.Random COUNT_RNG = new java.util.Random();
    /** A grain of a crumbled letter, falling from where the letter was. */
    private record Dust(float x, float y, float vx, float vy, long born, boolean dark) {}
    /**
     * Maps a key(line, index) to the time that letter started crumbling; line() removes the entry
     * when the crumble finishes.
     */
    private static final java.util.Map<Long, Long> crumbling = new java.util.HashMap<>();
    /**
     * Shared by the countdown and renderHere; grains are removed by drawDust.
     */
    private static final java.util.List<Dust> dust = new java.util.ArrayList<>();
    private static String lastTime = "";
    /**
     * Shared by countdown and renderHere; each schedules its next random crumble here.
     */
    private static long nextCrumble;
    /**
     * The length of one crumble cycle: fade, gone, re-form.
     */
    private static final long CRUMBLE_MS = 900;

    /**
     * The line id goes in the high 32 bits and the letter index in the low ones: 0 is the title, 1
     * the timer, 2 the "here" text.
     */
    private static long key(int line, int i) { return (long) line << 32 | i; }
    /**
     * A letter already crumbling is ignored. Otherwise it spawns 16 grains over the letter's width
     * and 7 rows, drifting ±5 px/s sideways and 0..6 px/s down, born up to 250 ms late, one in
     * three dark.
     */
    private static void crumble(int line, int i, long now, net.minecraft.client.gui.Font font, String text) {
        if (crumbling.containsKey(key(line, i))) return;
        crumbling.put(key(line, i), now);
        var c = net.minecraft.network.chat.Component.m_237113_(text).m_130940_(ChatFormatting.BOLD);
        // The letter's left edge relative to the centred line: minus half the whole width plus the
        // width of the text before it, all measured in bold to match line().
        float lx = -font.m_92852_(c) / 2f
                + font.m_92852_(net.minecraft.network.chat.Component.m_237113_(text.substring(0, i)).m_130940_(ChatFormatting.BOLD));
        float w = font.m_92852_(net.minecraft.network.chat.Component.m_237113_(text.substring(i, i + 1)).m_130940_(ChatFormatting.BOLD));
        float ly = line == 1 ? 11 : 0;
        for (int k = 0; k < 16; k++) dust.add(new Dust(lx + COUNT_RNG.nextFloat() * w,
                ly + COUNT_RNG.nextFloat() * 7, (COUNT_RNG.nextFloat() - 0.5f) * 10,
                COUNT_RNG.nextFloat() * 6, now + COUNT_RNG.nextInt(250), COUNT_RNG.nextInt(3) == 0));
    }

    /**
     * Draws letter by letter so each can fade on its own, starting half the bold width left of the
     * origin. A crumble passes through three phases: fading and dropping (p < 0.35), hidden (p <
     * 0.6), then re-forming. Example: p = 0.175 gives alpha 0.5 and a drop of 1.05 px.
     */
    private static void line(GuiGraphics g, Minecraft mc, String text, int line, int y, long now) {
        var whole = net.minecraft.network.chat.Component.m_237113_(text).m_130940_(ChatFormatting.BOLD);
        float x = -mc.f_91062_.m_92852_(whole) / 2f;
        for (int i = 0; i < text.length(); i++) {
            var ch = net.minecraft.network.chat.Component.m_237113_(text.substring(i, i + 1)).m_130940_(ChatFormatting.BOLD);
            int w = mc.f_91062_.m_92852_(ch);
            var since = crumbling.get(key(line, i));
            float alpha = 1f, drop = 0f;
            if (since != null) {
                float p = (now - since) / (float) CRUMBLE_MS;
                // Removing the entry at the end lets the same letter crumble again; this frame
                // draws it at full alpha.
                if (p >= 1f) crumbling.remove(key(line, i));
                else if (p < 0.35f) { alpha = 1f - p / 0.35f; drop = p * 6f; }  // drifting down
                else if (p < 0.6f) alpha = 0f;                                  // gone
                else alpha = (p - 0.6f) / 0.4f;                                 // re-forming
            }
            if (alpha > 0.03f) {
                int a = Math.round(255 * alpha);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(x, y + drop, 0);
                // A dark copy 1 px down and right acts as a shadow under the bright letter.
                g.m_280614_(mc.f_91062_, ch, 1, 1, a << 24 | 0x7A0A0C, false);
                g.m_280614_(mc.f_91062_, ch, 0, 0, a << 24 | 0xE01C1C, false);
                g.m_280168_().m_85849_();
            }
            // The pen advances even over hidden letters so the rest keep their place.
            x += w;
        }
    }

    /**
     * Kept between frames and handed back to grabInto so the grab target can be reused.
     */
    private static TextureTarget bent;

    /** Swirls and darkens the grabbed screen around (cx, cy), by strength k. */
    private static void distort(GuiGraphics g, Minecraft mc, float cx, float cy, float k, float time) {
        // Below 1% strength the screen is left unwarped.
        if (k <= 0.01f) return;
        g.m_280262_();
        // The result is stored because grabInto may return a different target than the one passed
        // in.
        bent = Dread.grabInto(mc, bent);
        int w = g.m_280182_(), h = g.m_280206_();
        // A quad mesh; each vertex samples the grab through a swirl plus a
        // rippling radius, stronger and darker toward the edges.
        int cols = 48, rows = 28;
        // The distance to the farthest screen corner, so f runs from 0 at the centre to 1 at that
        // corner.
        float far = (float) Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));
        RenderSystem.m_157427_(GameRenderer::m_172820_);
        // The grabbed screen is bound to texture unit 0 for the mesh to sample.
        RenderSystem.m_157453_(0, bent.m_83975_());
        RenderSystem.m_69465_();
        RenderSystem.m_69461_();
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        var buf = Vtx.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        // 48 x 28 cells, each emitted as four corners. Shared corners are computed the same way in
        // neighbouring cells, so the mesh has no seams.
        for (int j = 0; j < rows; j++) for (int i = 0; i < cols; i++)
        for (float[] c : new float[][]{{i, j + 1}, {i + 1, j + 1}, {i + 1, j}, {i, j}}) {
            float x = c[0] / cols * w, y = c[1] / rows * h;
            float dx = x - cx, dy = y - cy;
            float rr = (float) Math.hypot(dx, dy), f = rr / far;
            // The swirl grows with the square of f, so the centre barely turns, and it sways over
            // time with a period of about 14 s.
            float ang = (float) Math.atan2(dy, dx)
                    + k * 0.55f * f * f * Mth.m_14031_(time * 0.45f);
            // A ripple travelling outward changes the sampled radius by up to 5%, also weighted by
            // f.
            float rad = rr * (1f + k * 0.05f * Mth.m_14031_(rr * 0.05f - time * 2.4f) * f);
            float sx = cx + Mth.m_14089_(ang) * rad, sy = cy + Mth.m_14031_(ang) * rad;
            // Darkening reaches 60% toward the edges. Green and blue are cut further below,
            // tinting the edges red.
            float dark = 1f - k * 0.6f * Math.min(1f, f * 1.3f);
            // v is flipped because the grabbed texture's rows run bottom-up, as OpenGL framebuffer
            // textures do.
            buf.addVertex(m, x, y, 0f).setUv(sx / w, 1f - sy / h)
               .setColor(Math.round(255 * dark), Math.round(255 * dark * (1f - 0.35f * k * f)),
                         Math.round(255 * dark * (1f - 0.40f * k * f)), 255);
        }
        buf.draw();
        // Restores the render state changed before the mesh was drawn.
        RenderSystem.m_69478_();
        RenderSystem.m_69482_();
    }

    /**
     * Subtracts each frame's duration until the remainder goes negative. Example: 0.5 s gives 500
     * - 200 - 200 - 350 < 0, so frame 2. Past the total it stays on the last growth frame.
     */
    private static int growFrame(float seconds) {
        int ms = (int) (seconds * 1000);
        for (int i = 0; i < GROW_MS.length; i++) { ms -= GROW_MS[i]; if (ms < 0) return i; }
        return GROW_N - 1;
    }

    /** A wing pair bursts open: a spray of blood and a few feathers on both sides. */
    private static void burst(Minecraft mc, int pair, int cx, int cy, int big, float ui, long now) {
        // Records the time and pair so renderComing can jolt the form for 0.8 s.
        burstAt = now;
        burstPair = pair;
        play(mc, GodMod.WINGS.get(), 0.5f, 1f);
        // Pair 0 is rooted at the form's centre height, pair 1 11.7 form pixels below and pair 2
        // 11.7 above. They spray mostly sideways and slightly up, down, or up respectively.
        float rootY = pair == 0 ? 0f : pair == 1 ? 11.7f : -11.7f;
        float dirY = pair == 0 ? -0.2f : pair == 1 ? 0.8f : -0.8f;
        float dirX = pair == 0 ? 1f : 0.6f;
        // side -1 and 1 mirror the spray to both wings.
        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i < 14; i++) {
                // 14 drops per side at 60..160 ui px/s. The same random spread is added to both
                // direction components.
                float v = (60f + RNG.nextFloat() * 100f) * ui;
                float spread = (RNG.nextFloat() - 0.5f) * 0.8f;
                spray(cx + side * 11 * big, cy + rootY * big, (side * dirX + spread) * v, (dirY + spread) * v,
                        Math.max(1, Math.round(big * (1f + RNG.nextFloat()))));
            }
            // Three feathers per side, white for the first pair and kind 1 for the others, living
            // 1.8..2.8 s.
            for (int i = 0; i < 3; i++)
                spawn(cx + side * 14 * big, cy + rootY * big, side * dirX * (30f + RNG.nextFloat() * 40f) * ui,
                        dirY * (30f + RNG.nextFloat() * 40f) * ui, pair == 0 ? 0 : 1, 1.8f + RNG.nextFloat());
        }
    }

    /**
     * Expects a level and player. The search box is 160 blocks each way, so corners beyond 160 can
     * be returned; with no seraphim the result is Float.MAX_VALUE.
     */
    private static float nearestSeraphim(Minecraft mc) {
        float best = Float.MAX_VALUE;
        for (var god : mc.f_91073_.m_45976_(SeraphimEntity.class, mc.f_91074_.m_20191_().m_82400_(160.0)))
            best = Math.min(best, (float) Math.sqrt(god.m_20280_(mc.f_91074_)));
        return best;
    }

    /**
     * Draws the "here" text with line id 2 for crumbling, a 0.30 vignette and a random half-pixel
     * horizontal jitter each frame. It shares nextCrumble and the dust list with the countdown.
     */
    private static void renderHere(GuiGraphics g, Minecraft mc, int cx) {
        vignette(g, mc, 0.30f);
        String text = Component.m_237115_("god.hud.here").getString();
        long now = Util.m_137550_();
        if (now > nextCrumble) {
            // A new letter crumbles every 500..1399 ms.
            nextCrumble = now + 500 + COUNT_RNG.nextInt(900);
            int i = COUNT_RNG.nextInt(text.length());
            if (text.charAt(i) != ' ') crumble(2, i, now, mc.f_91062_, text);
        }
        RenderSystem.m_69478_();
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx + (RNG.nextFloat() - 0.5f) * 0.5f, g.m_280206_() / 2f - 88f, 0f);
        g.m_280168_().m_85841_(COUNT_SCALE, COUNT_SCALE, 1f);
        line(g, mc, text, 2, 0, now);
        drawDust(g, now);
        g.m_280168_().m_85849_();
    }

    /**
     * Position in screen pixels, velocity in px/s, rotation in degrees with spin in °/s, age and
     * life in seconds, sway as a phase offset, and kind as the row of the feather strip.
     */
    private static final class Feather {
        float x, y, vx, vy, rot, spin, age, life, sway;
        int kind;
    }

    private static final List<Feather> FEATHER_LIST = new ArrayList<>();

    /**
     * Each feather takes a random side, 18..62 form pixels out from the centre and -34..30
     * vertically, drifting outward at 8..25 ui px/s.
     */
    private static void dropFeathers(int cx, int cy, int big, float ui, int n, int kind) {
        for (int i = 0; i < n; i++) {
            int side = RNG.nextBoolean() ? 1 : -1;
            spawn(cx + side * (18f + RNG.nextFloat() * 44f) * big, cy + (RNG.nextFloat() * 64f - 34f) * big,
                    side * (8f + RNG.nextFloat() * 17f) * ui, (RNG.nextFloat() * 20f - 15f) * ui, kind,
                    2f + RNG.nextFloat() * 1.2f);
        }
    }

    /**
     * 46 feathers around a flattened ring (vertical factor 0.75) fly outward at 90..230 ui px/s
     * with an upward bias of 30; about 35% use kind 2.
     */
    private static void burstFeathers(int cx, int cy, int big, float ui) {
        for (int i = 0; i < 46; i++) {
            float a = RNG.nextFloat() * Mth.f_144832_;
            float r = (10f + RNG.nextFloat() * 45f) * big;
            float v = (90f + RNG.nextFloat() * 140f) * ui;
            spawn(cx + Mth.m_14089_(a) * r, cy + Mth.m_14031_(a) * r * 0.75f, Mth.m_14089_(a) * v,
                    Mth.m_14031_(a) * v * 0.75f - 30f * ui, RNG.nextFloat() < 0.35f ? 2 : 1,
                    1.6f + RNG.nextFloat() * 1.4f);
        }
    }

    /**
     * Rotation starts random and spins 90..300 °/s in a random direction; the sway phase is random
     * so feathers do not sway in step.
     */
    private static void spawn(float x, float y, float vx, float vy, int kind, float life) {
        Feather f = new Feather();
        f.x = x;
        f.y = y;
        f.vx = vx;
        f.vy = vy;
        f.kind = kind;
        f.life = life;
        f.rot = RNG.nextFloat() * 360f;
        f.spin = (RNG.nextBoolean() ? 1 : -1) * (90f + RNG.nextFloat() * 210f);
        f.sway = RNG.nextFloat() * Mth.f_144832_;
        FEATHER_LIST.add(f);
    }

    /**
     * Steps every feather by the shared frameDt, removes expired ones and draws the rest at the
     * whole scale big. The scale is recomputed from the screen height, as in renderComing.
     */
    private static void renderFeathers(GuiGraphics g) {
        float dt = frameDt;
        if (FEATHER_LIST.isEmpty()) return;
        float ui = Math.max(1f, g.m_280206_() / 254f);
        int big = Math.max(1, Math.round(ui));
        RenderSystem.m_69478_();
        Iterator<Feather> it = FEATHER_LIST.iterator();
        while (it.hasNext()) {
            Feather f = it.next();
            f.age += dt;
            if (f.age >= f.life) { it.remove(); continue; }
            // Gravity and drag, with a side-to-side sway.
            f.vy += 55f * ui * dt;
            // Exponential drag: each second keeps about 20% of the horizontal speed and 41% of the
            // vertical.
            f.vx *= (float) Math.exp(-1.6 * dt);
            f.vy *= (float) Math.exp(-0.9 * dt);
            // A sine sway adds up to 10 ui px/s sideways.
            f.x += (f.vx + Mth.m_14031_(f.age * 4f + f.sway) * 10f * ui) * dt;
            f.y += f.vy * dt;
            f.rot += f.spin * dt;
            float t = f.age / f.life;
            // Full opacity for the first 60% of life, then linear to 0.
            g.m_280246_(1f, 1f, 1f, t < 0.6f ? 1f : 1f - (t - 0.6f) / 0.4f);
            // Rotation snaps to the nearest 45°, giving 8 poses; floorMod maps negatives, e.g.
            // -100° rounds to -2 and becomes pose 6.
            int pose = Math.floorMod(Math.round(f.rot / 45f), 8);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(f.x, f.y, 0f);
            g.m_280168_().m_85841_(big, big, 1f);
            // Each 11 px cell is centred on the feather; the strip is 8 cells wide and 3 rows
            // tall.
            g.m_280163_(FEATHERS, -5, -5, pose * FEATHER_CELL, f.kind * FEATHER_CELL, FEATHER_CELL, FEATHER_CELL,
                    8 * FEATHER_CELL, 3 * FEATHER_CELL);
            g.m_280168_().m_85849_();
        }
        // Restores the opaque colour after the per-feather alpha.
        g.m_280246_(1f, 1f, 1f, 1f);
    }

    /**
     * Position and velocity in screen pixels; size is the drop's width, and it is drawn three
     * sizes tall.
     */
    private static final class Drop {
        float x, y, vx, vy, age, life;
        int size;
    }

    private static final List<Drop> BLOOD = new ArrayList<>();

    /** Drips blood below (x, y) at the given rate per second. */
    static void bleed(float x, float y, float s, float ui, float perSecond) {
        // Fractional drops carry over between frames. At 5 per second and about 0.0167 s frames, a
        // drop spawns roughly every 12th frame.
        bloodDue += perSecond * frameDt;
        while (bloodDue >= 1f) {
            Drop d = new Drop();
            // Drops start within ±4 scaled px of x and 3 scaled px below y.
            d.x = x + (RNG.nextFloat() * 8f - 4f) * s;
            d.y = y + 3f * s;
            d.vx = (RNG.nextFloat() * 6f - 3f) * ui;
            d.vy = RNG.nextFloat() * 8f * ui;
            d.life = 1.4f + RNG.nextFloat();
            d.size = Math.max(1, Math.round(s * 0.6f));
            BLOOD.add(d);
            bloodDue -= 1f;
        }
    }

    /**
     * Unlike bleed, the caller sets the velocity and size, so bursts can throw drops far.
     */
    private static void spray(float x, float y, float vx, float vy, int size) {
        Drop d = new Drop();
        d.x = x;
        d.y = y;
        d.vx = vx;
        d.vy = vy;
        d.life = 1.2f + RNG.nextFloat() * 0.8f;
        d.size = size;
        BLOOD.add(d);
    }

    private static void renderBlood(GuiGraphics g) {
        if (BLOOD.isEmpty()) return;
        float ui = Math.max(1f, g.m_280206_() / 254f);
        Iterator<Drop> it = BLOOD.iterator();
        while (it.hasNext()) {
            Drop d = it.next();
            d.age += frameDt;
            // Drops leave at the end of life or once below the screen.
            if (d.age >= d.life || d.y > g.m_280206_()) { it.remove(); continue; }
            // Gravity of 140 ui px/s², much stronger than the feathers'.
            d.vy += 140f * ui * frameDt;
            d.x += d.vx * frameDt;
            d.y += d.vy * frameDt;
            float t = d.age / d.life;
            // Full alpha for 70% of life, fading over the last 30%.
            int a = Math.round((t < 0.7f ? 1f : 1f - (t - 0.7f) / 0.3f) * 255f);
            int x = Math.round(d.x), y = Math.round(d.y);
            // A bright body two sizes tall above a dark tip one size tall.
            g.m_280509_(x, y, x + d.size, y + 2 * d.size, a << 24 | 0xB0201A);
            g.m_280509_(x, y + 2 * d.size, x + d.size, y + 3 * d.size, a << 24 | 0x6A0E0C);
        }
    }

    private static void play(Minecraft mc, SoundEvent sound, float pitch, float volume) {
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, volume));
    }

    /**
     * Stretches the 128x128 vignette over the whole screen at the given alpha; near-zero alphas
     * draw nothing.
     */
    static void vignette(GuiGraphics g, Minecraft mc, float alpha) {
        if (alpha <= 0.01f) return;
        mc.m_91097_().m_118506_(VIGNETTE).m_117960_(true, false);
        RenderSystem.m_69478_();
        g.m_280246_(1f, 1f, 1f, alpha);
        g.m_280411_(VIGNETTE, 0, 0, g.m_280182_(), g.m_280206_(), 0f, 0f, 128, 128, 128, 128);
        g.m_280246_(1f, 1f, 1f, 1f);
    }

    /** Draws one frame of a horizontal strip, scaled about its anchor (ax, ay). */
    static void drawScaled(GuiGraphics g, ResourceLocation tex, int frame, int fw, int fh, int frames, int ax, int ay,
            float x, float y, float sx, float sy) {
        // Translate to (x, y), scale, then shift by minus the anchor, so the anchor lands on (x,
        // y) and scaling pivots on it.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0f);
        g.m_280168_().m_85841_(sx, sy, 1f);
        g.m_280168_().m_252880_(-ax, -ay, 0f);
        g.m_280163_(tex, 0, 0, frame * fw, 0f, fw, fh, fw * frames, fh);
        g.m_280168_().m_85849_();
    }

    /**
     * Clamped smoothstep: inputs below 0 give 0 and above 1 give 1; e.g. 0.25 gives 0.0625 * 2.5 =
     * 0.15625.
     */
    static float smooth(float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /** The eye flies down to a hotbar slot, takes its item and flings it away. */
    public static void startEyeTheft(int slot) {
        // The stack is copied when the theft starts, so the animation still shows the item if the
        // slot changes afterwards. Setting theftStart opens the THEFT_MS window in renderKarma.
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        theftSlot = slot;
        theftStack = mc.f_91074_.m_150109_().m_8020_(slot).m_41777_();
        theftStart = Util.m_137550_();
    }

    /**
     * Stages by elapsed ms: arc down to the slot (0..1200), settle (..1600), carry off and fling
     * the item (..2400), return (..3400), bob (..3800), then arc back to the bar with EYE_UP.
     */
    private static void renderTheft(GuiGraphics g, Minecraft mc, int cx, int barY) {
        float t = Util.m_137550_() - theftStart;
        float barX = cx, barEyeY = barY - 4;
        // The hotbar is 182 px wide and centred with 20 px slots, so slot 0's centre is cx - 80
        // and slot 4's is cx.
        float sx = cx - 91 + 11 + theftSlot * 20;      // centre of the hotbar slot
        float sy = g.m_280206_() - 11;
        // The eye flies away from the centre: left for slots left of it, right otherwise,
        // including the middle slot.
        float awayX = sx + (sx < cx ? -70 : 70), awayY = sy - 90f;
        int frame = 0;
        float x, y;
        if (t < 1200f) {
            // Arc down to the slot.
            float e = smooth(t / 1200f);
            x = Mth.m_14179_(e, barX, sx);
            y = Mth.m_14179_(e, barEyeY, sy - 14f) - Mth.m_14031_(e * Mth.f_144830_) * 25f;
            frame = 4;
        } else if (t < 1600f) {
            x = sx;
            y = Mth.m_14179_(smooth((t - 1200f) / 400f), sy - 14f, sy - 4f);
            frame = 4;
        } else if (t < 2400f) {
            // Carry the item off, then fling it spinning away.
            float e = smooth((t - 1600f) / 800f);
            x = Mth.m_14179_(e, sx, awayX);
            y = Mth.m_14179_(e, sy - 4f, awayY);
            // The fling starts halfway through this stage; the item then spins 540°, shrinks to
            // nothing and rises 40 px.
            float fling = Mth.m_14036_((t - 2000f) / 400f, 0f, 1f);
            float ix = x + fling * (awayX - sx) * 0.6f;
            float iy = y + 8f - fling * 40f;
            float is = 1f - fling;
            if (is > 0f && !theftStack.m_41619_()) {
                g.m_280168_().m_85836_();
                // A depth of 200 puts the item above the hotbar; the eye below uses 300 to stay on
                // top of it.
                g.m_280168_().m_252880_(ix, iy, 200f);
                g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(fling * 540f));
                g.m_280168_().m_85841_(is, is, 1f);
                g.m_280480_(theftStack, -8, -8);
                g.m_280168_().m_85849_();
            }
        } else if (t < 3400f) {
            float e = smooth((t - 2400f) / 1000f);
            x = Mth.m_14179_(e, awayX, sx);
            y = Mth.m_14179_(e, awayY, sy - 4f);
            frame = 4;
        } else if (t < 3800f) {
            x = sx;
            y = sy - 4f - Mth.m_14031_((t - 3400f) / 400f * Mth.f_144830_) * 4f;
        } else {
            // Arc back up to the bar.
            float e = smooth((t - 3800f) / 1200f);
            x = Mth.m_14179_(e, sx, barX);
            y = Mth.m_14179_(e, sy - 4f, barEyeY) - Mth.m_14031_(e * Mth.f_144830_) * 20f;
            frame = EYE_UP;
        }
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0f, 0f, 300f);
        drawScaled(g, EYE, frame, 25, 13, EYE_FRAMES, 12, 6, x, y, 1f, 1f);
        g.m_280168_().m_85849_();
    }

    /**
     * Shared by the scene, particles and eye timing; the text crumbling uses COUNT_RNG instead.
     */
    private static final Random RNG = new Random();

    /** Picks where the small eye looks and when it blinks next. */
    private static void updateEye() {
        long now = Util.m_137550_();
        if (now >= nextLook) {
            // A one-in-three chance of frame 0; otherwise any of frames 0..8.
            look = RNG.nextInt(3) == 0 ? 0 : RNG.nextInt(9);
            // The gaze changes every 0.7..3.5 s.
            nextLook = now + 700 + RNG.nextInt(2800);
        }
        if (now >= nextBlink) {
            blinkAt = now;
            // Blinks come every 2.5..7 s.
            nextBlink = now + 2500 + RNG.nextInt(4500);
        }
    }

    private static int smallEyeFrame() {
        long b = Util.m_137550_() - blinkAt;
        int at = Watch.eyeFrame();
        // A blink shows half-closed for 50 ms, closed until 140 ms and half-closed until 190 ms.
        // Otherwise the eye uses Watch's frame when it is 0 or more, else the resting look, so a
        // blink overrides Watch.
        return b < 50 ? HALF_CLOSED : b < 140 ? CLOSED : b < 190 ? HALF_CLOSED : at >= 0 ? at : look;
    }
}
