package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
/**
 * Petrify: a stone skin. It creeps over the whole body, holds, cracks, then crumbles away bit by bit until it is gone.
 */
public final class Statues {

    /** entity id -> { born game-tick, duration }. */
    private static final Map<Integer, long[]> STONE = new HashMap<>();

    private static final RandomSource RNG = RandomSource.m_216327_();
    /**
     * The skin takes this many ticks to creep on, and the last CRACK + BREAK ticks of a duration
     * crack and fall away. Whatever is left between is the hold.
     */
    private static final int CREEP = 24;
    private static final int CRACK = 40;       // how long the cracking-open lasts
    private static final int BREAK = 12;       // the skin falling away again before it is gone

    /** overlay frames: the creeping skin, then the cracks. */
    private static final ResourceLocation[] CREEPING = new ResourceLocation[8];
    private static final ResourceLocation[] CRACKING = new ResourceLocation[4];

    static {
        for (int i = 0; i < 8; i++) CREEPING[i] = GodMod.id("textures/entity/petrify_" + i + ".png");
        for (int i = 0; i < 4; i++) CRACKING[i] = GodMod.id("textures/entity/petrify_crack_" + i + ".png");
    }

    /**
     * Calling again for the same id restarts the skin, since the entry is replaced. Nothing is
     * recorded while no world is loaded.
     */
    public static void petrify(int entity, int ticks) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        STONE.put(entity, new long[]{mc.f_91073_.m_46467_(), ticks});
    }

    /**
     * Ticks since petrify, plus the partial tick so frames move smoothly between ticks. It is -1
     * when the entity carries no skin.
     */
    private static float age(Entity e, float pt) {
        long[] s = STONE.get(e.m_19879_());
        return s == null ? -1 : e.m_9236_().m_46467_() - s[0] + pt;
    }

    /** how long the skin lasts, if it is on this entity at all. */
    private static long length(Entity e) {
        long[] s = STONE.get(e.m_19879_());
        return s == null ? 0 : s[1];
    }

    /**
     * which overlay frame to put on: the skin creeps on, holds, cracks just before the end, then
     * falls away in the creeping frames run backwards.
     */
    private static ResourceLocation frame(float t, long length) {
        if (t < 0 || t >= length) return null;
        if (t < CREEP) return CREEPING[Math.min(7, (int) (t / CREEP * 8))];
        // Worked example, duration 100: creep 0 to 24, hold 24 to 48, crack 48 to 88 (t=68 gives
        // crack frame 2), fall away 88 to 100 (t=94 gives creep frame 3). Durations under 76 leave
        // no hold. Because the creep test runs first, they also cut into the crack frames.
        float crack = length - CRACK - BREAK;
        if (t < crack) return CREEPING[7];
        if (t < length - BREAK) return CRACKING[Math.min(3, (int) ((t - crack) / CRACK * 4))];
        return CREEPING[Math.max(0, 7 - (int) ((t - (length - BREAK)) / BREAK * 8))];
    }

    /** the skin goes over the thing itself, so it has to live in the entity's own layer stack. */
    static void onLayers(EntityRenderersEvent.AddLayers e) {
        for (EntityType<?> type : BuiltInRegistries.f_256780_) {
            if (ModBusClient.living(e, type) instanceof LivingEntityRenderer<?, ?> r) add(r);
        }
    }

    private static <T extends LivingEntity, M extends EntityModel<T>> void add(LivingEntityRenderer<T, M> r) {
        r.m_115326_(new RenderLayer<T, M>(r) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource src, int light, T e, float swing,
                                float moveAmount, float partialTick, float healthBob, float yHeadRot, float xHeadRot) {
                ResourceLocation tex = frame(age(e, partialTick), length(e));
                if (tex == null) return;
                Vtx.render(m_117386_(), pose, src.m_6299_(RenderType.m_110458_(tex)), light,
                        LivingEntityRenderer.m_115338_(e, 0.0F), -1);
            }
        });
    }

    /**
     * while it cracks the stone works loose: the body shakes a little, more often and harder the closer
     * it gets to falling off.
     */
    @SubscribeEvent
    static void onRender(RenderLivingEvent.Pre<?, ?> e) {
        float t = age(e.getEntity(), e.getPartialTick());
        long length = length(e.getEntity());
        // With no skin, t is -1 and length 0, so crack is -52 and the second test (-1 >= -12) is
        // what returns early.
        float crack = length - CRACK - BREAK;
        if (t < crack || t >= length - BREAK) return;
        float more = (t - crack) / CRACK;
        // The chance to shake on a frame rises from 15% at the start of the crack to 65% at its
        // end. The offset grows from 0.015 to 0.065 blocks, with x and z centred and y biased
        // upward (-0.2 to +0.8 of give).
        if (RNG.m_188501_() >= 0.15F + 0.5F * more) return;
        float give = 0.015F + 0.05F * more;
        e.getPoseStack().m_252880_((RNG.m_188501_() - 0.5F) * give * 2, (RNG.m_188501_() - 0.2F) * give,
                (RNG.m_188501_() - 0.5F) * give * 2);
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Every entry is dropped while no world is loaded.
        if (mc.f_91073_ == null) { STONE.clear(); return; }
        long now = mc.f_91073_.m_46467_();
        Iterator<Map.Entry<Integer, long[]>> it = STONE.entrySet().iterator();
        while (it.hasNext()) {
            var en = it.next();
            Entity ent = mc.f_91073_.m_6815_(en.getKey());
            long elapsed = now - en.getValue()[0];
            // An entry goes once its entity is no longer found or its full duration has passed.
            if (ent == null || elapsed > en.getValue()[1]) { it.remove(); continue; }
            ent.f_19797_--; // frozen mid-skin
            // Dust comes only in the first CREEP ticks and the last BREAK ticks, on about one tick
            // in three.
            if (elapsed >= CREEP && elapsed <= en.getValue()[1] - BREAK) continue; // no dust while the skin holds
            // while the skin creeps on or falls away, bits of stone come off it.
            if (RNG.m_188503_(3) == 0)
                mc.f_91073_.m_7106_(new BlockParticleOption(ParticleTypes.f_123794_,
                                Blocks.f_50069_.m_49966_()), ent.m_20208_(0.6), ent.m_20187_(), ent.m_20262_(0.6), 0, 0.05, 0);
        }
    }
}
