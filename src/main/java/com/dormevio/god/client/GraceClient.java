package com.dormevio.god.client;

import com.dormevio.god.GodMod;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.events.Mercy;

import java.util.Comparator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side parts of the lightness effect and the all-seeing eye: the
 * mid-air second jump, and the eye decoration drawn over the item, which
 * looks toward the cursor or the nearest monster.
 *
 * <p>The second jump is applied locally; the server is told about it with a
 * {@code DoubleJump} packet.</p>
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class GraceClient {

	/**
	 * Jump key state from the previous tick, so only a fresh press can trigger the second jump.
	 */
	private static boolean jumpWasDown;
	/** One second jump per airtime — re-armed only when the player touches ground. */
	private static boolean usedWings;
	/**
	 * Set once jump is released while airborne, so the key still held from the ground jump cannot
	 * fire the second jump at once.
	 */
	private static boolean armed;
	private static LivingEntity threat;

	@SubscribeEvent
	static void onTick(TickEvent.ClientTickEvent e) {
		// Handles only the END phase, so the work runs once per tick.
		if (e.phase != TickEvent.Phase.END) return;
		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer p = mc.f_91074_;
		if (p == null) {
			// Cleared along with the player so the eye never points at an entity left over from an
			// earlier world.
			threat = null;
			return;
		}
		// The nearest living monster within 16 blocks of the player's box, or null; the item
		// decoration reads it.
		threat = p.m_9236_()
				.m_6443_(Monster.class, p.m_20191_().m_82400_(16), LivingEntity::m_6084_)
				.stream().min(Comparator.comparingDouble(m -> m.m_20280_(p))).orElse(null);

		boolean down = mc.f_91066_.f_92089_.m_90857_();
		if (p.m_20096_()) {
			armed = false;
			usedWings = false;
		} else if (!down) {
			armed = true; // jump released mid-air, so the next press may trigger
		}
		// Fires only on a fresh press that comes after a release in the air, once per airtime,
		// with lightness active and none of the three player-state checks holding.
		if (down && !jumpWasDown && armed && !usedWings
				&& p.m_21023_(GodEffects.LIGHTNESS.get())
				&& !p.m_150110_().f_35935_ && !p.m_20069_() && !p.m_20159_()) {
			usedWings = true;
			Vec3 v = p.m_20184_();
			// Horizontal speed gains 20% and vertical speed is replaced outright, e.g. 0.3 becomes
			// 0.36 while a fall becomes a rise of 0.62.
			p.m_20334_(v.f_82479_ * 1.2, 0.62, v.f_82481_ * 1.2);
			p.f_19789_ = 0;
			for (int i = 0; i < 8; i++)
				mc.f_91073_.m_7106_(GodMod.FEATHER.get(),
						p.m_20185_() + (p.m_217043_().m_188500_() - 0.5), p.m_20186_() + 0.3,
						p.m_20189_() + (p.m_217043_().m_188500_() - 0.5), 0, -0.03, 0);
			mc.f_91073_.m_7785_(p.m_20185_(), p.m_20186_(), p.m_20189_(), GodMod.WINGS.get(),
					SoundSource.PLAYERS, 0.6f, 1.4f, false);
			PacketDistributor.sendToServer(new Mercy.DoubleJump());
		}
		// Recorded last, so the next tick's edge test compares against this tick.
		jumpWasDown = down;
	}

	/**
	 * The eye looks toward the mouse cursor while a screen is open, otherwise
	 * toward the nearest monster. Clamped so it never leaves the 16px slot,
	 * and centred when there is nothing to look at.
	 */
	static void onDecorations(RegisterItemDecorationsEvent e) {
		e.register(GodMod.ALL_SEEING_EYE.get(), (g, font, stack, x, y) -> {
			Minecraft mc = Minecraft.m_91087_();
			int ox = 0, oy = 0;
			if (mc.f_91080_ != null) {
				// under the cursor while a screen owns the mouse
				double mx = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
				double my = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
				double dx = mx - (x + 8), dy = my - (y + 8);
				double len = Math.sqrt(dx * dx + dy * dy);
				// The offset grows one pixel per 6px of distance up to the cap, e.g. 12px right
				// gives 2 and 30px gives 3; under 1px stays centred to avoid dividing by zero.
				ox = len < 1 ? 0 : Mth.m_14045_((int) Math.round(dx / len * Math.min(3, len / 6)), -3, 3);
				oy = len < 1 ? 0 : Mth.m_14045_((int) Math.round(dy / len * Math.min(2, len / 6)), -1, 1);
			} else if (threat != null && mc.f_91074_ != null) {
				// toward the nearest monster, in view-relative degrees
				Vec3 d = threat.m_146892_().m_82546_(mc.f_91074_.m_146892_());
				// Every 20 degrees off the view direction moves the eye one pixel, e.g. 45 degrees
				// rounds 2.25 to 2.
				float side = Mth.m_14177_((float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * Mth.f_144834_) - 90
						- mc.f_91074_.m_146908_());
				float down = (float) -(Mth.m_14136_(d.f_82480_, d.m_165924_()) * Mth.f_144834_)
						- mc.f_91074_.m_146909_();
				ox = Mth.m_14045_(Math.round(side / 20f), -3, 3);
				oy = Mth.m_14045_(Math.round(down / 20f), -1, 1);
			}
			int cx = x + 8 + ox, cy = y + 8 + oy;
			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(0, 0, 200); // above the item
			g.m_280509_(cx - 2, cy - 1, cx + 2, cy + 1, 0xFF2A7FB0);
			g.m_280509_(cx - 1, cy - 2, cx + 1, cy - 1, 0xFF67C4E8);
			g.m_280509_(cx - 1, cy + 1, cx + 1, cy + 2, 0xFF12395A);
			g.m_280509_(cx - 1, cy - 1, cx + 1, cy + 1, 0xFF101820);
			g.m_280509_(cx - 1, cy - 1, cx, cy, 0xFFFFFFFF);          // glint
			g.m_280168_().m_85849_();
			return false;
		});
	}
}
