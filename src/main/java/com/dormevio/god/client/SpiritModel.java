/*
 * Defines the floating figure's part tree and texture layout, poses the parts from a time value
 * and a stare factor, and draws the figure at a world position turned toward the camera. The model
 * is baked once from the entity model set and shared, so each draw call re-animates it just before
 * rendering. Drawing takes three passes in a fixed order, each flushed on its own: the translucent
 * body with normal fog, then a slightly enlarged faint aura and the eyes with fog pushed out of
 * range. The Waver record wraps every pass's vertex consumer so positions ripple with height and
 * time.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.ForwardingConsumer;
import com.dormevio.god.compat.Vtx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** A floating spirit drawn in the world: a wavering body, a faint aura shell and glowing eyes. */
public final class SpiritModel {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(GodMod.id("spirit"), "main");

    private static final ResourceLocation TEX = GodMod.id("textures/entity/spirit.png");
    private static final ResourceLocation EYES = GodMod.id("textures/entity/spirit_eyes.png");

    /**
     * Shared by every draw; built lazily on the first get() and never rebuilt afterwards.
     */
    private static SpiritModel baked;

    private final ModelPart root, body, head, hairBack, hairFront, armL, armR, robe, wisp;

    /**
     * Child names must match those given in createLayer exactly, or the lookup fails while baking.
     */
    private SpiritModel(ModelPart part) {
        root = part.m_171324_("root");
        body = root.m_171324_("body");
        head = body.m_171324_("head");
        hairBack = head.m_171324_("hair_back");
        hairFront = head.m_171324_("hair_front");
        armL = body.m_171324_("arm_l");
        armR = body.m_171324_("arm_r");
        robe = root.m_171324_("robe");
        wisp = robe.m_171324_("wisp");
    }

    static SpiritModel get() {
        if (baked == null) {
            baked = new SpiritModel(Minecraft.m_91087_().m_167973_().m_171103_(LAYER));
        }
        return baked;
    }

    /** Layout on a 64x64 texture; the root floats 2 units up. */
    public static LayerDefinition createLayer() {
        MeshDefinition m = new MeshDefinition();
        PartDefinition root = m.m_171576_().m_171599_("root",
                CubeListBuilder.m_171558_(), PartPose.m_171419_(0, 2, 0));

        // The box spans y -12 to 0 from its pivot, so the head pivot at -12 sits on top of it.
        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_().m_171514_(16, 16)
                        .m_171481_(-4, -12, -2, 8, 12, 4), PartPose.f_171404_);

