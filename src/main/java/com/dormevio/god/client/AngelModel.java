/*
 * Builds a jointed humanoid with head, hair sheet, halo ring, arms, legs and two flat wings, and
 * draws it through vertex consumers that can distort positions. createLayer defines the part tree,
 * and get bakes it once into one shared instance. Callers pose that instance with fall or lie,
 * which overwrite angle fields in place, then call render, so a pose must be set just before each
 * render. Snap and Melt wrap a consumer, reshape positions and forward colors unchanged.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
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
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/**
 * The angel model, posed either falling or lying down.
 */
public final class AngelModel {
    /**
     * get bakes the parts from this layer, so its definition must use the part names the
     * constructor asks for.
     */
    public static final ModelLayerLocation LAYER =
        new ModelLayerLocation(GodMod.id("fallen_angel"), "main");

    // Baked once, on first use.
    private static AngelModel baked;

    /**
     * halo has no handle here, so neither pose method moves it; as a child of head it follows the
     * head.
     */
    private final ModelPart root, body, head, hair, armL, armR, legL, legR, wingL, wingR;

    /**
     * Each lookup starts from the part it was defined under in createLayer, so renaming or moving
     * a part there must be matched here.
     */
    private AngelModel(ModelPart rig) {
        root = rig.m_171324_("root");
        body = root.m_171324_("body");
        head = body.m_171324_("head");
        hair = head.m_171324_("hair");
        armL = body.m_171324_("arm_l");
        armR = body.m_171324_("arm_r");
        legL = body.m_171324_("leg_l");
        legR = body.m_171324_("leg_r");
        wingL = body.m_171324_("wing_l");
        wingR = body.m_171324_("wing_r");
    }

    /**
     * Later calls return the same instance, so every caller shares one set of pose fields.
     */
    static AngelModel get() {
        if (baked == null) {
            baked = new AngelModel(Minecraft.m_91087_().m_167973_().m_171103_(LAYER));
        }
        return baked;
    }

    /**
     * root sits 12 units below the mesh origin and everything hangs from it. The body box spans
     * the 12 units above root's origin, and the head's -12 offset puts it on the body's top. Hair
     * and halo each have one zero-size dimension, so each is a single flat sheet.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition floor = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_(),
            PartPose.m_171419_(0, 12, 0));
        PartDefinition body = floor.m_171599_("body",
            CubeListBuilder.m_171558_()
                .m_171514_(16, 16).m_171481_(-4, -12, -2, 8, 12, 4),
            PartPose.f_171404_);

        PartDefinition head = body.m_171599_("head",
            CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, -8, -4, 8, 8, 8),
            PartPose.m_171419_(0, -12, 0));
        // A flat sheet hanging from the back of the head.
        head.m_171599_("hair",
            CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-4, 0, 0, 8, 10, 0),
            PartPose.m_171419_(0, -8, 4.05F));

        // A flat ring above the head.
        head.m_171599_("halo",
            CubeListBuilder.m_171558_().m_171514_(64, 24).m_171481_(-4, 0, -4, 8, 0, 8),
            PartPose.m_171419_(0, -10.5F, 1));

        body.m_171599_("arm_l",
            CubeListBuilder.m_171558_().m_171514_(32, 48).m_171481_(-1, -2, -2, 3, 12, 4),
            PartPose.m_171419_(5, -10, 0));
        body.m_171599_("arm_r",
            CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-2, -2, -2, 3, 12, 4),
            PartPose.m_171419_(-5, -10, 0));

        body.m_171599_("leg_l",
            CubeListBuilder.m_171558_().m_171514_(16, 48).m_171481_(-2, 0, -2, 4, 12, 4),
            PartPose.m_171419_(1.9F, 0, 0));
        body.m_171599_("leg_r",
            CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-2, 0, -2, 4, 12, 4),
            PartPose.m_171419_(-1.9F, 0, 0));

        // Wings hang off the back of the body; the right one is the left one mirrored.
        body.m_171599_("wing_l",
            CubeListBuilder.m_171558_().m_171514_(64, 0).m_171481_(0, -10, 0, 22, 10, 0)
                .m_171514_(64, 10).m_171481_(0, -1, 0, 26, 12, 0),
            PartPose.m_171419_(1.5F, -9, 2.2F));
        // Its boxes start at x -22 and -26 with the left wing's widths, so they extend the other
        // way from an origin 1.5 units to the other side.
        body.m_171599_("wing_r",
            CubeListBuilder.m_171558_().m_171480_().m_171514_(64, 0).m_171481_(-22, -10, 0, 22, 10, 0)
                .m_171514_(64, 10).m_171481_(-26, -1, 0, 26, 12, 0),
            PartPose.m_171419_(-1.5F, -9, 2.2F));

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    /** He is falling: tumbling, limbs flailing, one leg out of step with the other. */
    void fall(float t, int seed) {
        // seed 2 gives w = 2.6, so at t = 0 root.f_104203_ is 2.6, and it grows by 0.11 per unit
        // of t. Two seeds give different values at the same t.
        float w = seed * 1.3F;

        root.f_104203_ = t * 0.11F + w;
        root.f_104205_ = Mth.m_14031_(t * 0.07F + w) * 0.8F;
        // fall and lie write the same set of fields, so switching between them on the shared
        // instance leaves no stale angle.
        body.f_104203_ = 0;
        head.f_104203_ = Mth.m_14031_(t * 0.4F) * 0.4F;

        hair.f_104203_ = 0.5F + Mth.m_14031_(t * 1.3F) * 0.3F;

        // The right arm adds 1 to its argument and uses a different rate, so the arms do not move
        // in step.
        armL.f_104203_ = Mth.m_14031_(t * 0.55F + w) * 1.4F - 2.6F;
        armL.f_104205_ = -0.5F - Mth.m_14031_(t * 0.33F) * 0.5F;
        armR.f_104203_ = Mth.m_14031_(t * 0.47F + w + 1) * 1.4F - 2.6F;
        armR.f_104205_ = 0.5F + Mth.m_14031_(t * 0.29F) * 0.5F;

        legL.f_104203_ = Mth.m_14031_(t * 0.5F) * 0.8F;
        // The right leg is negated and shifted by 0.6 against the left, which keeps the legs out
        // of step.
        legR.f_104203_ = -Mth.m_14031_(t * 0.5F + 0.6F) * 0.8F;
        legL.f_104205_ = legR.f_104205_ = 0;

        wingL.f_104204_ = -0.3F + Mth.m_14031_(t * 0.9F) * 0.9F;
        wingL.f_104205_ = -0.2F;
        // The right wing's rate and amplitude (0.21 and 0.15) are small next to the left's (0.9
        // and 0.9), so it stays near 1.3 while the left swings widely.
        wingR.f_104204_ = 1.3F + Mth.m_14031_(t * 0.21F) * 0.15F;
        wingR.f_104205_ = 1.1F;
    }

