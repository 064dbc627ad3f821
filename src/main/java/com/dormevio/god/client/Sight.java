/*
 * Draws markers over living entities around the player during a timed vision, plus flickering
 * sprites over marks of the GLITCH kind. open stamps a clock value, and strength turns the time
 * since then into a fade. onRender runs at the AFTER_WEATHER stage, collects the nearby entities
 * once and draws three passes over them: threads, glows and eyes. Each marker's opacity is
 * strength times reached, and reached delays it by distance, so the markers spread outward. Every
 * pass draws with a Through render type, one per texture, and ends its batch before the next pass
 * begins.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Stage;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.karma.AllSeeingEyeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While the vision is open, every living thing within forty blocks of the player
 * is marked through walls with a thread of light, a glow and a blinking eye.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Sight {

    private static final ResourceLocation EYE = GodMod.id("textures/entity/vine_eye.png");
    private static final ResourceLocation POOL = GodMod.id("textures/entity/light_pool.png");
    private static final ResourceLocation SHAFT = GodMod.id("textures/entity/light_shaft.png");
    private static final ResourceLocation GLITCH = GodMod.id("textures/entity/glitch.png");

    private static final float RANGE = 40f;

    /**
     * Clock value at the last call to open. Both strength and onRender measure age from it, in
     * units of the clock value divided by 50.
     */
    private static long openedAt = -100000L;

    public static void open() {
        openedAt = Util.m_137550_();
    }

    /// 0→1→0 over the lifetime of the vision.
    static float strength() {
        // Fades in over 6 age units, holds at 1, then fades out over the last 30 units before
        // SIGHT_TICKS, so age 3 gives 0.5. Outside 0..SIGHT_TICKS it returns 0.
        float age = (Util.m_137550_() - openedAt) / 50f;
        float life = AllSeeingEyeItem.SIGHT_TICKS;
        if (age < 0 || age > life) return 0;
        return Math.min(1f, Math.min(age / 6f, (life - age) / 30f));
    }

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        float s = strength();
        // Only the AFTER_WEATHER stage draws, and nothing is drawn while strength is 0.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER || s <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        float pt = e.getPartialTick();
        float t = mc.f_91073_.m_46467_() + pt;
        // Recomputes age with the same formula as strength, to feed reached.
        float age = (Util.m_137550_() - openedAt) / 50f;
        Vec3 cam = e.getCamera().m_90583_();
        PoseStack pose = Stage.pose(e);
        pose.m_85836_();
        // Translating by the negated camera position lets the absolute entity positions below be
        // drawn as they are; the pop at the end undoes it.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();

        // The box query returns candidates in a cube around the player. The predicate drops the
        // player and anything that fails m_6084_, and its distance test trims the cube's corners
        // down to RANGE.
        List<LivingEntity> near = mc.f_91073_.m_6443_(LivingEntity.class,
                mc.f_91074_.m_20191_().m_82400_(RANGE),
                x -> x != mc.f_91074_ && x.m_6084_() && x.m_20270_(mc.f_91074_) <= RANGE);

        // a thin thread of light rising from each entity's feet
        VertexConsumer threads = buffers.m_6299_(Through.of(SHAFT));
        for (LivingEntity x : near) {
            // Markers at 0.01 opacity or less are skipped, and each pass recomputes and tests this
            // value on its own.
            float a = s * reached(mc.f_91074_.m_20270_(x), age);
            if (a <= 0.01f) continue;
            Vec3 foot = x.m_20318_(pt);
            Vec3 crown = foot.m_82520_(0, x.m_20206_() + 0.6, 0);
            Draw.ribbon(threads, pose.m_85850_(), foot, crown, cam, 0.04f, 0.02f,
                    Draw.dim(color(x), 0.35f * a), Draw.dim(color(x), 0.1f * a));
        }
        // Ends the batch for this type before the next pass. Through.of returns the cached
        // instance, so the type given here is the same one the buffer was taken for.
        buffers.m_109912_(Through.of(SHAFT));

        // a soft glow above the head
        VertexConsumer glow = buffers.m_6299_(Through.of(POOL));
        for (LivingEntity x : near) {
            float a = s * reached(mc.f_91074_.m_20270_(x), age);
            if (a <= 0.01f) continue;
            Draw.billboard(glow, pose.m_85850_(), head(x, pt), cam, 0.55f,
                    Draw.dim(color(x), 0.5f * a));
        }
        buffers.m_109912_(Through.of(POOL));

        // a blinking eye over the head; frame 1 of the sprite strip is the closed lid
        VertexConsumer eyes = buffers.m_6299_(Through.of(EYE));
        for (LivingEntity x : near) {
            float a = s * reached(mc.f_91074_.m_20270_(x), age);
            if (a <= 0.01f) continue;
            // Each entity blinks for 3 ticks out of every 80, offset by m_19879_ * 37 so nearby
            // entities blink at different times. frame picks one third of the texture width
            // through frame / 3f.
            float blp = (t + x.m_19879_() * 37) % 80f;
            int frame = blp < 3f ? 1 : 0;
            Vec3 c = head(x, pt);
            // out points from the eye toward the camera, and rt and up are built from out and
            // world up, each 0.22 long, so the quad is a 0.44 square facing the camera.
            Vec3 out = cam.m_82546_(c).m_82541_();
            Vec3 rt = out.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(0.22);
            Vec3 up = rt.m_82537_(out).m_82541_().m_82490_(0.22);
            Draw.quad(eyes, pose.m_85850_(), c.m_82546_(rt).m_82546_(up),
                    c.m_82549_(rt).m_82546_(up), c.m_82549_(rt).m_82549_(up),
                    c.m_82546_(rt).m_82549_(up), frame / 3f, (frame + 1) / 3f, 1f, 0, Draw.dim(color(x), Math.min(1f, a * 1.4f)));
        }
        buffers.m_109912_(Through.of(EYE));

        // flickering glitch sprites over marks of kind 13
        List<DivineMark> glitch = mc.f_91073_.m_6443_(DivineMark.class,
                mc.f_91074_.m_20191_().m_82400_(48), m -> m.kind() == DivineMark.GLITCH);
        // The GLITCH buffer is requested only when at least one mark is found. The search box
        // reaches 48 blocks, wider than RANGE, but reached still fades each mark by its distance.
        if (!glitch.isEmpty()) {
            VertexConsumer gv = buffers.m_6299_(Through.of(GLITCH));
            for (DivineMark m : glitch) {
                float a = s * reached(mc.f_91074_.m_20270_(m), age);
                // beat changes every 2 ticks, with an offset per mark. Each beat hashes a chance
                // to skip, a jitter scaled by 0.6 about a point 1.2 above the mark, and a tile
                // index into a strip of four, so the sprite flickers and jumps.
                int beat = (int) (t / 2f) + m.m_19879_();
                if (a <= 0.01f || Draw.hash(beat, 3) < 0.2f) continue;
                Vec3 c = m.m_20318_(pt).m_82520_((Draw.hash(beat, 4) - 0.5) * 0.6,
                        1.2 + (Draw.hash(beat, 5) - 0.5) * 0.6, (Draw.hash(beat, 6) - 0.5) * 0.6);
                Vec3 out = cam.m_82546_(c).m_82541_();
                // Uses the same camera-facing construction as the eyes, but with a length of 0.9,
                // which gives a 1.8 square.
                Vec3 rt = out.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(0.9);
                Vec3 up = rt.m_82537_(out).m_82541_().m_82490_(0.9);
                int tile = (int) (Draw.hash(beat, 7) * 4f);
                Draw.quad(gv, pose.m_85850_(), c.m_82546_(rt).m_82546_(up),
                        c.m_82549_(rt).m_82546_(up), c.m_82549_(rt).m_82549_(up),
                        c.m_82546_(rt).m_82549_(up), tile / 4f, (tile + 1) / 4f, 1f, 0, Draw.dim(0xFFFFFFFF, a));
            }
            buffers.m_109912_(Through.of(GLITCH));
        }

        pose.m_85849_();
    }

    /// Reach spreads outward with the time since the vision opened.
    private static float reached(float dist, float age) {
        // A marker starts to appear once age exceeds a quarter of its distance and reaches full
        // opacity 4 units later. Distance 20 at age 7 gives (7 - 5) / 4 = 0.5.
        return Mth.m_14036_((age - dist * 0.25f) / 4f, 0, 1);
    }

    private static Vec3 head(LivingEntity x, float pt) {
        // Centre of the glow and the eye, 0.55 above the entity's m_20206_ height at its blended
        // position. The thread ends slightly higher, at 0.6.
        return x.m_20318_(pt).m_82520_(0, x.m_20206_() + 0.55, 0);
    }

    private static int color(LivingEntity x) {
        // Enemy is tested before Player, so an entity that is both gets the enemy color; every
        // other entity gets the gold tint.
        if (x instanceof Enemy) return 0xFFFF4060;
        if (x instanceof Player) return 0xFFF4F0FF;
        return 0xFFFFD27A;
    }

    /// Render type for the sight's sprites, shown through blocks.
    private static final class Through extends RenderType {
        private static final Map<ResourceLocation, RenderType> CACHE = new HashMap<>();

        static RenderType of(ResourceLocation tex) {
            // Builds each texture's type once and reuses it, so the same object reaches m_6299_
            // and m_109912_ in every pass. The composite state uses shards named without
            // qualification, which works because the class extends RenderType.
            return CACHE.computeIfAbsent(tex, t -> m_173215_("god_through", DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS, 1536, false, true,
                    CompositeState.m_110628_().m_173292_(f_173073_)
                            .m_173290_(new RenderStateShard.TextureStateShard(t, false, false))
                            .m_110685_(f_110135_).m_110663_(f_110111_).m_110687_(f_110115_)
                            .m_110691_(false)));
        }

        private Through() {
            super("god_through", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256,
                    false, false, () -> {
            }, () -> {
            });
        }
    }
}