        PartDefinition head = body.m_171599_("head",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, -8, -4, 8, 8, 8),
                PartPose.m_171419_(0, -12, 0));

        // hair: a flat band behind the head and two thin strands in front
        head.m_171599_("hair_back",
                CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-4, 0, 0, 8, 13, 1),
                PartPose.m_171419_(0, -7.5F, 3.5F));
        // Two zero-depth 3x11 strands share one texture region. Relative to the 1.5 pivot they
        // span x 0 to 3 and -2.3 to 0.7.
        head.m_171599_("hair_front",
                CubeListBuilder.m_171558_().m_171514_(52, 0).m_171481_(-1.5F, 0, 0, 3, 11, 0)
                        .m_171514_(52, 0).m_171481_(-3.8F, 0, 0, 3, 11, 0),
                PartPose.m_171419_(1.5F, -7.5F, -4.3F));

        body.m_171599_("arm_l",
                CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-1.5F, 0, -1.5F, 3, 18, 3),
                PartPose.m_171419_(5.5F, -11.5F, 0));
        body.m_171599_("arm_r",
                CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-1.5F, 0, -1.5F, 3, 18, 3),
                PartPose.m_171419_(-5.5F, -11.5F, 0));

        // The robe hangs down from the root pivot, and the wisp starts at y 11, just above the
        // robe's lower edge at 12.
        PartDefinition robe = root.m_171599_("robe",
                CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-4, 0, -2, 8, 12, 4), PartPose.f_171404_);
        robe.m_171599_("wisp",
                CubeListBuilder.m_171558_().m_171514_(24, 40).m_171481_(-4, 0, 0, 8, 12, 0),
                PartPose.m_171419_(0, 11, 0));
        // Must match the texture's real size or the UV offsets above land in the wrong place.
        return LayerDefinition.m_171565_(m, 64, 64);
    }

    /** @param t animation time in seconds; @param stare 0 at rest, 1 when fully staring */
    void animate(float t, float stare) {
        // The base of 2 keeps the 2-unit pivot from createLayer, bobbing between 1.2 and 2.8.
        root.f_104201_ = 2 + Mth.m_14031_(t * 1.1F) * 0.8F;    // floating bob
        root.f_104205_ = Mth.m_14031_(t * 0.45F) * 0.05F;   // slow sway

        body.f_104203_ = 0.12F + Mth.m_14031_(t * 0.9F) * 0.02F;  // slight forward lean
        for (int i = 0; i < 2; i++) {
            ModelPart a = i == 0 ? armL : armR;
            float side = i == 0 ? -1 : 1;
            // arms hang and sway at rest, and rise when staring
            a.f_104203_ = Mth.m_14179_(stare, -0.1F + Mth.m_14031_(t * 0.7F + i * 1.3F) * 0.08F, -1.2F - i * 0.2F);
            a.f_104205_ = side * (0.06F + Mth.m_14031_(t * 0.5F + i) * 0.03F);
        }

        // the head snaps to a new random tilt every 2.4 seconds
        float segment = 2.4F;
        // k numbers the 2.4 s slot. For example, t = 5 gives k = 2, and the blend argument is (5 -
        // 4.8) / 0.06 ≈ 3.3.
        float k = (float) Math.floor(t / segment);
        float f = Draw.smooth((t - k * segment) / 0.06F);
        // Blends from the previous slot's tilt to this slot's, so each snap starts where the last
        // one ended.
        float lean = Mth.m_14179_(f, snap(k - 1), snap(k)) + Mth.m_14031_(t * 0.6F) * 0.05F;
        // At full stare the head rolls level and pitches from 0.35 to -0.15.
        head.f_104205_ = Mth.m_14179_(stare, lean, 0);
        head.f_104203_ = Mth.m_14179_(stare, 0.35F, -0.15F);

        hairBack.f_104203_ = 0.08F + Mth.m_14031_(t * 1.3F) * 0.05F;
        hairFront.f_104203_ = -0.05F + Mth.m_14031_(t * 1.7F) * 0.06F;
        robe.f_104203_ = Mth.m_14031_(t * 1.2F) * 0.06F;
        wisp.f_104203_ = Mth.m_14031_(t * 2.1F) * 0.25F;
    }

    /** A pseudo-random tilt in [-0.8, 0.8], constant across one time slot. */
    private static float snap(float i) {
        return (Draw.hash((int) i, 77) * 2 - 1) * 0.8F;
    }

    void render(PoseStack pose, VertexConsumer vc, int light, int argb) {
        // Uses no overlay, and passes light and tint through for the caller to choose per pass.
        Vtx.render(root, pose, vc, light, OverlayTexture.f_118083_, argb);
    }

    /** Draws the spirit at {@code at}, turned toward {@code cam}; it trembles while staring. */
    static void draw(MultiBufferSource.BufferSource buffers, PoseStack pose, Vec3 at, Vec3 cam,
                     float t, float stare, float a) {
        Minecraft mc = Minecraft.m_91087_();
        Vec3 d = cam.m_82546_(at);
        // The angle of the horizontal offset toward the camera, turned into degrees and shifted by
        // 90 to line up with the model's facing.
        float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * Mth.f_144834_) - 90;
        SpiritModel model = SpiritModel.get();
        model.animate(t, stare);

        // Samples light at the block above the position; the body pass then raises it to at least
        // a fixed packed value.
        int light = LevelRenderer.m_109541_(mc.f_91073_, BlockPos.m_274446_(at).m_7494_());
        float jitter = stare * 0.05F;

        pose.m_85836_();
        // The offset is re-rolled every frame, up to ±0.025 per axis at full stare, which makes
        // the figure tremble.
        pose.m_85837_(at.f_82479_ + (Math.random() - 0.5) * jitter, at.f_82480_ + (Math.random() - 0.5) * jitter,
                at.f_82481_ + (Math.random() - 0.5) * jitter);
        pose.m_252781_(Axis.f_252436_.m_252977_(180 - yaw)); // face the camera
        // The negative X and Y scale flips the model frame, so the translate that follows moves
        // the figure by 1.501 × 1.1 ≈ 1.65 in the opposite direction.
        pose.m_85841_(-1.1F, -1.1F, 1.1F);
        pose.m_252880_(0, -1.501F, 0);

        // the body, with a wave that grows while staring
        var body = buffers.m_6299_(RenderType.m_110473_(TEX));
        model.render(pose, new Waver(body, t, 0.025F + stare * 0.04F),
            Math.max(light, 10485920), Math.round(a * 225) << 24 | 0xFFFFFF);
        // Flushing here draws the body before fog is disabled, so only the aura and eyes escape
        // fog.
        buffers.m_109912_(RenderType.m_110473_(TEX));

        // the aura: a slightly enlarged, faint copy drawn without fog
        float fogStart = RenderSystem.m_157200_();
        float fogEnd = RenderSystem.m_157199_();
        RenderSystem.m_157445_(Float.MAX_VALUE);
        RenderSystem.m_157443_(Float.MAX_VALUE);
        // The nested push confines the enlargement to the aura; the pop at the end of that pass
        // keeps the eyes at body size.
        pose.m_85836_();
        pose.m_85841_(1.06F, 1.03F, 1.06F);
        var aura = buffers.m_6299_(RenderType.m_110488_(TEX));
        model.render(pose, new Waver(aura, t + 0.3F, 0.04F), LightTexture.f_173040_, Draw.dim(0xFF8A9AC0, 0.2F * a));
        buffers.m_109912_(RenderType.m_110488_(TEX));
        pose.m_85849_();

        // the eyes: red while staring, drawn more times the harder she stares
        var eyes = buffers.m_6299_(RenderType.m_110488_(EYES));
        int eyeColor = stare > 0 ? Draw.dim(0xFFFF2A3A, a)
                : Draw.dim(0xFFFFFFFF, a);
        // The pass count is round(stare × 2) + 1: stare 0 gives one pass, 0.5 gives two and 1
        // gives three. Each pass adds to the glow.
        for (int s = 0; s <= Math.round(stare * 2); s++) {
            model.render(pose, new Waver(eyes, t, 0.025F), LightTexture.f_173040_, eyeColor);
        }
        buffers.m_109912_(RenderType.m_110488_(EYES));
        // Fog is restored only after the eye pass is flushed, so both fogless passes have already
        // drawn.
        RenderSystem.m_157445_(fogStart);
        RenderSystem.m_157443_(fogEnd);
        // Matches the push made before the translation, leaving the caller's pose unchanged.
        pose.m_85849_();
    }

    /** Shifts each vertex horizontally by a wave that depends on its height and the time. */
    record Waver(VertexConsumer to, float time, float w) implements ForwardingConsumer {
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            float fx = (float) x, fy = (float) y, fz = (float) z;
            return to.m_5483_(fx + Mth.m_14031_(fy * 3.1F + time * 2.3F) * w, fy, fz + Mth.m_14089_(fy * 2.7F + time * 1.9F) * w);
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            // Colour passes through unchanged; only positions are displaced.
            return to.m_6122_(r, g, b, a);
        }

    }
}
