/*
 * Gives about one in twelve animals of four types a pair of eye quads drawn in head space, and
 * shuts them when the player looks straight at one. onLayers attaches a Layer to each matching
 * renderer. Each client tick, onTick records in shutAt when a nearby chosen beast is first seen
 * and plays a sound. It drops the record once the beast is unseen, long enough after and far
 * enough away. The Layer turns the elapsed time into an openness value and shrinks the quads with
 * it.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Some animals have open eyes drawn on their heads. When the player looks straight at
 * one, its eyes shut; they open again once it is out of sight and far enough away.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "god")
public final class AnimalEyes {
    private static final ResourceLocation EYE =
        GodMod.id("textures/entity/animal_eye.png");

    /**
     * How long the eyes take to shut, and how long they stay shut at least.
     */
    private static final long SHUT_MS = 220, REOPEN_MS = 90_000;

    /**
     * Eye position on each head, in pixels: sideways offset, height, depth.
     */
    private static final Map<EntityType<?>, float[]> FACES = Map.of(
        EntityType.f_20557_, new float[]{3F, -0.5F, -6F},
        EntityType.f_20504_, new float[]{3F, -0.5F, -6F},
        EntityType.f_20510_, new float[]{3F, -0.5F, -8F},
        EntityType.f_20520_, new float[]{2F, -1.5F, -6F});

    /**
     * Maps beast.m_19879_() to when its eyes began shutting; an entry being present is what marks
     * the eyes as shut.
     */
    private static final Map<Integer, Long> shutAt = new HashMap<>();

    private AnimalEyes() {}

    /** Deterministic from the UUID: about one animal in twelve. */
    static boolean chosen(LivingEntity beast) {
        // The UUID halves are combined with wrapping long arithmetic, and floorMod keeps a
        // negative sum within 0 to 11. lsb 1 and msb 5 give 36, remainder 0, so that beast is
        // chosen.
        long bits = beast.m_20148_().getLeastSignificantBits() * 31
            + beast.m_20148_().getMostSignificantBits();
        return Math.floorMod(bits, 12) == 0;
    }

    /**
     * 1 open, 0 shut; closes over SHUT_MS once seen.
     */
    static float open(LivingEntity beast) {
        // 110 after shutting gives 1 - 110/220 = 0.5, and 220 or more clamps to 0.
        Long at = shutAt.get(beast.m_19879_());
        if (at == null) {
            return 1f;
        }
        return Mth.m_14036_(1f - (Util.m_137550_() - at) / (float) SHUT_MS, 0f, 1f);
    }

    /**
     * This has no annotation, so it runs only where it is called. It adds a layer for each FACES
     * type whose renderer is a LivingEntityRenderer with a QuadrupedModel.
     */
    static void onLayers(EntityRenderersEvent.AddLayers event) {
        for (EntityType<?> species : FACES.keySet()) {
            if (ModBusClient.living(event, species)
                instanceof LivingEntityRenderer renderer
                && renderer.m_7200_() instanceof QuadrupedModel) {
                renderer.m_115326_(new Layer(renderer, FACES.get(species)));
            }
        }
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent event) {
        // Running only in the END phase does the work once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no level or player, the stored ids have nothing to refer to, so all state is
        // dropped.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            shutAt.clear();
            return;
        }

        long now = Util.m_137550_();
        Vec3 eye = mc.f_91074_.m_146892_();
        Vec3 look = mc.f_91074_.m_20252_(1f);

        // Only chosen beasts of FACES types within 32 of the player's box are checked.
        for (LivingEntity beast : mc.f_91073_.m_6443_(LivingEntity.class,
            mc.f_91074_.m_20191_().m_82400_(32),
            e -> FACES.containsKey(e.m_6095_()) && chosen(e))) {

            Long at = shutAt.get(beast.m_19879_());
            Vec3 to = beast.m_146892_().m_82546_(eye);

            // The value is compared with cos 9° ≈ 0.988, so only a near-exact look counts, and
            // m_142582_ must also pass.
            boolean seen = to.m_82541_().m_82526_(look) > Math.cos(Math.toRadians(9))
                && mc.f_91074_.m_142582_(beast);

            // While an entry exists, seeing the beast again neither restarts the timer nor replays
            // the sound.
            if (seen && at == null) {
                // Client-side only.
                shutAt.put(beast.m_19879_(), now);
                mc.m_91106_().m_120367_(new SimpleSoundInstance(GodMod.EYE_SHUT.get(),
                    SoundSource.NEUTRAL, 0.3F, 1.3F, beast.m_217043_(),
                    beast.m_20185_(), beast.m_20188_(), beast.m_20189_()));
            } else if (!seen && at != null && now - at > REOPEN_MS && to.m_82553_() > 12) {
                // Reopening needs all three conditions. Removing the entry makes open return 1 at
                // once, so there is no opening fade.
                shutAt.remove(beast.m_19879_());
            }
        }

        // The ones that wandered off or died.
        if (mc.f_91073_.m_46467_() % 200 == 0) {
            // When m_46467_ is a multiple of 200, ids that m_6815_ no longer resolves are dropped.
            shutAt.keySet().removeIf(id -> mc.f_91073_.m_6815_(id) == null);
        }
    }

    /**
     * Draws the eyes in the head part's space, so they turn with the head.
     */
    private static final class Layer<T extends LivingEntity, M extends QuadrupedModel<T>>
            extends RenderLayer<T, M> {
        private final float[] face;

        Layer(RenderLayerParent<T, M> parent, float[] face) {
            super(parent);
            this.face = face;
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T beast,
                           float limbSwing, float limbAmount, float pt, float age, float headYaw,
                           float headPitch) {
            if (!chosen(beast) || beast.m_20145_() || beast.m_6162_()) {
                return;
            }
            float open = open(beast);
            // Fully shut eyes are skipped rather than drawn as zero-height quads.
            if (open <= 0f) {
                return;
            }

            pose.m_85836_();
            // This transform stays inside the push and pop, so it does not carry over to what is
            // drawn after.
            Access.head(m_117386_()).m_104299_(pose);

            VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(EYE));
            PoseStack.Pose p = pose.m_85850_();

            // Half-width and half-height of each eye quad in blocks; the height shrinks as it shuts.
            float half = 1.25F / 16f, hi = (0.85F / 16f) * open;
            // FACES values are pixels divided by 16 to get blocks. z is nudged 0.003 toward the
            // side the (0,0,-1) normal faces, off the head's surface.
            float y = face[1] / 16f;
            float z = face[2] / 16f - 0.003F;

            for (int side = -1; side <= 1; side += 2) {
                float x = side * face[0] / 16f;
                // v narrows around 0.5 with open, as the height does, so the texture is cropped,
                // not squashed: open 0.5 shows v 0.25 to 0.75.
                float v0 = 0.5F - 0.5F * open, v1 = 0.5F + 0.5F * open;
                // The +1 eye swaps u 0 and 1, so it mirrors the other.
                boolean flip = side > 0;
                vertex(vc, p, x - half, y - hi, z, flip ? 1 : 0, v0, light);
                vertex(vc, p, x + half, y - hi, z, flip ? 0 : 1, v0, light);
                vertex(vc, p, x + half, y + hi, z, flip ? 0 : 1, v1, light);
                vertex(vc, p, x - half, y + hi, z, flip ? 1 : 0, v1, light);
            }
            pose.m_85849_();
        }

        /**
         * Each vertex is white, uses p's transform, OverlayTexture.f_118083_, the given light and
         * a normal of (0,0,-1).
         */
        private static void vertex(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z,
                                   float u, float v, int light) {
            Vtx.entity(vc).addVertex(p, x, y, z).setColor(255, 255, 255, 255).setUv(u, v)
                .setOverlay(OverlayTexture.f_118083_).setLight(light).setNormal(p, 0, 0, -1);
        }
    }
}
