/*
 * Plays a client-side staged sequence in two modes. start stamps the clock at each step, and every
 * hook computes fades, shakes and pulses from the time elapsed since those stamps. A hook does
 * nothing unless here() finds a mode set, a level and player present, and the level in Help.DIM.
 * Corridor mode changes the FOV, shakes the camera, draws light at a fixed door, and paints HUD
 * overlays through renderHud. Platform mode spawns particles and draws the HelpFigures figure,
 * which wakes over the time since the name step. Both modes override fog.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.compat.Stage;
import com.dormevio.god.events.Events;
import com.dormevio.god.events.Fallen;
import com.dormevio.god.events.Help;
import com.dormevio.god.karma.Karma;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

// Client side of the help scene: a corridor mode and a platform mode, driven by
// timestamps set from the server's scene events.
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class HelpScene {

    private static final ResourceLocation POOL = GodMod.id("textures/entity/light_pool.png");
    private static final ResourceLocation SHAFT = GodMod.id("textures/entity/light_shaft.png");
    private static final ResourceLocation MOTE = GodMod.id("textures/entity/light_mote.png");
    private static final RandomSource RNG = RandomSource.m_216327_();
    /**
     * NONE turns off every hook through here().
     */
    private static final int NONE = -1, CORRIDOR = 0, PLATFORM = 1;

    private static int mode = NONE;
    // wall-clock timestamps (ms) of the scene's phases; -1 while not reached
    private static long awakeAt = -1, nameAt = -1, buildAt = -1, flashAt = -1;

    private HelpScene() {
    }

    /**
     * Each kind updates only the fields it names, and unknown values are ignored. A repeated kind
     * overwrites its stamp and restarts the effects timed from it.
     */
    public static void start(int kind) {
        long now = Util.m_137550_();
        switch (kind) {
            case Events.Scene.HELP -> {
                // HELP clears the awake, build and flash stamps so a replay starts fresh; nameAt
                // is left for FALLEN to clear.
                mode = CORRIDOR;
                buildAt = -1;
                flashAt = -1;
                awakeAt = -1;
            }
            case Events.Scene.HELP_AWAKE -> awakeAt = now;
            case Events.Scene.FALLEN -> {
                mode = PLATFORM;
                nameAt = -1;
            }
            case Events.Scene.FALLEN_NAME -> {
                nameAt = now;
                // The name step also starts Dread with GLITCH_ABSORB.
                Dread.start(Events.Scene.GLITCH_ABSORB);
            }
            case Events.Scene.HELP_BUILD -> buildAt = now;
            case Events.Scene.HELP_FLASH -> flashAt = now;
            case Events.Scene.LETTER -> letter();
            // The stamps are left as they are; they do no harm because here() fails until a later
            // start sets a mode, and that start clears them.
            case Events.Scene.HELP_END -> mode = NONE;
            default -> {
                // unknown kinds are ignored
            }
        }
    }

    // Writes the letter file into the mods folder and points the player to it in chat.
    private static void letter() {
        var mc = Minecraft.m_91087_();
        // The folder and file names come from translation keys, so they depend on the active
        // language. A name the file system rejects throws InvalidPathException, which is caught
        // below.
        Path dir = FMLPaths.MODSDIR.get().resolve(I18n.m_118938_("god.letter.folder"));
        try {
            Files.createDirectories(dir);
            // Files.writeString creates the file or replaces any existing content.
            Files.writeString(dir.resolve(I18n.m_118938_("god.letter.file")), I18n.m_118938_("god.letter"));
        } catch (IOException | InvalidPathException ignored) {
            // On any failure the method returns without the chat line, so the player is only
            // pointed to a file that was written.
            return;
        }
        mc.f_91065_.m_93076_().m_93785_(Component.m_237115_("god.letter.check")
                .m_130938_(s -> s.m_178520_(0xE0602C).m_131150_(Karma.ADAM_FONT)));
    }

    private static boolean here(Minecraft mc) {
        // The null checks come before the dimension lookup, which would otherwise fail while no
        // level or player is loaded.
        return mode != NONE && mc.f_91073_ != null && mc.f_91074_ != null
                && mc.f_91073_.m_46472_() == Help.DIM;
    }

    // seconds since waking, -1 before
    private static float awake() {
        // For example, a stamp 2500 ms old gives 2.5. Callers test for a value below 0 to detect a
        // step not yet reached.
        return awakeAt < 0 ? -1 : (Util.m_137550_() - awakeAt) / 1000f;
    }

    // seconds since the given timestamp, -1 if not reached
    private static float since(long at) {
        return at < 0 ? -1 : (Util.m_137550_() - at) / 1000f;
    }

    // build-up intensity 0..1, switched off once the flash has happened
    private static float building() {
        float s = since(buildAt);
        // The input ramps over 3.2 s (1.6 s gives 0.5), and the result drops to 0 as soon as
        // flashAt is set.
        return s < 0 || flashAt >= 0 ? 0 : Draw.smooth(Mth.m_14036_(s / 3.2f, 0, 1));
    }

    @SubscribeEvent
    static void onFov(ViewportEvent.ComputeFov event) {
        var mc = Minecraft.m_91087_();
        if (!here(mc)) return;

        // corridor: FOV narrows during the build-up and widens briefly after the flash
        if (mode == CORRIDOR) {
            float flash = since(flashAt);
            // After the flash the factor starts at 1.18 and returns to 1 over 1.2 s; before it,
            // full build-up gives 1 - 0.16 = 0.84. Platform mode leaves the FOV alone.
            double arm = flash >= 0
                    ? 1.0 + 0.18 * (1 - Draw.smooth(Mth.m_14036_(flash / 1.2f, 0, 1)))
                    : 1.0 - building() * 0.16;
            event.setFOV(event.getFOV() * arm);
            return;
        }

    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each tick spawns at most once.
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        if (!here(mc) || mc.m_91104_()) return;
        if (mode != PLATFORM || nameAt >= 0) return;

        // ambient particles around the platform until the name is spoken
        if (RNG.m_188503_(2) == 0) {
            // Particles cluster around x 1000.5 and z 11.5, from y 66 upward, with zero velocity.
            mc.f_91073_.m_7106_(ParticleTypes.f_123783_, 1000.5 + RNG.m_188583_() * 4.0,
                    66 + RNG.m_188500_() * 9.0, 11.5 + RNG.m_188583_() * 3.0, 0, 0, 0);
        }
    }

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent event) {
        // Filtering to one stage keeps the scene to one draw per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        var mc = Minecraft.m_91087_();
        if (!here(mc)) return;
        // Dividing ticks by 20 gives the slow rate used by the figure and the door animations.
        float time = (mc.f_91073_.m_46467_() + event.getPartialTick()) / 20.0f;
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = Stage.pose(event);
        pose.m_85836_();
        // Offsetting by the negated camera position lets the drawing below use absolute world
        // positions, such as the door at (0.5, 67, -0.5).
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        if (mode == CORRIDOR) {
            door(pose, buffers, cam, time);
        } else {
            // the Fallen One where he stands, facing the landing spot; he rests until his name is spoken
            float named = nameAt < 0 ? 0 : Draw.smooth(Mth.m_14036_(since(nameAt) / 1.5f, 0, 1));
            pose.m_85836_();
            pose.m_85837_(Fallen.AT_X, Fallen.FLOOR + 1, Fallen.HIM_Z);
            HelpFigures.oldGod(pose, buffers, time, named, nameAt >= 0, named, 1f, LightTexture.f_173040_);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    // light through the opening door: glow pool, shaft down the corridor and drifting motes
    private static void door(PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 cam, float time) {
        float t = awake();
        // Before waking, t is -1 and open is 0; the light starts 1.3 s after waking and grows over
        // the next 1.2 s.
        float open = t < 1.3f ? 0 : Draw.smooth((t - 1.3f) / 1.2f);
        if (open <= 0) return;
        float breathe = 0.85f + 0.15f * Mth.m_14031_(time * 2.1f);
        Vec3 door = new Vec3(0.5, 67.0, -0.5);

        RenderType pool = RenderType.m_110488_(POOL);
        VertexConsumer vc = buffers.m_6299_(pool);
        Draw.billboard(vc, pose.m_85850_(), door, cam, 5.0f, Draw.dim(0xFFFFF2D6, open * breathe));
        // A second, larger billboard at half strength on the same centre.
        Draw.billboard(vc, pose.m_85850_(), door, cam, 12.0f, Draw.dim(0xFFFFD890, 0.5f * open * breathe));
        buffers.m_109912_(pool);

        RenderType shaft = RenderType.m_110488_(SHAFT);
        vc = buffers.m_6299_(shaft);
        // The shaft runs from the door down and along the corridor to (0.5, 65, 14).
        Draw.ribbon(vc, pose.m_85850_(), door, new Vec3(0.5, 65.0, 14.0), cam, 1.6f, 4.0f,
                Draw.dim(0xFFFFEBC0, 0.55f * open), Draw.dim(0xFFFFEBC0, 0.0f));
        buffers.m_109912_(shaft);

        RenderType mote = RenderType.m_110488_(MOTE);
        vc = buffers.m_6299_(mote);
        for (int i = 0; i < 30; i++) {
            // Each mote has its own starting offset and drifts 0.08 per time unit. It covers z
            // 0..12 in 12.5 units, fading by 1 - k, then % 1 sends it back to the door.
            float k = (Draw.hash(i, 401) + time * 0.08f) % 1.0f;
            Vec3 at = new Vec3(0.5 + (Draw.hash(i, 402) - 0.5) * 3.0, 65.0 + Draw.hash(i, 403) * 3.5, k * 12.0f);
            Draw.billboard(vc, pose.m_85850_(), at, cam, 0.06f, Draw.dim(0xFFFFF0C8, open * (1.0f - k)));
        }
        buffers.m_109912_(mote);
    }

    /**
     * receiveCanceled lets this override fog even after another handler has cancelled the event.
     */
    @SubscribeEvent(receiveCanceled = true)
    static void onFog(ViewportEvent.RenderFog event) {
        var mc = Minecraft.m_91087_();
        if (!here(mc)) return;
        // close fog in the corridor, farther on the platform
        event.setNearPlaneDistance(0);
        event.setFarPlaneDistance(mode == CORRIDOR ? 30 : 64);
        // Cancelling the event is what makes Forge apply the changed distances.
        event.setCanceled(true);
    }

    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor event) {
        var mc = Minecraft.m_91087_();
        if (!here(mc)) return;
        // The corridor fog is near-black with a blue tint; the platform fog is a dark red-brown.
        event.setRed(mode == CORRIDOR ? 0.01f : 0.07f);
        event.setGreen(mode == CORRIDOR ? 0.01f : 0.012f);
        event.setBlue(mode == CORRIDOR ? 0.02f : 0.01f);
    }

    // corridor camera shake after waking, growing over time and fading as the player falls
    @SubscribeEvent
    static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        var mc = Minecraft.m_91087_();
        float w = awake();
        if (!here(mc) || mode != CORRIDOR || w < 0) return;

        // Shake strength stays at 0.8 for 1.6 s, then jumps to 1.0, grows by 0.3 per second, and
        // reaches the 3.2 cap about 9 s after waking.
        float settle = w < 1.6f ? 0.8f : Math.min(3.2f, 1.0f + (w - 1.6f) * 0.3f);
        // Scaled by height: full at y ≥ 64, zero at y ≤ 44, and half at y 54.
        settle *= Mth.m_14036_((float) (mc.f_91074_.m_20186_() - 44.0) / 20.0f, 0, 1);

        // Here t counts ticks rather than seconds, so these sine rates are per tick.
        double t = mc.f_91073_.m_46467_() + event.getPartialTick();
        event.setYaw(event.getYaw() + (float) (Math.sin(t * 2.7) * 0.6 + Math.sin(t * 5.9) * 0.3) * settle);
        event.setPitch(event.getPitch() + (float) (Math.sin(t * 3.3 + 1.0) * 0.6 + Math.sin(t * 6.7) * 0.3) * settle);
        event.setRoll(event.getRoll() + (float) Math.sin(t * 1.9) * 0.8f * settle);

    }

    // large "run" title: pops in, jitters in size, with split color fringes that settle
    private static void runTitle(GuiGraphics g, int sw, int sh, float progress) {
        var mc = Minecraft.m_91087_();
        float life = progress < 0.08f ? progress / 0.08f : 1 - Draw.smooth((progress - 1.2f) / 0.55f);
        if (life < 0.05f) return;

        Component txt = Component.m_237115_("god.help.run_big");
        // The base size is sh/40, with a minimum of 2 (480 px gives 12). It gets +2 for the first
        // 0.12 s and +1 whenever the wave passes 0.6.
        int scale = Math.max(2, sh / 40) + (progress < 0.12f ? 2 : 0)
                + (Mth.m_14031_(progress * 13f) > 0.6f ? 1 : 0);
        // The text block is 8·scale tall, so subtracting 4·scale centres it vertically before
        // moving it up by sh/14.
        int cy = sh / 2 - 4 * scale - sh / 14;
        int a = Math.round(255 * life) << 24;

        RenderSystem.m_69478_();
        float fringe = 1 - Draw.smooth(Mth.m_14036_(progress / 0.45f, 0, 1));
        if (fringe > 0.05f) {
            // Red and dark copies shifted left and right; their spread and alpha fade away over
            // the first 0.45 s.
            int off = Math.round(scale * 1.5f * fringe);
            Pixel.bigText(g, mc.f_91062_, txt, sw / 2 - off, cy, scale, Math.round(110 * life * fringe) << 24 | 0xFF2020, 0);
            Pixel.bigText(g, mc.f_91062_, txt, sw / 2 + off, cy, scale, Math.round(140 * life * fringe) << 24 | 0x200008, 0);
        }
        Pixel.bigText(g, mc.f_91062_, txt, sw / 2, cy, scale, a | 0xD8101C, a | 0x4A0408);
    }

    /**
     * Corridor only; layers are drawn in order: build-up tint, white flash, title, vignette, then
     * fade to black, each covering the ones before it.
     */
    static void renderHud(GuiGraphics g, DeltaTracker delta) {
        var mc = Minecraft.m_91087_();
        if (!here(mc) || mode != CORRIDOR) return;
        int sw = g.m_280182_(), sh = g.m_280206_();
        float build = building();
        if (build > 0.01f) {
            float t = since(buildAt);
            // pulse that speeds up as the build-up goes on
            float rate = 3.5f;
            // Squaring t makes the pulse quicken as the build-up goes on.
            float pulse = 0.6f + 0.4f * Mth.m_14031_(t * t * rate);
            GodClient.vignette(g, mc, 0.3f + 0.6f * build);
            // With full build and a peak pulse the alpha is 76.5, about 30 %.
            g.m_280509_(0, 0, sw, sh, Math.round(76.5f * build * pulse) << 24 | 0x8A0A10);
        }

        // white flash fading out
        float flash = since(flashAt);
        // The flash starts fully white and clears over 2.2 s; building() is already 0 by then, so
        // the red tint is gone.
        float white = flash < 0 ? 0 : 1 - Draw.smooth(Mth.m_14036_(flash / 2.2f, 0, 1));
        if (white > 0.02f) {
            g.m_280509_(0, 0, sw, sh, Math.round(255 * white) << 24 | 0xFFF6E8);
        }

        float w = awake();
        // The title is shown for the first 1.75 s of waking, and its progress is the awake time in
        // seconds.
        if (w >= 0 && w < 1.75f) runTitle(g, sw, sh, w);
        if (w >= 0) {
            float pulse = 0.5f + 0.3f * Mth.m_14031_(w * 9f);
            GodClient.vignette(g, mc, pulse);
        }
        // fade to black while falling below y 62
        float fall = Mth.m_14036_((float) (62 - mc.f_91074_.m_20186_()) / 22.0f, 0, 1);
        // The fade reaches full black at y 40 ((62-40)/22 = 1); y 51 gives an input of 0.5.
        if (fall > 0) {
            g.m_280509_(0, 0, sw, sh, Math.round(255 * Draw.smooth(fall)) << 24);
        }
    }
}
