/*
 * Defines a jointed, winged figure as a model layer and draws it with hand-built ring strips and
 * an eye panel on top. oldGodLayer describes every box once. oldGod fetches the baked part tree
 * under OLD_GOD on its first call and keeps it in a static field. On each call it then writes new
 * angle fields on the head, sleeves and wing feathers from time and spread, draws the body, and
 * runs one or two ring passes. ringQuads breaks an ellipse into quads, quad emits their four
 * corners, and vertex writes each fully described vertex through Vtx.entity.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

final class HelpFigures {

    /**
     * Key used to fetch the baked parts in oldGod; the layer built by oldGodLayer has to be
     * available under this same key for that fetch to find it.
     */
    static final ModelLayerLocation OLD_GOD = new ModelLayerLocation(GodMod.id("old_god"), "main");
    private static final ResourceLocation OLD_TEX = GodMod.id("textures/entity/old_god.png");
    private static final ResourceLocation RING = GodMod.id("textures/entity/old_god_ring.png");
    private static final ResourceLocation RING_GLOW = GodMod.id("textures/entity/old_god_ring_glow.png");
    /**
     * Null until the first draw, then shared by every call, so angle values written in one frame
     * stay on the parts until the next call overwrites them.
     */
    private static ModelPart oldGod;

    private HelpFigures() {
    }

    // Model of the old god on a 256×256 texture: head, strands, three-band torso, lapels,
    // two sleeves with hand and flap, and three wing feathers per side.
    static LayerDefinition oldGodLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Every box hangs under a single empty "root" child, so oldGod can reach the whole tree by
        // that name and draw and transform it as one unit.
        PartDefinition root = mesh.m_171576_().m_171599_("root",
                CubeListBuilder.m_171558_(), PartPose.f_171404_);

        root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-6f, -11f, -6f, 12, 12, 12), PartPose.f_171404_);
        root.m_171599_("strands", CubeListBuilder.m_171558_()
                .m_171514_(196, 0).m_171481_(-4.5f, 1f, -5f, 9, 12, 10), PartPose.f_171404_);
        // The three bands stack without gaps: the chest covers y 0..20, the abdomen 20..36 (20+16)
        // and the lower band 36..58 (36+22), each band a little wider and deeper than the one
        // above.
        root.m_171599_("torso", CubeListBuilder.m_171558_()
                .m_171514_(48, 0).m_171481_(-7f, 0f, -4f, 14, 20, 8)                     // chest band
                .m_171514_(92, 0).m_171481_(-7.5f, 20f, -4.5f, 15, 16, 9)                // abdomen band
                .m_171514_(140, 0).m_171481_(-8.5f, 36f, -5.5f, 17, 22, 11),             // lower band
                PartPose.f_171404_);
        // Two zero-depth planes mirrored about x = 0 (x -6.5..-1.5 and 1.5..6.5) that share the
        // texture origin (76, 40).
        root.m_171599_("lapels", CubeListBuilder.m_171558_()
                .m_171514_(76, 40).m_171481_(-6.5f, 0.5f, -4.3f, 5, 15, 0)
                .m_171514_(76, 40).m_171480_().m_171481_(1.5f, 0.5f, -4.3f, 5, 15, 0),
                PartPose.f_171404_);

        // Three wing feathers per side, each pivoting near the shoulder.
        int[] wingV = {72, 96, 118};
        // Index w of wingV, wingW, wingH, wingDy and wingDz describes feather w, so each array
        // needs exactly as many entries as the feather loop count of 3.
        int[] wingW = {44, 46, 48};
        int[] wingH = {22, 20, 18};
        float[] wingDy = {1.0f, 4.0f, 8.0f};
        float[] wingDz = {4.6f, 4.75f, 4.9f};
        for (int s = -1; s <= 1; s += 2) { // s=+1 -> "_l" side (x+); s=-1 -> mirrored "_r" side
            String a = s > 0 ? "_l" : "_r";
            // The box runs from x -1 to 17 on the +x side and from -17 to 1 on the mirrored side,
            // so it reaches outward from its shoulder pivot at x = ±7.
            PartDefinition sleeve = root.m_171599_("sleeve" + a,
                    CubeListBuilder.m_171558_().m_171514_(0, 40).m_171555_(s < 0)
                            .m_171481_(s > 0 ? -1f : -17f, -3.5f, -3.5f, 18, 7, 7),
                    PartPose.m_171419_(s * 7f, 3f, 0f));
            // A child of the sleeve, so it follows the sleeve's angle; it starts at the sleeve's
            // far end (17 or -17) and adds 6 more units outward.
            sleeve.m_171599_("hand", CubeListBuilder.m_171558_()
                    .m_171514_(52, 40).m_171555_(s < 0)
                    .m_171481_(s > 0 ? 17f : -23f, -2f, -2f, 6, 4, 4),
                    PartPose.f_171404_);
            sleeve.m_171599_("flap", CubeListBuilder.m_171558_()
                    .m_171514_(0, 58).m_171555_(s < 0)
                    .m_171481_(s > 0 ? 2f : -16f, 3.5f, 0f, 14, 9, 0),
                    PartPose.f_171404_);
            for (int w = 0; w < 3; w++) {
                // The left feather spans x 0..W from its pivot and the right one spans -W..0. The
                // top edge sits at -H·0.36, so for feather 0 (H = 22) it covers y -7.92..14.08.
                // Pivot depths of 4.6, 4.75 and 4.9 keep the flat feathers on separate planes.
                root.m_171599_("wing" + w + a, CubeListBuilder.m_171558_()
                        .m_171514_(0, wingV[w]).m_171555_(s < 0)
                        .m_171481_(s > 0 ? 0f : -wingW[w], -wingH[w] * 0.36f, 0f,
                                wingW[w], wingH[w], 0f),
                        PartPose.m_171419_(s * 2, wingDy[w], wingDz[w]));
            }
        }
        // The 256×256 size has to match the texture origins used above, which reach u = 196 and v
        // = 118.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }

    // Draws the old god with its rings and eye; `spread` drives head lift and wing strain,
    // `disk` adds the glowing ring pass.
    static void oldGod(PoseStack pose, MultiBufferSource.BufferSource buffers, float time,
                       float spread, boolean eyeOpen, float disk, float alpha, int light) {
        if (oldGod == null) {
            // Fetched only once, so the first call has to come after the client's model set holds
            // this layer.
            oldGod = Minecraft.m_91087_().m_167973_().m_171103_(HelpFigures.OLD_GOD);
        }
        ModelPart root = oldGod.m_171324_("root");
        ModelPart head = root.m_171324_("head");
        head.f_104203_ = Mth.m_14179_(spread, 0.62f + Mth.m_14031_(time * 0.4f) * 0.02f, -0.12f);
        head.f_104205_ = Mth.m_14179_(spread, 0.16f, 0.0f);

        // When spread is 0 the tension is 0, which leaves only the slow flutter; as spread grows,
        // the faster wave pulls the feathers off their resting fan.
        float tension = spread * (0.08f + 0.04f * Mth.m_14031_(time * 23.0f));
        float[] wingRz = {-0.62f, -0.12f, 0.42f}; // resting fan angles
        for (int i = 0; i < 3; i++) {
            // The tension weight is 1 - i·0.5, which gives 1, 0.5 and 0, so the outermost feather
            // (i = 2) only flutters and never strains.
            float flut = Mth.m_14031_(time * 0.6f + i) * 0.015f - tension * (1.0f - i * 0.5f);
            root.m_171324_("wing" + i + "_l").f_104205_ = wingRz[i] + flut;
            // Negating both the resting angle and the flutter mirrors each right feather onto its
            // left twin.
            root.m_171324_("wing" + i + "_r").f_104205_ = -wingRz[i] - flut;
        }
        root.m_171324_("sleeve_l").f_104205_ = 0.04f + Mth.m_14031_(time * 0.5f) * 0.01f;
        root.m_171324_("sleeve_r").f_104205_ = -0.04f - Mth.m_14031_(time * 0.5f + 1.0f) * 0.01f;

        pose.m_85836_();
        // model space: mirrored X, flipped Y, scaled up
        pose.m_85841_(-1.45f, -1.45f, 1.45f);
        // The alpha goes into the top byte of an ARGB int: alpha 1 gives 255 << 24, and OR-ing
        // 0xFFFFFF then gives opaque white, which leaves the texture colours unchanged.
        int a = Math.round(255.0f * alpha) << 24;

        RenderType layer = RenderType.m_110473_(HelpFigures.OLD_TEX);
        Vtx.render(root, pose, buffers.m_6299_(layer), light,
                OverlayTexture.f_118083_, a | 0xFFFFFF);
        buffers.m_109912_(layer);

        // pass 0: rings and eye in the base texture; pass 1: glow overlay
        for (int pass = 0; pass < (disk > 0 ? 2 : 1); pass++) {
            // With disk ≤ 0 the loop runs only pass 0. Pass 1 redraws the same geometry with the
            // glow texture, using a colour from Draw.dim scaled by disk·alpha.
            RenderType lay = pass == 0 ? RenderType.m_110473_(HelpFigures.RING)
                    : RenderType.m_110488_(HelpFigures.RING_GLOW);
            VertexConsumer vc = buffers.m_6299_(lay);
            int col = pass == 0 ? (a | 0xFFFFFF) : Draw.dim(-1, disk * alpha);
            // The ring strip samples one third of the texture height starting at ev0, and the eye
            // quad samples the bottom third (2/3..1), so the closed state moves the rings down one
            // third.
            float ev0 = eyeOpen ? 0.0f : 1 / 3f; // texture row for open/closed state
            // The ring phase keeps growing with time, which slides the strip around its own path.
            float ry = time * 0.01f;
            pose.m_85836_();
            root.m_104299_(pose);
            pose.m_85836_();
            // Scaling by 1/16 lets the ring centres and axes be written in the same units as the
            // box sizes in oldGodLayer.
            pose.m_85841_(0.0625f, 0.0625f, 0.0625f);
            // Body ring centred 13 units down the root, with a 12.5-unit side axis and a front
            // axis tipped 1.6 up and 8.2 forward.
            ringQuads(vc, pose.m_85850_(), new Vector3f(0f, 13f, 0f), new Vector3f(12.5f, 0f, 0f),
                    new Vector3f(0f, 1.6f, -8.2f), 1.8f, ry, ev0, light, col);
            pose.m_85849_();

            // two crossed rings around the head plus the eye quad in front of it
            head.m_104299_(pose);
            pose.m_85841_(0.0625f, 0.0625f, 0.0625f);
            // Both head rings share this centre and face axis; their side axes (±10.6, -10.6, 0)
            // are perpendicular, so the rings cross. They spin in opposite directions, and the
            // second is offset by half a period.
            Vector3f host = new Vector3f(0f, -5f, 0f);
            Vector3f face = new Vector3f(0f, 0f, -8.6f);
            float rr = 1.7f;
            ringQuads(vc, pose.m_85850_(), host, new Vector3f(10.6f, -10.6f, 0f), face, rr, -time * 0.012f, ev0, light, col);
            ringQuads(vc, pose.m_85850_(), host, new Vector3f(-10.6f, -10.6f, 0f), face, rr, time * 0.012f + 0.5f, ev0, light, col);
            // A flat 6.8×6.8 panel at z -9.6, one unit in front of the face axis, facing -z. It
            // uses u 0..0.125 when open and 0.125..0.25 when closed.
            quad(vc, pose.m_85850_(), new Vector3f(-3.4f, -8.4f, -9.6f), new Vector3f(3.4f, -8.4f, -9.6f),
                    new Vector3f(3.4f, -1.6f, -9.6f), new Vector3f(-3.4f, -1.6f, -9.6f),
                    eyeOpen ? 0.0f : 0.125f, eyeOpen ? 0.125f : 0.25f, 2 / 3f, 1.0f, light, col, 0, 0, -1);
            pose.m_85849_();
            buffers.m_109912_(lay);
        }
        pose.m_85849_();
    }

    private static void ringQuads(VertexConsumer vc, PoseStack.Pose pose, Vector3f c,
                                  Vector3f right, Vector3f front, float radius,
                                  float age, float ev0, int light, int col) {
        // The cross product of the two axes is normal to the ring's plane, so each quad extends
        // radius units to either side of that plane, like a hoop.
        Vector3f dir = new Vector3f(right).cross(front).normalize().mul(radius);
        float circumference = Mth.f_144830_ * (right.length() + front.length());
        // segment count proportional to the ring size, rounded to a multiple of 4
        int segs = Math.max(16, Math.round(circumference / 2.6f / 4.0f) * 4);
        for (int k = 0; k < segs; k++) {
            float ph0 = ((float) k / segs + age) * Mth.f_144832_;
            float ph1 = ((float) (k + 1) / segs + age) * Mth.f_144832_;
            Vector3f a0 = new Vector3f(right).mul(Mth.m_14089_(ph0)).add(new Vector3f(front).mul(Mth.m_14031_(ph0))).add(c);
            Vector3f a1 = new Vector3f(right).mul(Mth.m_14089_(ph1)).add(new Vector3f(front).mul(Mth.m_14031_(ph1))).add(c);
            // Normal points from the centre through the segment's midpoint, i.e. radially outward.
            Vector3f out = new Vector3f(a0).add(a1).mul(0.5f).sub(c).normalize();
            // For example, segment 33 returns to u0 = 1/32.
            float u0 = (k % 32) / 32f; // texture repeats every 32 segments
            float u1 = u0 + 1 / 32f;
            // The -dir edge takes v = ev0 + 1/3 and the +dir edge takes v = ev0.
            quad(vc, pose, new Vector3f(a0).sub(dir), new Vector3f(a1).sub(dir),
                    new Vector3f(a1).add(dir), new Vector3f(a0).add(dir),
                    u0, u1, ev0 + 1 / 3f, ev0, light, col, out.x, out.y, out.z);
        }
    }

    /**
     * Emits the corners in the order a, b, c, d with UVs (u0,v0), (u1,v0), (u1,v1), (u0,v1), so
     * the caller has to pass the corners in order around the quad. All four share one normal.
     */
    private static void quad(VertexConsumer vc, PoseStack.Pose pose, Vector3f a, Vector3f b,
                             Vector3f c, Vector3f d, float u0, float u1, float v0, float v1,
                             int light, int color, float nx, float ny, float nz) {
        vertex(vc, pose, a, u0, v0, light, color, nx, ny, nz);
        vertex(vc, pose, b, u1, v0, light, color, nx, ny, nz);
        vertex(vc, pose, c, u1, v1, light, color, nx, ny, nz);
        vertex(vc, pose, d, u0, v1, light, color, nx, ny, nz);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, Vector3f p,
                               float u, float v, int light, int color, float nx, float ny, float nz) {
        // Both the position and the normal go through the same pose, so they stay consistent under
        // its transform.
        Vtx.entity(vc)
                .addVertex(pose, p.x, p.y, p.z)
                .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.f_118083_)
                .setLight(light)
                .setNormal(pose, nx, ny, nz);
    }
}
