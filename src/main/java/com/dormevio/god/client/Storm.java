/*
 * Client-side storm effects driven by one shared strength value. Each client tick eases level
 * toward a target taken from the karma sync state and from nearby seraphim, and keeps the previous
 * value in levelO so that fog and render code can blend the two by partial tick. The same tick
 * also steers the targeted player's view and spawns feather particles. The fog colour handler, the
 * fog distance handler and both render passes read that strength and skip their work at or below
 * 0.01. The render handler saves the shader fog range around each pass and restores it afterwards.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Stage;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.entity.SeraphimEntity;
import com.dormevio.god.karma.KarmaSync;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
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

/**
 * Storm weather around the seraphim: a cloud deck on a fixed plane above the camera,
 * a dark overcast dome, thick fog, falling feathers, and a pull that turns the
 * targeted player towards the beam.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Storm {

    /**
     * Texture shared by the overcast dome and both cloud deck layers.
     */
    private static final ResourceLocation CLOUDS = GodMod.id("textures/environment/storm.png");
    /**
     * Texture for the glowing discs drawn under the deck above a seraphim in the countdown.
     */
    private static final ResourceLocation POOL = GodMod.id("textures/entity/light_pool.png");

    /**
     * The deck is CELLS by CELLS squares of CELL blocks each, so it spans 24 * 80 = 1920 blocks,
     * and its fade radius is half of that, 960.
     */
    private static final int CELLS = 24, CELL = 80;
    /**
     * level is the storm strength that eases toward the tick's target; levelO is the value from
     * the tick before, so render code can blend between ticks.
     */
    private static float level, levelO;
    /**
     * Set after the first render failure, so that the error is logged once and not on every frame.
     */
    private static boolean reported;

    /**
     * The deck sits 50 blocks above the given height but never below 180; a camera at 64 gives
     * 180, and a camera at 200 gives 250.
     */
    public static float deckY(double cameraY) {
        return (float) Math.max(180, cameraY + 50);
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        // Client ticks fire twice, so acting only in the END phase runs the update once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        levelO = level;
        // With no world or player there is nothing to measure, so both values drop to 0 at once
        // and no blend runs from a stale storm.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            levelO = level = 0;
            return;
        }
        KarmaSync k = KarmaSync.client;
        float want = 0;
        // While ascending, the target grows with ascend progress times 0.15; otherwise it starts
        // at 0.15 and climbs as ticksLeft falls, and Math.max keeps a zero countdown from becoming
        // the divisor.
        if (k.coming()) {
            want = k.ascending()
                    ? 0.15f * k.ascendProgress()
                    : 0.15f + 0.85f * (1 - k.ticksLeft() / Math.max(1, k.countdownTicks()));
        }
        // A present or nearby seraphim means the full storm.
        if (k.here() || !mc.f_91073_.m_45976_(SeraphimEntity.class,
                mc.f_91074_.m_20191_().m_82400_(300)).isEmpty()) want = 1f;
        // The level rises by 5% of the gap per tick but falls by only 0.4%, so the storm builds
        // fast and clears slowly; from 0 toward 1 the first step gives 0.05, and from 1 toward 0
        // it gives 0.996.
        level += (want - level) * (want > level ? 0.05f : 0.004f);
        // Both helpers use the world and player without checks, so they must stay after the null
        // check above.
        turnToTheLight(mc);
        dropFeathers(mc);
    }

    /**
     * During the countdown feathers fall from the beam; in any other phase they
     * occasionally drift down around the seraphim.
     */
    private static void dropFeathers(Minecraft mc) {
        RandomSource rnd = mc.f_91073_.f_46441_;
        for (SeraphimEntity god : mc.f_91073_.m_45976_(SeraphimEntity.class,
                mc.f_91074_.m_20191_().m_82400_(200))) {
            if (god.phase() == SeraphimEntity.EMERGING) {
                // For the first 40 ticks of the countdown, no beam feathers spawn.
                if (god.phaseTime(0) < 40) continue;
                // top is the lower of the deck height and 70 blocks above the beam; with beamY at
                // 100 and the deck at 180, top is 170.
                float top = Math.min(deckY(mc.f_91074_.m_20188_()), god.beamY() + 70);
                // Three feathers per seraphim per tick, spread over the span from 4 blocks above
                // the beam up to top.
                for (int i = 0; i < 3; i++)
                    mc.f_91073_.m_7106_(GodMod.FEATHER.get(),
                            god.m_20185_() + rnd.m_188583_() * 3,
                            god.beamY() + 4 + rnd.m_188501_() * (top - god.beamY() - 4),
                            god.m_20189_() + rnd.m_188583_() * 3,
                            0, -0.02, 0);
            } else if (rnd.m_188503_(4) == 0) {
                // A single feather somewhere on a ring around the seraphim.
                double a = rnd.m_188501_() * Math.PI * 2, r = 6 + rnd.m_188501_() * 14;
                mc.f_91073_.m_7106_(GodMod.FEATHER.get(),
                        god.m_20185_() + Math.cos(a) * r,
                        god.m_20186_() + SeraphimEntity.EYE_Y + rnd.m_188583_() * 4,
                        god.m_20189_() + Math.sin(a) * r,
                        0, -0.01, 0);
            }
        }
    }

    /** Early in the countdown, pulls the targeted player's view towards the beam. */
    private static void turnToTheLight(Minecraft mc) {
        for (SeraphimEntity god : mc.f_91073_.m_45976_(SeraphimEntity.class,
                mc.f_91074_.m_20191_().m_82400_(300))) {
            // Steers the view only in the countdown phase, only in its first 70 ticks, and only
            // when this client's player is the target.
            if (god.phase() != SeraphimEntity.EMERGING) continue;
            if (god.phaseTime(0) > 70) continue;
            if (god.targetEntity() != mc.f_91074_) continue;
            Vec3 at = new Vec3(god.m_20185_(),
                    Mth.m_14139_(0.35, god.beamY(), deckY(mc.f_91074_.m_20188_())), god.m_20189_());
            Vec3 d = at.m_82546_(mc.f_91074_.m_146892_());
            float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * Mth.f_144834_) - 90f;
            float pitch = (float) -(Mth.m_14136_(d.f_82480_, d.m_165924_()) * Mth.f_144834_);
            // The pull ramps up over the first ten ticks.
            float grip = 0.12f * Mth.m_14036_(god.phaseTime(0) / 10f, 0f, 1f);
            // Each tick closes grip of the remaining gap; at the 0.12 ceiling from tick 10 on, a
            // 90 degree yaw gap shrinks to 79.2 after one tick.
            mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + Mth.m_14177_(yaw - mc.f_91074_.m_146908_()) * grip);
            mc.f_91074_.m_146926_(mc.f_91074_.m_146909_() + (pitch - mc.f_91074_.m_146909_()) * grip);
            mc.f_91074_.m_5616_(mc.f_91074_.m_146908_());
            // Only the first matching seraphim steers the view.
            return;
        }
    }

    @SubscribeEvent
    static void onFog(ViewportEvent.ComputeFogColor e) {
        // The 0.75 factor makes the colour shift weaker than the distance change below, which uses
        // the unscaled strength.
        float s = Mth.m_14179_((float) e.getPartialTick(), levelO, level) * 0.75f;
        // Below this threshold the fog colour is left as the game computed it.
        if (s <= 0.01f) return;
        e.setRed(Mth.m_14179_(s, e.getRed(), 0.16f));
        e.setGreen(Mth.m_14179_(s, e.getGreen(), 0.10f));
        e.setBlue(Mth.m_14179_(s, e.getBlue(), 0.11f));
    }

    /**
     * Pulls the terrain fog in with the storm, down to at most 36 blocks at full strength.
     */
    @SubscribeEvent
    static void onFogDistance(ViewportEvent.RenderFog e) {
        // Only terrain fog is changed; every other fog mode keeps its values.
        if (e.getMode() != FogRenderer.FogMode.FOG_TERRAIN) return;
        float s = Mth.m_14179_((float) e.getPartialTick(), levelO, level);
        if (s <= 0.01f) return;
        float far = e.getFarPlaneDistance();
        e.setNearPlaneDistance(Mth.m_14179_(s, e.getNearPlaneDistance(), 0f));
        // Math.min keeps the target no farther than the current far plane, so a short view
        // distance is never pushed outward.
        e.setFarPlaneDistance(Mth.m_14179_(s, far, Math.min(far, 36f)));
        // Cancelling the event is what makes the changed near and far distances take effect.
        e.setCanceled(true);
    }

    /** Draws the overcast dome after the sky and the cloud deck after the weather,
     *  with the shader fog pushed out of the way while they render. */
    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        boolean sky = e.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY;
        // The two stages are exclusive, so equal flags mean any other stage, which is ignored.
        if (sky == (e.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER)) return;
        float start = RenderSystem.m_157200_();
        float end = RenderSystem.m_157199_();
        // Both fog limits go to Float.MAX_VALUE so fog does not fade the dome or the deck; the
        // finally block restores the saved values even if a pass throws.
        RenderSystem.m_157445_(Float.MAX_VALUE);
        RenderSystem.m_157443_(Float.MAX_VALUE);
        try {
            if (sky) renderOvercast(e); else renderDeck(e);
        } catch (RuntimeException ex) {
            // A failing pass is logged once and swallowed, so rendering goes on; later failures
            // stay silent.
            if (!reported) GodMod.LOGGER.error("Storm rendering failed", ex);
            reported = true;
        } finally {
            RenderSystem.m_157445_(start);
            RenderSystem.m_157443_(end);
        }
    }

    /** A dark cloud dome around the camera, just inside the far plane. */
    private static void renderOvercast(RenderLevelStageEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        float pt = e.getPartialTick();
        float s = Mth.m_14179_(pt, levelO, level);
        if (s <= 0.01f || mc.f_91073_ == null) return;
        // The radius is 90% of the value read here, which keeps the dome inside the far plane.
        float r = mc.f_91063_.m_172790_() * 0.9f;
        // Game time plus the partial tick makes the texture scroll smoothly between ticks.
        float time = mc.f_91073_.m_46467_() + pt;

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        RenderType type = RenderType.m_234338_(CLOUDS);
        VertexConsumer vc = buffers.m_6299_(type);
        // Copy the stage's pose into a fresh stack, without the camera translation.
        PoseStack view = new PoseStack();
        view.m_85850_().m_252922_().mul(Stage.pose(e).m_85850_().m_252922_());
        view.m_85850_().m_252943_().mul(Stage.pose(e).m_85850_().m_252943_());
        PoseStack.Pose p = view.m_85850_();

        int rings = 8, segs = 24;
        for (int i = 0; i < rings; i++) {
            // The rings cover 0 to 100 degrees from straight up in steps of 12.5, so the dome
            // reaches 10 degrees below the horizon; the 24 segments are 15 degrees each.
            double t0 = Math.toRadians(i * 100.0 / rings);
            double t1 = Math.toRadians((i + 1) * 100.0 / rings);
            for (int j = 0; j < segs; j++) {
                double f0 = 2 * Math.PI * j / segs;
                double f1 = 2 * Math.PI * (j + 1) / segs;
                // Each ring and segment pair emits its four corners in quad order.
                domeVertex(vc, p, r, t0, f0, s, time);
                domeVertex(vc, p, r, t0, f1, s, time);
                domeVertex(vc, p, r, t1, f1, s, time);
                domeVertex(vc, p, r, t1, f0, s, time);
            }
        }
        buffers.m_109912_(type);
    }

    private static void domeVertex(VertexConsumer vc, PoseStack.Pose p, float r,
                                   double theta, double phi, float s, float time) {
        // This is a point on the unit sphere, with theta measured from the +Y axis; it is scaled
        // by r when the vertex is added.
        float x = (float) (Math.sin(theta) * Math.cos(phi));
        float y = (float) Math.cos(theta);
        float z = (float) (Math.sin(theta) * Math.sin(phi));
        // At full strength the alpha is 255 * 0.92 = 234.6, which rounds to 235.
        int a = Math.round(255 * s * 0.92f);
        Vtx.entity(vc).addVertex(p, x * r, y * r, z * r).setColor((a << 24) | 0x2a2224)
                .setUv(x * 3 + time * 0.0004f, z * 3).setOverlay(OverlayTexture.f_118083_)
                .setLight(LightTexture.f_173040_).setNormal(p, 0, -1, 0);
    }

    private static void renderDeck(RenderLevelStageEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        float pt = e.getPartialTick();
        float s = Mth.m_14179_(pt, levelO, level);
        if (s <= 0.01f || mc.f_91073_ == null) return;

        Vec3 cam = e.getCamera().m_90583_();
        float y = deckY(cam.f_82480_);
        float time = mc.f_91073_.m_46467_() + pt;
        PoseStack pose = Stage.pose(e);
        pose.m_85836_();
        // The camera offset lets the deck and discs use world coordinates; the push here pairs
        // with the pop at the end of the method.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();

        RenderType type = RenderType.m_234338_(CLOUDS);
        VertexConsumer vc = buffers.m_6299_(type);
        // Two layers are drawn; the upper one is 6 blocks higher, with faster drift, a 0.37 UV
        // offset, 70% alpha and a lighter colour, so their patterns do not line up.
        deck(vc, pose.m_85850_(), cam, y, time * 0.02f, 0.00f, s, 0x2e2426);
        deck(vc, pose.m_85850_(), cam, y + 6, time * 0.035f, 0.37f, s * 0.7f, 0x4a3a3c);
        buffers.m_109912_(type);

        // A glowing pool under the deck above each seraphim in the countdown,
        // opening at its start and closing towards its end.
        RenderType glow = RenderType.m_110488_(POOL);
        VertexConsumer gv = buffers.m_6299_(glow);
        for (SeraphimEntity god : mc.f_91073_.m_45976_(SeraphimEntity.class,
                mc.f_91074_.m_20191_().m_82400_(300))) {
            if (god.phase() != SeraphimEntity.EMERGING) continue;
            // open is the lesser of elapsed and remaining countdown time over 30, clamped; 15
            // ticks in gives 0.5.
            float open = Mth.m_14036_(Math.min(god.phaseTime(pt),
                    SeraphimEntity.EMERGE_TICKS - god.phaseTime(pt)) / 30f, 0, 1);
            // The outer disc has radius 44 * open, and the inner, brighter one has 16 * open and
            // sits 0.2 blocks lower.
            disc(gv, pose.m_85850_(), god.m_20185_(), y - 1, god.m_20189_(), 44 * open,
                    Draw.dim(0xFFFF6A48, 0.9f * open));
            disc(gv, pose.m_85850_(), god.m_20185_(), y - 1.2f, god.m_20189_(), 16 * open,
                    Draw.dim(0xFFFFE8D0, 0.8f * open));
        }
        buffers.m_109912_(glow);
        pose.m_85849_();
    }

    private static void deck(VertexConsumer vc, PoseStack.Pose p, Vec3 cam, float y,
                             float drift, float shift, float alpha, int rgb) {
        // The grid snaps to 80-block cells and reaches 12 cells either side; a camera at x 130
        // gives floor(1.625) * 80 - 960 = -880.
        double x0 = Math.floor(cam.f_82479_ / CELL) * CELL - CELLS * CELL / 2.0;
        double z0 = Math.floor(cam.f_82481_ / CELL) * CELL - CELLS * CELL / 2.0;
        float radius = CELLS * CELL / 2f;
        for (int i = 0; i < CELLS; i++)
            for (int j = 0; j < CELLS; j++) {
                double ax = x0 + i * CELL, az = z0 + j * CELL;
                double bx = ax + CELL, bz = az + CELL;
                // The four corners of each cell are emitted as one quad.
                corner(vc, p, cam, ax, y, az, drift, shift, alpha, rgb, radius);
                corner(vc, p, cam, ax, y, bz, drift, shift, alpha, rgb, radius);
                corner(vc, p, cam, bx, y, bz, drift, shift, alpha, rgb, radius);
                corner(vc, p, cam, bx, y, az, drift, shift, alpha, rgb, radius);
            }
    }

    private static void corner(VertexConsumer vc, PoseStack.Pose p, Vec3 cam,
                               double x, float y, double z, float drift, float shift,
                               float alpha, int rgb, float radius) {
        // Fade the deck out towards its edge so it ends in mist, not in a line.
        float edge = 1f - (float) Math.hypot(x - cam.f_82479_, z - cam.f_82481_) / radius;
        float fade = Mth.m_14036_(edge, 0f, 1f);
        // The square root keeps the fade soft until close to the edge.
        int a = Math.round(255 * alpha * Mth.m_14116_(fade));
        // Dividing by 160 repeats the texture every 160 blocks in world space, offset by drift
        // along x and by shift on both axes.
        Vtx.entity(vc).addVertex(p, (float) x, y, (float) z).setColor((a << 24) | rgb)
                .setUv((float) (x / 160.0 + drift + shift), (float) (z / 160.0 + shift))
                .setOverlay(OverlayTexture.f_118083_).setLight(LightTexture.f_173040_).setNormal(p, 0, -1, 0);
    }

    private static void disc(VertexConsumer vc, PoseStack.Pose p, double x, float y,
                             double z, float r, int color) {
        // Each row holds an x offset, a z offset, then u and v.
        float[][] c = {{-r, -r, 0, 0}, {-r, r, 0, 1}, {r, r, 1, 1}, {r, -r, 1, 0}};
        // The second pass walks the corners in reverse, so the quad is emitted with both windings
        // and shows from above and below.
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < 4; i++) {
                float[] v = c[pass == 0 ? i : 3 - i];
                Vtx.entity(vc).addVertex(p, (float) (x + v[0]), y, (float) (z + v[1]))
                        .setColor(color).setUv(v[2], v[3]).setOverlay(OverlayTexture.f_118083_)
                        .setLight(LightTexture.f_173040_).setNormal(p, 0, -1, 0);
            }
    }
}
