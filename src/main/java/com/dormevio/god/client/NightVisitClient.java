package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Stage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The night-visit cues on the client: timed footsteps, a lid creak and rummaging
 *  played around the player, a chest held ajar, and a blinking pair of eyes drawn
 *  as a textured quad in front of that chest. */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class NightVisitClient {

    private static final ResourceLocation EYES = GodMod.id("textures/entity/chest_eyes.png");
    private static final RandomSource RNG = RandomSource.m_216327_();
    private static final float AJAR = 0.1F; // lid openness held while ajar

    /**
     * at is a millisecond deadline on the same clock onTick reads.
     */
    private static final record Due(long at, Supplier<SoundEvent> sound, float volume) {
    }

    private static final List<Due> due = new ArrayList<>();
    private static BlockPos chest;

    private NightVisitClient() {
    }

    /** Schedules footsteps, a lid creak and rummaging over the next few seconds (ms deadlines). */
    public static void noises() {
        // Each call adds four more entries, so overlapping calls stack their noises.
        long now = Util.m_137550_();
        due.add(new Due(now + 600, GodMod.NIGHT_STEPS, 0.7f));
        due.add(new Due(now + 2000, GodMod.LID_CREAK, 0.6f));
        due.add(new Due(now + 2900, GodMod.RUMMAGE, 0.7f));
        due.add(new Due(now + 4300, GodMod.NIGHT_STEPS, 0.5f));
    }

    /** Sets the chest to hold ajar, or clears it when {@code open} is false. */
    public static void ajar(BlockPos pos, boolean open) {
        // Only one chest is held ajar at a time; a new call replaces the previous one.
        chest = open ? pos : null;
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no world or player, pending sounds and the ajar chest are dropped so none carry
        // into the next world.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            due.clear();
            chest = null;
            return;
        }
        long now = Util.m_137550_();
        // Iterates over a copy so entries can be removed from due inside the loop.
        for (Due d : List.copyOf(due)) {
            if (now < d.at()) continue;
            due.remove(d);
            // Each sound plays from a random point on a circle of radius 3 around the player, 0.5
            // up, at pitch 0.95 to 1.05.
            double a = RNG.m_188500_() * Math.PI * 2;
            Vec3 at = mc.f_91074_.m_20182_().m_82520_(Math.cos(a) * 3, 0.5, Math.sin(a) * 3);
            mc.m_91106_().m_120367_(new SimpleSoundInstance(d.sound().get(), SoundSource.AMBIENT,
                    d.volume(), 0.95F + RNG.m_188501_() * 0.1F, RNG, at.f_82479_, at.f_82480_, at.f_82481_));
        }
        if (chest != null && mc.f_91073_.m_7702_(chest) instanceof ChestBlockEntity box) {
            // Reapplied every tick while set, so the lid stays at AJAR.
            Access.setLid(box, AJAR);
        }
    }

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        // Drawn only in the block-entity stage, once per frame after the chest itself.
        if (chest == null || mc.f_91073_ == null
                || e.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        BlockState state = mc.f_91073_.m_8055_(chest);
        if (!(state.m_60734_() instanceof ChestBlock)) return; // broken / unloaded → no eye

        Direction facing = state.m_61143_(ChestBlock.f_51478_);
        Vec3 n = Vec3.m_82528_(facing.m_122436_()); // horizontal, outward (south-facing: +Z)
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 right = up.m_82537_(n); // points toward +X for south-facing
        // The eye centre is set out along the facing and raised, then taken relative to the
        // camera, because the pose is camera-relative.
        Vec3 c = Vec3.m_82539_(chest).m_82549_(n.m_82490_(0.36)).m_82520_(0, 0.72, 0)
                .m_82546_(e.getCamera().m_90583_());
        // Blink: the closed-eye half of the texture for 0.2 s out of every 4.7 s.
        long now = Util.m_137550_();
        // now / 100 counts tenths of a second. Remainders 0 and 1 of 47 close the eyes: 4600 ms
        // shows them open, 4700 ms closed.
        boolean blink = now / 100 % 47 < 2;
        // The left half of the texture is open eyes, the right half closed.
        float u0 = blink ? 0.5F : 0F;
        float u1 = u0 + 0.5F;
        // The quad measures 0.44 by 0.11 blocks.
        float hw = 0.22F, hh = 0.055F;

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        RenderType type = RenderType.m_110488_(EYES);
        VertexConsumer vc = buffers.m_6299_(type);
        PoseStack.Pose p = Stage.pose(e).m_85850_();
        Draw.quad(vc, p,
                c.m_82549_(right.m_82490_(hw)).m_82549_(up.m_82490_(-hh)),
                c.m_82549_(right.m_82490_(-hw)).m_82549_(up.m_82490_(-hh)),
                c.m_82549_(right.m_82490_(-hw)).m_82549_(up.m_82490_(hh)),
                c.m_82549_(right.m_82490_(hw)).m_82549_(up.m_82490_(hh)),
                u0, u1, 1, 0, -1);
        buffers.m_109912_(type);
    }
}
