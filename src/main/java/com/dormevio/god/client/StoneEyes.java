package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Stage;
import com.dormevio.god.compat.Vtx;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
/**
 * It watches from the walls. Underground in the overworld, now and then a pair of eyes opens in a stone
 * wall off to the side of where you are looking — a wall face, never the floor or a ceiling.
 *
 * The lids open, then the eyes glance around. If you turn to look straight at it, it shuts quickly;
 * otherwise it shuts on its own after a while.
 */
public final class StoneEyes {

    private static final ResourceLocation EYE = GodMod.id("textures/block/stone_eye.png");
    private static final RandomSource RNG = RandomSource.m_216327_();

    /** frames: 0..4 opening, 5 and 6 glancing aside. */
    private static final float OPENING = 1.6F;  // how long the open takes.
    private static final float LIFE = 9.0F;     // and then it's gone again.
    private static final float CLOSING = 0.8F;  // how long it takes to shut when its time is up.
    private static final float SNAP = 0.15F;    // but if you come looking straight at it, it shuts FAST, like it heard you.

    private static BlockPos at;
    private static Direction face;
    private static long bornAt, closingAt = -1;
    /**
     * Times here are wall-clock milliseconds. The first eye can appear no sooner than 30 s after
     * this class loads.
     */
    private static long nextAt = Util.m_137550_() + 30_000;
    private static float closeTime = CLOSING; // how long THIS opening takes to shut — fast if it caught you looking.

    private StoneEyes() {}

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;
        long now = Util.m_137550_();

        // Only one eye exists at a time; while it is out, no new one is searched for.
        if (at != null) {
            float t = (now - bornAt) / 1000.0F;
            // are you looking at it? within an 18 degree cone of your view direction.
            Vec3 toIt = Vec3.m_82512_(at).m_82549_(Vec3.m_82528_(face.m_122436_()).m_82490_(0.5))
                    .m_82546_(mc.f_91074_.m_146892_()).m_82541_();
            // The unit vector to the centre of the eye's face, dotted with the view vector, counts
            // as looking when above cos 18 degrees (about 0.951).
            boolean lookedAt = toIt.m_82526_(mc.f_91074_.m_20252_(1)) > Math.cos(Math.toRadians(18));
            // The quick shut only arms once the eyes are fully open, so looking while they open
            // does not close them. Setting closingAt makes each branch fire once.
            if (closingAt < 0 && t > OPENING && lookedAt) {
                closingAt = now; closeTime = SNAP;          // caught you looking: GONE, quick, like a blink.
                mc.m_91106_().m_120367_(new SimpleSoundInstance(GodMod.EYE_SHUT.get(), SoundSource.AMBIENT,
                        0.5F, 0.9F + RNG.m_188501_() * 0.2F, RNG,
                        at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5));
            } else if (closingAt < 0 && t > LIFE) {
                closingAt = now; closeTime = CLOSING;       // just time being up: shut, unhurried.
                mc.m_91106_().m_120367_(new SimpleSoundInstance(GodMod.EYE_SHUT.get(), SoundSource.AMBIENT,
                        0.25F, 0.9F + RNG.m_188501_() * 0.2F, RNG,
                        at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5));
            }
            // The eye is dropped half a second after its shut ends: 0.65 s after a snap, 1.3 s
            // after an unhurried close.
            if (closingAt >= 0 && (now - closingAt) / 1000.0F > closeTime + 0.5F) at = null;
            return;
        }

        // only in the overworld, with little or no sky light, and rarely.
        if (now < nextAt) return;
        // Sky light above 3 at the player's block rules out a new eye.
        if (mc.f_91073_.m_46472_() != Level.f_46428_ || mc.f_91073_.m_45517_(LightLayer.SKY, mc.f_91074_.m_20183_()) > 3) return;
        // Set before the search, so a failed search still waits 60 to 120 s before the next try.
        nextAt = now + 60_000 + RNG.m_188503_(60_000);