    /** He is down. */
    void lie(int seed) {
        // Every angle here is constant except the two arm angles, which add or subtract Draw.hash
        // with different second arguments.
        root.f_104203_ = -Mth.f_144831_;
        root.f_104205_ = 0f;
        body.f_104203_ = 0f;

        head.f_104203_ = 0.5F;
        hair.f_104203_ = 0f;

        // Arm angles vary with the seed.
        armL.f_104203_ = -1.8F + Draw.hash(seed, 1);
        armL.f_104205_ = -0.9F;
        armR.f_104203_ = -0.6F - Draw.hash(seed, 2);
        armR.f_104205_ = 1.1F;

        legL.f_104203_ = 0.3F;
        legL.f_104205_ = -0.15F;
        legR.f_104203_ = -0.2F;
        legR.f_104205_ = 0.25F;

        wingL.f_104204_ = 0.2F;
        wingL.f_104205_ = -0.4F;
        wingR.f_104204_ = 0.9F;
        wingR.f_104205_ = 1.4F;
    }

    /**
     * Draws from root, so the pose last set by fall or lie is the one that appears.
     */
    void render(PoseStack pose, VertexConsumer vc, int light, int argb) {
        Vtx.render(root, pose, vc, light, OverlayTexture.f_118083_, argb);
    }

    /**
     * Snaps every vertex position to a grid of the given size.
     */
    record Snap(VertexConsumer to, float grid) implements ForwardingConsumer {
        /**
         * Each coordinate is divided by grid, rounded and scaled back. With grid 0.25, x = 0.3
         * gives 1.2, which rounds to 1 and becomes 0.25. A grid of 0 maps every coordinate to 0.
         */
        @Override
        public VertexConsumer m_5483_(double vx, double vy, double vz) {
            float x = (float) vx, y = (float) vy, z = (float) vz;
            return to.m_5483_(Math.round(x / grid) * grid, Math.round(y / grid) * grid,
                Math.round(z / grid) * grid);
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            return to.m_6122_(r, g, b, a);
        }
    }

    /**
     * Melts the model onto the ground point: as k goes from 0 to 1 it flattens,
     * spreads out sideways and wobbles.
     */
    record Melt(VertexConsumer to, Vec3 ground, float k, float time, Matrix3f view,
                Matrix3f unview) implements ForwardingConsumer {
        /**
         * Each matrix is a fresh copy, so inverting one leaves the other as the forward transform.
         */
        Melt(VertexConsumer to, Vec3 ground, float k, float time, PoseStack.Pose pose) {
            // view is the pose's rotation; unview undoes it, so the melting is done unrotated.
            this(to, ground, k, time, pose.m_252922_().get3x3(new Matrix3f()),
                pose.m_252922_().get3x3(new Matrix3f()).invert());
        }

        @Override
        public VertexConsumer m_5483_(double ix, double iy, double iz) {
            // Undoing the rotation first makes the ground offsets and the y squash act along
            // unrotated axes; view puts the rotation back afterwards.
            Vector3f at = unview.transform(new Vector3f((float) ix, (float) iy, (float) iz));
            float x = at.x, y = at.y, z = at.z;

            float cx = (float) ground.f_82479_, cy = (float) ground.f_82480_, cz = (float) ground.f_82481_;
            float dx = x - cx, dy = y - cy, dz = z - cz;

            // A wobble that grows with k.
            float seethe = (Mth.m_14031_(dx * 7 + time * 0.15F) * Mth.m_14089_(dz * 6 - time * 0.12F)
                + Mth.m_14031_(dy * 9 + time * 0.2F)) * 0.035F * k;

            // Horizontal offsets from ground grow by up to 60% and vertical ones shrink by up to
            // 90%. With k = 0.5, dx = 0.5 becomes 0.65 and dy = 1 becomes 0.55, before the wobble.
            float inset = 1f + 0.6F * k;
            // The height above ground is floored at 0.01 even at k = 0, so no vertex ends at or
            // below ground; the wobble is added on x and subtracted on z.
            at.set(cx + dx * inset + seethe,
                cy + Math.max(0.01F, dy * (1f - 0.9F * k) + seethe),
                cz + dz * inset - seethe);

            view.transform(at);
            return to.m_5483_(at.x, at.y, at.z);
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            return to.m_6122_(r, g, b, a);
        }
    }
}
