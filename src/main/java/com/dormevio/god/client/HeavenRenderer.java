package com.dormevio.god.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Stage;
import com.dormevio.god.heaven.Firmament;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders the Firmament ceiling of a Heaven and its surroundings: drifting
 * cloud decks, cloud islands, light shafts, motes above the roof, and a ripple
 * with a chime where the player touches the roof. Draws nothing when the level
 * has no Firmament.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class HeavenRenderer {

    private static final ResourceLocation FIRMAMENT = GodMod.id("textures/environment/firmament.png");
    private static final ResourceLocation CLOUDS = GodMod.id("textures/environment/heaven_clouds.png");
    private static final ResourceLocation SHAFT = GodMod.id("textures/entity/light_shaft.png");
    private static final ResourceLocation MOTE = GodMod.id("textures/entity/light_mote.png");
    private static final ResourceLocation RING = GodMod.id("textures/entity/halo_flat.png");
    private static final ResourceLocation POOL = GodMod.id("textures/entity/light_pool.png");

    /** How far below the ceiling the sky starts fading in. */
    private static final float SEEN_FROM = 140f;
    /** Island grid: island cells are 90 blocks apart. */
    private static final int CELL = 90;
    /** The firmament shows a lattice of light, not one flat wall. */
    private static final float LATTICE = 48f;
    /** gold accent colour */
    private static final int GOLD = 0xFFFFE2A8;

    private record Ripple(double x, double z, long at) {
    }

    private static final List<Ripple> ripples = new ArrayList<>();
    /**
     * Starting above 12 lets the very first touch chime at once.
     */
    private static int sinceTouch = 100;

    private HeavenRenderer() {
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Expiry runs before the early returns, so ripples still age out while paused or away from
        // a Firmament. The 2500 ms matches the 2.5 s lifetime used when drawing them.
        ripples.removeIf(ripple -> Util.m_137550_() - ripple.at > 2500L);
        // The player is checked first, so the level is never consulted while no player exists.
        if (mc.f_91074_ == null || mc.m_91104_() || !Firmament.over(mc.f_91073_)) {
            return;
        }
        // This counts only unpaused ticks spent over a Firmament. A gap of more than 12 ticks is
        // just over 0.6 s at 20 ticks per second.
        sinceTouch++;
        // Head touching the ceiling: flare a ripple + the chime, rate-limited so
        // standing still does not machine-gun sound.
        if (mc.f_91074_.m_20191_().f_82292_ > Firmament.height(mc.f_91073_) - 0.1
                && sinceTouch > 12) {
            sinceTouch = 0;
            ripples.add(new Ripple(mc.f_91074_.m_20185_(), mc.f_91074_.m_20189_(), Util.m_137550_()));
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.HOLY_CHIME.get(), 0.5f, 0.6f));
        }
    }

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !Firmament.over(mc.f_91073_)) {
            return;
        }
        Vec3 cam = event.getCamera().m_90583_();
        double ceiling = Firmament.height(mc.f_91073_);
        // Fades in as the camera climbs toward the roof.
        float seen = Draw.smooth((float) ((cam.f_82480_ - (ceiling - SEEN_FROM)) / (SEEN_FROM - 42f)));
        // The fade input is 0 at 140 blocks below the roof and reaches 1 at 42 below, since (140 -
        // 42) / 98 = 1. Below 0.01 nothing is drawn, islands included.
        if (seen <= 0.01f) {
            return;
        }
        // Game ticks plus the partial tick give smooth time in seconds.
        float time = (mc.f_91073_.m_46467_() + event.getPartialTick()) / 20f;

        islands(cam, ceiling, seen);

        PoseStack pose = Stage.pose(event);
        // Translating by minus the camera lets every helper below pass world coordinates. The
        // islands are drawn before this push because they use the RenderSystem matrices instead.
        pose.m_85836_();
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        PoseStack.Pose entry = pose.m_85850_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        clouds(buffers, entry, cam, ceiling, seen, time);
        shafts(buffers, entry, cam, ceiling, seen, time);
        firmament(buffers, entry, cam, ceiling, seen, time);
        pose.m_85849_();
    }

    /**
     * The Firmament's cloud islands: a stable scattering of HeavenIslands meshes
     * in the band above the roof. Each slot is salted from its cell position, so
     * the sky is the same sky every time you climb through.
     */
    private static void islands(Vec3 cam, double ceiling, float seen) {
        ShaderInstance shader = GameRenderer.m_172838_();
        if (shader == null) {
            return;
        }
        // Push the fog far out for the island pass; the previous fog is restored afterwards.
        float fogStart = RenderSystem.m_157200_();
        float fogEnd = RenderSystem.m_157199_();
        // A copy is kept so the restore at the end uses the colour from before this pass.
        float[] fogColor = RenderSystem.m_157198_().clone();
        FogShape fogShape = RenderSystem.m_202041_();
        RenderSystem.m_157445_(30f);
        RenderSystem.m_157443_(320f);
        // Fade islands into a warm spherical haze toward the horizon.
        RenderSystem.m_157438_(0.97f, 0.93f, 0.84f, 1f);
        RenderSystem.m_202160_(FogShape.SPHERE);

        RenderSystem.m_157456_(0, TextureAtlas.f_118259_);
        RenderSystem.m_157429_(1f, 1f, 1f, seen);
        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_69482_();
        // Cull off so the back faces of the island meshes still draw.
        RenderSystem.m_69464_();

        Matrix4f view = RenderSystem.m_157190_();
        Matrix4f proj = RenderSystem.m_157192_();
        int cx0 = Mth.m_14107_(cam.f_82479_ / CELL);
        int cz0 = Mth.m_14107_(cam.f_82481_ / CELL);
        for (int cx = cx0 - 4; cx <= cx0 + 4; cx++) {
            for (int cz = cz0 - 4; cz <= cz0 + 4; cz++) {
                // Cells on the same grid always get the same salt, so the layout is stable.
                // Islands use salts 101 and up and shafts use 201 and up, so the two layouts
                // differ.
                int cell = cx * 7349 + cz * 1031;
                if (Draw.hash(cell, 101) > 0.92f) {
                    continue; // about one cell in twelve stays empty
                }
                // The jitter is at most 0.3 of a cell, or 27 blocks. Main islands in neighbouring
                // cells therefore stay at least 90 - 54 = 36 blocks apart.
                double x = (cx + 0.5 + (Draw.hash(cell, 102) - 0.5) * 0.6) * CELL;
                double z = (cz + 0.5 + (Draw.hash(cell, 103) - 0.5) * 0.6) * CELL;
                // The band runs from 45 to 140 blocks above the roof.
                double y = ceiling + 45 + Draw.hash(cell, 104) * 95;
                int kind = (int) (Draw.hash(cell, 105) * 6); // main island: kinds 0..5
                drawIsland(view, proj, shader, cam, x, y, z, kind, cell);
                // up to two companions around the main island, kinds 6..9
                int small = (int) (Draw.hash(cell, 107) * 3);
                for (int i = 0; i < small; i++) {
                    int salt = cell * 31 + i;
                    drawIsland(view, proj, shader, cam,
                            x + (Draw.hash(salt, 108) - 0.5) * CELL * 0.9,
                            y + (Draw.hash(salt, 109) - 0.5) * 40,
                            z + (Draw.hash(salt, 110) - 0.5) * CELL * 0.9,
                            6 + (int) (Draw.hash(salt, 111) * 4), salt);
                }
            }
        }
        VertexBuffer.m_85931_();
        RenderSystem.m_69481_();
        // This resets the shader colour so later draws are not tinted by the island fade.
        RenderSystem.m_157429_(1f, 1f, 1f, 1f);
        RenderSystem.m_157445_(fogStart);
        RenderSystem.m_157443_(fogEnd);
        RenderSystem.m_157438_(fogColor[0], fogColor[1], fogColor[2], fogColor[3]);
        RenderSystem.m_202160_(fogShape);
    }

    private static void drawIsland(Matrix4f view, Matrix4f proj,
            ShaderInstance shader, Vec3 cam,
            double x, double y, double z, int kind, int salt) {
        // The kind is capped at 9, the largest kind produced above.
        VertexBuffer island = HeavenIslands.get(Math.min(9, kind));
        Matrix4f at = new Matrix4f(view)
                .translate((float) (x - cam.f_82479_), (float) (y - cam.f_82480_), (float) (z - cam.f_82481_))
                .rotateY((int) (Draw.hash(salt, 106) * 4) * Mth.f_144831_);
        island.m_85921_();
        island.m_253207_(at, proj, shader);
    }

    /** High drifting decks ABOVE the roof — seen from below they read as layered cloud. */
    private static void clouds(MultiBufferSource.BufferSource buffers, PoseStack.Pose entry,
            Vec3 cam, double ceiling, float seen, float time) {
        RenderType type = RenderType.m_110473_(CLOUDS);
        VertexConsumer vc = buffers.m_6299_(type);
        // height above the roof and opacity per deck
        float[] heights = {44, 30, 16, 0.6f};
        float[] alphas = {0.85f, 0.70f, 0.55f, 0.22f};
        for (int i = 0; i < heights.length; i++) {
            // Tile sizes of 230, 267, 304 and 341 keep the decks' repeats from lining up. Drift
            // rises from 0.004 to 0.010 per second.
            float tile = 230 + i * 37;
            float drift = time * (0.004f + i * 0.002f);
            sheet(vc, entry, cam, (float) (ceiling + heights[i]), 380, tile, tile,
                    drift, drift * 0.6f + i * 0.31f, 0xFFF8EC, alphas[i] * seen, false);
        }
        buffers.m_109912_(type);
    }

    /**
     * Light shafts rising from the roof on a 64-block grid: each softly
     * breathes, its brightness falling with distance from the camera.
     */
    private static void shafts(MultiBufferSource.BufferSource buffers, PoseStack.Pose entry,
            Vec3 cam, double ceiling, float seen, float time) {
        RenderType type = RenderType.m_110488_(SHAFT);
        VertexConsumer vc = buffers.m_6299_(type);
        int cx0 = Mth.m_14107_(cam.f_82479_ / 64.0);
        int cz0 = Mth.m_14107_(cam.f_82481_ / 64.0);
        for (int cx = cx0 - 4; cx <= cx0 + 4; cx++) {
            for (int cz = cz0 - 4; cz <= cz0 + 4; cz++) {
                int cell = cx * 7349 + cz * 1031;
                // Only about 40% of cells get a shaft.
                if (Draw.hash(cell, 201) < 0.6f) {
                    continue; // most cells have no shaft
                }
                Vec3 foot = new Vec3((cx + Draw.hash(cell, 202)) * 64.0F, ceiling,
                        (cz + Draw.hash(cell, 203)) * 64.0F);
                // The shaft brightness breathes between 0.2 and 1.0. The hashed phase keeps
                // neighbouring shafts out of step.
                float breathe = 0.6f + 0.4f * Mth.m_14031_(time * 0.3f + Draw.hash(cell, 204) * 6);
                // This is horizontal distance only, and it falls linearly to zero at 260 blocks.
                float far = 1f - Mth.m_14036_((float) foot.m_82554_(new Vec3(cam.f_82479_, ceiling, cam.f_82481_)) / 260f, 0f, 1f);
                Draw.ribbon(vc, entry, foot, foot.m_82520_(0, 75, 0), cam, 2.5f, 6f,
                        Draw.dim(GOLD, 0.45f * breathe * far * seen), Draw.dim(GOLD, 0f));
            }
        }
        buffers.m_109912_(type);
    }

    /**
     * The roof itself: a lattice of warm light, ripple rings where someone
     * touched through, and motes drifting just above it.
     */
    private static void firmament(MultiBufferSource.BufferSource buffers, PoseStack.Pose entry,
            Vec3 cam, double ceiling, float seen, float time) {
        // The glow grows as the camera nears the roof.
        float near = Draw.smooth((float) (1.0 - (ceiling - cam.f_82480_) / 60.0));
        // The glow ranges from 0.35 to 0.85 of the fade, and a slow pulse scales it by 0.7 to 1.0.
        float glow = seen * (0.35f + 0.5f * near) * (0.85f + 0.15f * Mth.m_14031_(time * 0.7f));

        RenderType type = RenderType.m_110488_(FIRMAMENT);
        VertexConsumer vc = buffers.m_6299_(type);
        sheet(vc, entry, cam, (float) ceiling, 260, LATTICE, 83.138435F,
                0f, 0f, 0xFFE2A8, glow, true);
        buffers.m_109912_(type);

        // Ripples where somebody touched through (expand + fade).
        type = RenderType.m_110488_(RING);
        vc = buffers.m_6299_(type);
        long now = Util.m_137550_();
        for (Ripple ripple : ripples) {
            float age = (now - ripple.at) / 1000f; // seconds, lives 2.5s
            // A ring grows from 1.5 to 19 blocks over its 2.5 s. The squared fade makes it vanish
            // faster near the end.
            float size = 1.5f + age * 7f;
            float k = Mth.m_14036_(1f - age / 2.5f, 0f, 1f);
            flat(vc, entry, ripple.x, ceiling - 0.05, ripple.z, size, Draw.dim(GOLD, k * k));
        }
        buffers.m_109912_(type);

        // A soft pool of light where a ripple just broke the roof.
        type = RenderType.m_110488_(POOL);
        vc = buffers.m_6299_(type);
        for (Ripple ripple : ripples) {
            float age = (now - ripple.at) / 1000f;
            // The pool shows only for the first half second, fading from 1 to 0.
            if (age < 0.5f) {
                flat(vc, entry, ripple.x, ceiling - 0.04, ripple.z, 3f, Draw.dim(GOLD, 1f - age * 2f));
            }
        }
        buffers.m_109912_(type);

        // Motes drifting just above the roof.
        type = RenderType.m_110488_(MOTE);
        vc = buffers.m_6299_(type);
        for (int i = 0; i < 60; i++) {
            // Slow linear drift wrapped into a region centred on the camera.
            double x = cam.f_82479_ + wrap(Draw.hash(i, 301) * 96 + time * (Draw.hash(i, 302) - 0.5f) * 0.8f - cam.f_82479_, 96) - 48;
            double z = cam.f_82481_ + wrap(Draw.hash(i, 303) * 96 + time * (Draw.hash(i, 304) - 0.5f) * 0.8f - cam.f_82481_, 96) - 48;
            double y = ceiling + 1.5 + Draw.hash(i, 305) * 28 + Mth.m_14031_(time * 0.4f + i) * 0.6f;
            float twinkle = 0.5f + 0.5f * Mth.m_14031_(time * (1.5f + Draw.hash(i, 306)) + i);
            Draw.billboard(vc, entry, new Vec3(x, y, z), cam, 0.18f, Draw.dim(GOLD, twinkle * seen));
        }
        buffers.m_109912_(type);
    }

    /**
     * The result is always in [0, m) for positive m, even for negative v. For example, wrap(-10,
     * 96) = 86, where % would give -10.
     */
    private static double wrap(double v, double m) {
        return v - Math.floor(v / m) * m;
    }

    /** A horizontal textured quad, axis-aligned at height y. */
    private static void flat(VertexConsumer vc, PoseStack.Pose entry,
            double x, double y, double z, float half, int color) {
        Draw.quad(vc, entry,
                new Vec3(x - half, y, z - half), new Vec3(x + half, y, z - half),
                new Vec3(x + half, y, z + half), new Vec3(x - half, y, z + half),
                0f, 1f, 0f, 1f, color);
    }

    /**
     * A two-sided horizontal grid of quads at height y around the camera, fading
     * out toward its edge through vertex alpha; with {@code light} the colour is
     * dimmed through Draw.dim instead (the firmament).
     */
    private static void sheet(VertexConsumer vc, PoseStack.Pose entry, Vec3 cam, float y,
            float radius, float tileW, float tileH, float driftU, float driftV,
            int rgb, float alpha, boolean light) {
        int n = 16;
        // With radius 380 the step is 47.5 blocks.
        float step = radius * 2f / n;
        // UVs are measured from a tile-aligned origin, so the texture stays fixed in the world
        // while the numbers stay small. For example, camera x 1000 with a tile of 48 gives an
        // origin of 960.
        double ox = Math.floor(cam.f_82479_ / tileW) * tileW;
        double oz = Math.floor(cam.f_82481_ / tileH) * tileH;
        // The grid is snapped to whole steps, so its vertices do not slide as the camera moves.
        double sx = Math.floor((cam.f_82479_ - radius) / step) * step;
        double sz = Math.floor((cam.f_82481_ - radius) / step) * step;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                double[] xs = {sx + i * step, sx + (i + 1) * step, sx + (i + 1) * step, sx + i * step};
                double[] zs = {sz + j * step, sz + j * step, sz + (j + 1) * step, sz + (j + 1) * step};
                int[] colors = new int[4];
                for (int c = 0; c < 4; c++) {
                    float d = (float) Math.hypot(xs[c] - cam.f_82479_, zs[c] - cam.f_82481_) / radius;
                    // Opacity falls with the square of distance, so at half the radius it is 0.75
                    // of alpha.
                    float fade = Mth.m_14036_(1f - d * d, 0f, 1f) * alpha;
                    colors[c] = light
                            ? Draw.dim(0xFF000000 | rgb, fade)
                            : (Math.round(Mth.m_14036_(fade, 0f, 1f) * 255f) << 24) | rgb;
                }
                for (int side = 0; side < 2; side++) {
                    for (int c = 0; c < 4; c++) {
                        // The second pass walks the corners 3, 2, 1, 0, giving the opposite
                        // winding, so the sheet shows from both above and below.
                        int k = side == 0 ? c : 3 - c;
                        Draw.vertex(vc, entry, new Vec3(xs[k], y, zs[k]),
                                (float) ((xs[k] - ox) / tileW) + driftU,
                                (float) ((zs[k] - oz) / tileH) + driftV, colors[k]);
                    }
                }
            }
        }
    }
}