        // find a wall face off to one side of your view — cast a ray 35 to 65 degrees left or right of where
        // you're looking, up to 18 blocks, and take the first stone wall it hits.
        Vec3 eye = mc.f_91074_.m_146892_();
        for (int i = 0; i < 30; i++) {
            // Yaw is 35 to 65 degrees to either side, pitch within 20 degrees up or down. After 30
            // failed tries nothing appears until nextAt.
            float yaw = mc.f_91074_.m_146908_() + (RNG.m_188499_() ? 1 : -1) * (35 + RNG.m_188501_() * 30);
            float pitch = (RNG.m_188501_() - 0.5F) * 40;
            Vec3 look = Vec3.m_82498_(pitch, yaw);
            Vec3 end = eye.m_82549_(look.m_82490_(18));
            BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(
                    eye, end, ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.ANY, mc.f_91074_));
            if (hit.m_6662_() != HitResult.Type.BLOCK) continue;
            Direction d = hit.m_82434_();
            if (d.m_122434_() == Direction.Axis.Y) continue;            // a wall, not the floor or a ceiling
            // Hits closer than 3 blocks to the eye position are skipped.
            if (hit.m_82450_().m_82554_(eye) < 3) continue;  // not ON TOP of you
            BlockPos spot = hit.m_82425_();
            if (!mc.f_91073_.m_8055_(spot).m_204336_(BlockTags.f_13061_)) continue;
            // closeTime is left as it is here; it is set again whenever a close starts.
            at = spot; face = d; bornAt = now; closingAt = -1;
            mc.m_91106_().m_120367_(new SimpleSoundInstance(GodMod.EYES_OPEN.get(), SoundSource.AMBIENT,
                    0.35F, 1.5F, RNG, spot.m_123341_() + 0.5, spot.m_123342_() + 0.5, spot.m_123343_() + 0.5));
            return;
        }
    }

    /** which frame of the eye sheet to show: opening, then glancing, or -1 once fully shut. */
    private static int frame(long now) {
        if (closingAt >= 0) {
            float t = (now - closingAt) / 1000.0F / closeTime;
            // At t=0 this gives frame 4 and at t=0.5 it gives 2. A glance frame jumps straight to
            // 4 when the close starts.
            return t >= 1 ? -1 : Math.round(4 * (1 - t)); // shuts by playing the opening backwards.
        }
        float t = (now - bornAt) / 1000.0F;
        // Example: t=0.8 s gives frame 2, as the 1.6 s of opening spreads over frames 0 to 4.
        if (t < OPENING) return Math.min(4, (int) (t / OPENING * 5)); // opening.
        // awake: mostly centered, but flick to one side or the other, then back.
        int g = (int) ((t - OPENING) / 0.9F) % 6;
        return g == 2 ? 5 : (g == 4 ? 6 : 4);
    }

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        if (at == null || e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        int frame = frame(Util.m_137550_());
        if (frame < 0 || mc.f_91073_ == null) return;

        // a flat quad just in front of the block's face.
        Vec3 n = Vec3.m_82528_(face.m_122436_());
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 across = up.m_82537_(n);            // along the wall's horizontal
        // An offset of 0.503 puts the quad just outside the block face so the two do not share a
        // depth. Positions are relative to the camera.
        Vec3 c = Vec3.m_82512_(at).m_82549_(n.m_82490_(0.503)).m_82546_(e.getCamera().m_90583_());

        // Light is taken from the block in front of the face, where the quad sits.
        int light = LevelRenderer.m_109541_(mc.f_91073_, at.m_121945_(face));
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        RenderType type = RenderType.m_110473_(EYE);
        VertexConsumer vc = buf.m_6299_(type);
        PoseStack.Pose pose = Stage.pose(e).m_85850_();

        // one of the 7 frames laid side by side across the eye sheet.
        float u0 = frame / 7.0F, u1 = (frame + 1) / 7.0F, v0 = 0, v1 = 1;
        float s = 0.45F; // half-size: slightly inset from the block's face.
        // u runs from u1 at -across to u0 at +across, and v from v1 at the bottom to v0 at the
        // top. The quad is 0.9 blocks square.
        quad(vc, pose, c.m_82549_(across.m_82490_(-s)).m_82549_(up.m_82490_(-s)), u1, v1, light, n);
        quad(vc, pose, c.m_82549_(across.m_82490_(s)).m_82549_(up.m_82490_(-s)), u0, v1, light, n);
        quad(vc, pose, c.m_82549_(across.m_82490_(s)).m_82549_(up.m_82490_(s)), u0, v0, light, n);
        quad(vc, pose, c.m_82549_(across.m_82490_(-s)).m_82549_(up.m_82490_(s)), u1, v0, light, n);

        buf.m_109912_(type);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose pose, Vec3 p, float u, float v, int light, Vec3 n) {
        Vtx.entity(vc).addVertex(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .setColor(255, 255, 255, 255).setUv(u, v).setOverlay(OverlayTexture.f_118083_)
                .setLight(light).setNormal(pose, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_);
    }
}
