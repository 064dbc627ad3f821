/*
 * Renders the doppelganger as a player model drawn with a rot texture, with drifting flecks and
 * glowing eyes that leave trails. The constructor adds three layers in order. The rot layer
 * redraws the model with its outer parts hidden and, on glitch frames, adds a jittered translucent
 * copy of the real skin. The second layer stores the eyes' world positions in the shared eyesAt
 * map, and the third draws an emissive eye texture. The render method picks the slim or wide model
 * from the skin, runs the base render (which runs the layers), then draws sixteen flecks and calls
 * eyes, which reads what the second layer stored during that same call.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.entity.Doppelganger;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws a doppelganger as a player wearing a rotted skin, with glitch flashes, rising flecks
 * and glowing eyes that leave fading trails.
 */
public class DoppelgangerRenderer extends LivingEntityRenderer<Doppelganger, PlayerModel<Doppelganger>> {

    /**
     * A single render type shared by every doppelganger and returned by the eyes layer.
     */
    private static final RenderType EYES = RenderType.m_110488_(GodMod.id("textures/entity/doppelganger_eyes.png"));

    public DoppelgangerRenderer(EntityRendererProvider.Context ctx) {
        // The wide model given to super becomes the renderer's starting model, and the wide field
        // picks it up from there; the slim one is built separately so the render method can swap
        // between the two per entity.
        super(ctx, new Wrong(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        slim = new Wrong(ctx.m_174023_(ModelLayers.f_171166_), true);
        // rotted skin over the base model; outer layers are hidden while it draws
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(
                    PoseStack pose,
                    MultiBufferSource buffers,
                    int light,
                    Doppelganger e,
                    float walk,
                    float walkAmount,
                    float pt,
                    float age,
                    float yHead,
                    float xHead
            ) {
                // Whichever of wide or slim the render method chose for this entity this frame.
                PlayerModel<Doppelganger> model = m_117386_();
                // Evaluated once per pass because glitching consults RNG; a second call could
                // choose the glitch texture but skip the ghost, or the reverse.
                boolean glitch = DoppelgangerRenderer.glitching(e);
                // Saves the six outer-part flags so they can be put back after the rot pass;
                // otherwise later layers and the next frame would see them hidden.
                boolean[] outer = {
                        model.f_102809_.f_104207_,
                        model.f_103378_.f_104207_,
                        model.f_103374_.f_104207_,
                        model.f_103375_.f_104207_,
                        model.f_103376_.f_104207_,
                        model.f_103377_.f_104207_
                };
                model.f_102809_.f_104207_ = model.f_103378_.f_104207_ = model.f_103374_.f_104207_
                        = model.f_103375_.f_104207_ = model.f_103376_.f_104207_ = model.f_103377_.f_104207_
                        = false;
                // Glitch frames swap the whole rot texture as well as adding the ghost below.
                RenderType rot = RenderType.m_110473_(glitch ? ROT_GLITCH : ROT);
                Vtx.render(model, pose, buffers.m_6299_(rot), light,
                        LivingEntityRenderer.m_115338_(e, 0.0f), 0xFFFFFFFF);
                model.f_102809_.f_104207_ = outer[0];
                model.f_103378_.f_104207_ = outer[1];
                model.f_103374_.f_104207_ = outer[2];
                model.f_103375_.f_104207_ = outer[3];
                model.f_103376_.f_104207_ = outer[4];
                model.f_103377_.f_104207_ = outer[5];
                // On normal frames only the rot pass is drawn.
                if (!glitch) return;
                // a jittered, tinted ghost of the real skin
                pose.m_85836_();
                // With a random value r in [0,1), (r - 0.5) * 0.3 spans -0.15 to 0.15 sideways and
                // the 0.08 factor spans -0.04 to 0.04 vertically, rerolled every frame.
                pose.m_252880_((RNG.m_188501_() - 0.5f) * 0.3f, (RNG.m_188501_() - 0.5f) * 0.08f, (RNG.m_188501_() - 0.5f) * 0.3f);
                // Alpha 0x70 is 112 of 255, so the real skin shows through faintly with a red tint
                // over the rot pass.
                Vtx.render(model, pose, buffers.m_6299_(RenderType.m_110473_(m_117347_(e))),
                        light, LivingEntityRenderer.m_115338_(e, 0.0f), 0x70FF3050);
                // Undoes the jitter so it cannot shift the layers that run after this one.
                pose.m_85849_();
            }
        });
        // records the world-space eye positions from the posed head
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(
                    PoseStack pose,
                    MultiBufferSource buffers,
                    int light,
                    Doppelganger e,
                    float walk,
                    float walkAmount,
                    float pt,
                    float age,
                    float yHead,
                    float xHead
            ) {
                pose.m_85836_();
                // Moves into the posed head's space, so the eye offsets below follow the Wrong
                // head tilt and scale.
                m_117386_().f_102808_.m_104299_(pose);
                // 1.5px off the face centre, 0.275 out in front of the head
                Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
                Vec3 cam = camera.m_90583_();
                // Index 0 is the eye at x = -1.5/16 and index 1 the eye at +1.5/16; eyes and its
                // trail keep that order.
                Vec3[] at = new Vec3[2];
                for (int i = 0; i < 2; i++) {
                    float x = (i == 0 ? -1.5f : 1.5f) / 16f;
                    // w = 1 lets the pose's translation apply to the point as well as its
                    // rotation.
                    Vector4f v = pose.m_85850_().m_252922_().transform(new Vector4f(x, -0.28125f, -0.275f, 1.0f));
                    // the pose holds the view's rotation: the camera's own, turned half about, undoes it
                    Vector3f off = camera.m_253121_().transform(new Vector3f(-v.x, v.y, -v.z));
                    // Adding the camera position turns the camera-relative offset into world
                    // coordinates.
                    at[i] = cam.m_82520_(off.x, off.y, off.z);
                }
                // Overwritten on every render; the weak keys let entries vanish once nothing else
                // holds the entity.
                eyesAt.put(e, at);
                pose.m_85849_();
            }
        });
        // emissive eyes over the skin
        m_115326_(new EyesLayer<>(this) {
            @Override
            public RenderType m_5708_() {
                return EYES;
            }
        });
    }

    /**
     * Field initializers run right after super returns and before the rest of the constructor
     * body, so this captures the wide model passed to super.
     */
    private final PlayerModel<Doppelganger> wide = f_115290_;
    private final PlayerModel<Doppelganger> slim;

    /**
     * A player model posed wrong: tilted head, stretched arms.
     */
    private static final class Wrong extends PlayerModel<Doppelganger> {

        Wrong(ModelPart root, boolean slim) {
            super(root, slim);
        }

        @Override
        public void m_6973_(Doppelganger e, float walk, float walkAmount, float age, float yHead, float xHead) {
            super.m_6973_(e, walk, walkAmount, age, yHead, xHead);
            // the head tilt occasionally snaps to the other side
            int beat = (int) (age / 3f) + e.m_19879_();
            // hash is spread over [0,1], so about 8% of beats snap the head to -0.5 instead of
            // 0.34.
            f_102808_.f_104205_ = Draw.hash(beat, 7) > 0.92f ? -0.5f : 0.34f;
            // Added after super so it stacks on top of the normal head animation.
            f_102808_.f_104203_ += 0.18f;
            for (ModelPart arm : new ModelPart[]{f_102812_, f_102811_, f_103374_, f_103375_}) arm.f_233554_ = 1.32f;
            f_102812_.f_104203_ -= 0.12f;
            f_102811_.f_104203_ -= 0.12f;
            // super already copied the head and arms onto their outer parts before these changes,
            // so the copies are made again or the hat and sleeves would not follow.
            f_102809_.m_104315_(f_102808_);
            f_103374_.m_104315_(f_102812_);
            f_103375_.m_104315_(f_102811_);
        }
    }

    private static boolean glitching(Doppelganger e) {
        // True for 3 ticks out of every 90, phased by id * 13, plus a 1% chance per call; for
        // example, id 2 at tick count 64 gives (64 + 26) % 90 = 0, so ticks 64 to 66 glitch.
        return (e.f_19797_ + e.m_19879_() * 13) % 90 < 3 || RNG.m_188501_() < 0.01f;
    }

    /**
     * Shared by all instances, so glitch and jitter rolls are not repeatable per entity.
     */
    private static final RandomSource RNG = RandomSource.m_216327_();
    private static final ResourceLocation ROT = GodMod.id("textures/entity/doppelganger_rot.png");
    private static final ResourceLocation ROT_GLITCH = GodMod.id("textures/entity/doppelganger_rot_glitch.png");
    private static final ResourceLocation FLECK = GodMod.id("textures/entity/fleck.png");
    private static final RenderType GLOW = RenderType.m_110488_(GodMod.id("textures/entity/light_mote.png"));

    // seconds a trail point lives
    private static final float TRAIL_S = 0.3f;
    /**
     * Newest point first; each entry holds the two eye world positions and a Double time in
     * seconds, in that order.
     */
    private static final Map<Doppelganger, ArrayDeque<Object[]>> trails = new WeakHashMap<>();
    private static final Map<Doppelganger, Vec3[]> eyesAt = new WeakHashMap<>();

    /**
     * The skin texture to draw and whether it uses the slim arm model.
     */
    private record Skin(net.minecraft.resources.ResourceLocation texture, boolean slim) {}

    private static Skin skin(Doppelganger e) {
        // the owner's skin if they are online, otherwise a default skin
        UUID id = e.ownerId();
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        // info is null when there is no owner, no connection, or the owner has no player entry.
        PlayerInfo info = id == null || connection == null ? null : connection.m_104949_(id);
        if (info != null) return new Skin(info.m_105337_(), "slim".equals(info.m_105336_()));
        // An ownerless doppelganger falls back to its own UUID, so its default skin stays the same
        // between frames.
        UUID who = id != null ? id : e.m_20148_();
        return new Skin(DefaultPlayerSkin.m_118627_(who),
                "slim".equals(DefaultPlayerSkin.m_118629_(who)));
    }

    @Override
    public void m_7392_(Doppelganger e, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        // One renderer serves every doppelganger, so the model is chosen again before each render.
        f_115290_ = skin(e).slim() ? slim : wide;
        f_115290_.f_102817_ = e.m_6047_();
        super.m_7392_(e, yaw, pt, pose, buffers, light);
        // flecks drifting up and outward off the body
        Vec3 me = new Vec3(Mth.m_14139_(pt, e.f_19854_, e.m_20185_()), Mth.m_14139_(pt, e.f_19855_, e.m_20186_()), Mth.m_14139_(pt, e.f_19856_, e.m_20189_()));
        // The camera is made relative to the entity because the pose's origin is the entity, so
        // fleck and eye positions and cam share one space.
        Vec3 cam = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82546_(me);
        VertexConsumer dust = buffers.m_6299_(RenderType.m_110473_(FLECK));
        float t = e.f_19797_ + pt;
        for (int i = 0; i < 16; i++) {
            // Each fleck's life loops from 0 to 1 every 40 ticks (1 / 0.025), offset per entity
            // and index; at t = 100 with a hash of 0.3, life is (2.5 + 0.3) % 1 = 0.8.
            float life = (t * 0.025f + Draw.hash(e.m_19879_(), i)) % 1f;
            // Start points depend only on the index: x in -0.3..0.3, y in 0.2..1.9, z in -0.2..0.2
            // around the feet.
            Vec3 from = new Vec3((Draw.hash(i, 31) - 0.5f) * 0.6f, 0.2f + Draw.hash(i, 32) * 1.7f,
                    (Draw.hash(i, 33) - 0.5f) * 0.4f);
            // Horizontal drift scales with the start offset, so flecks spread outward while rising
            // 0.7 over one life.
            Vec3 at = from.m_82520_(from.f_82479_ * life * 1.4f, life * 0.7f, from.f_82481_ * life * 1.4f);
            // Alpha falls from 230 to 0 as the half-size shrinks from 0.045 to 0.
            int a = Math.round(230 * (1f - life));
            Draw.billboard(dust, pose.m_85850_(), at, cam, 0.045f * (1f - life), a << 24 | 0xFFFFFF);
        }
        // Must follow super, which is where the eye layer fills eyesAt for this frame.
        eyes(e, me, cam, pose, buffers, t);
    }

    /**
     * Glowing eyes plus a fading trail of where they have been in the last {@link #TRAIL_S} seconds.
     */
    private static void eyes(Doppelganger e, Vec3 me, Vec3 cam, PoseStack pose, MultiBufferSource buffers, float t) {
        // Trail ages use the clock in seconds (its value divided by 1000), so TRAIL_S is real time
        // rather than ticks.
        double now = Util.m_137550_() / 1000.0;
        Vec3[] seen = eyesAt.get(e);
        // Until the eye layer has run for this entity there is nothing to draw, and the trail is
        // left untouched.
        if (seen == null) return;
        Vec3[] eye = {seen[0].m_82546_(me), seen[1].m_82546_(me)};
        ArrayDeque<Object[]> trail = trails.computeIfAbsent(e, k -> new ArrayDeque<>());
        // World positions are stored so old points stay where they were as the entity moves; they
        // become entity-relative again at draw time.
        trail.addFirst(new Object[]{eye[0].m_82549_(me), eye[1].m_82549_(me), now});
        while (!trail.isEmpty() && now - (double) trail.peekLast()[2] > TRAIL_S) trail.removeLast();

        VertexConsumer vc = buffers.m_6299_(GLOW);
        // two layered sines for an uneven flicker
        float flick = 0.8f + 0.2f * Mth.m_14031_(t * 1.7f) * Mth.m_14031_(t * 0.6f);
        for (Vec3 at : eye) {
            // A small bright core of half-size 0.05 over a wider bluish halo of 0.17 at 45%.
            Draw.billboard(vc, pose.m_85850_(), at, cam, 0.05f, Draw.dim(0xFFFFFFFF, flick));
            Draw.billboard(vc, pose.m_85850_(), at, cam, 0.17f, Draw.dim(0xFFC8D4FF, 0.45f * flick));
        }

        // one ribbon segment per pair of consecutive trail points, tapering with age
        Object[] prev = null;
        for (Object[] cur : trail) {
            if (prev != null) {
                // Iteration runs newest to oldest, so prev is the newer end; a point 0.15 s old
                // gives k = 0.5 and a half-width of 0.0175.
                float ka = 1f - (float) (now - (double) prev[2]) / TRAIL_S;
                float kb = 1f - (float) (now - (double) cur[2]) / TRAIL_S;
                for (int i = 0; i < 2; i++) {
                    Draw.ribbon(vc, pose.m_85850_(), ((Vec3) prev[i]).m_82546_(me), ((Vec3) cur[i]).m_82546_(me), cam,
                            0.035f * ka, 0.035f * kb, Draw.dim(0xFFFFFFFF, 0.8f * ka), Draw.dim(0xFFC8D4FF, 0.8f * kb));
                }
            }
            prev = cur;
        }
    }

    @Override
    public ResourceLocation m_5478_(Doppelganger e) {
        return skin(e).texture();
    }

    @Override
    protected boolean m_6512_(Doppelganger e) {
        return false;
    }

    @Override
    protected void m_7546_(Doppelganger e, PoseStack pose, float pt) {
        // One pixel too small
        pose.m_85841_(0.9375f, 0.9375f, 0.9375f);
    }
}
