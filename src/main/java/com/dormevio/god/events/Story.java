package com.dormevio.god.events;

import com.dormevio.god.karma.Karma;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The overnight storyline: the nights of days 2, 5 and 9 each turn into an event. */
@Mod.EventBusSubscriber(modid = "god")
public final class Story {
	static final long HELP_DAY = 2;
	static final long WATCH_DAY = 5;
	static final long RITE_DAY = 9;
	/**
	 * These offsets are compared against of(), the position within a 24000 span, so each must lie
	 * between 0 and 23999.
	 */
	private static final long DUSK = 12000;
	private static final long WATCH_FROM = 13000, WATCH_TO = 14000;
	private static final long MIDNIGHT = 18000;
	private static final long RITE_TO = 22500;
	private static final int WATCHED = 1, ENDED = 2;
	/**
	 * Static and shared by the whole server; onStopping resets it so a later server start begins
	 * unfrozen.
	 */
	private static boolean frozen;

	private Story() {
	}

	/**
	 * Integer division, so 48000 to 71999 all count as day 2 (HELP_DAY): 61000 / 24000 = 2.
	 */
	private static long day(Level level) {
		return level.m_46468_() / 24000;
	}

	/**
	 * 61000 % 24000 = 13000, which falls inside the watch window.
	 */
	private static long of(Level level) {
		return level.m_46468_() % 24000;
	}

	/** Whether the help night is under way in the overworld for a player who has not helped yet. */
	public static boolean helpNight(ServerPlayer player) {
		Level level = player.m_9236_();
		return level.m_46472_() == Level.f_46428_ && day(level) == HELP_DAY
				&& of(level) >= DUSK && !Karma.helped(player, false);
	}

	/** A player lying down on the help night is woken up, and the help is called if it is free. */
	@SubscribeEvent
	static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Both phases fire each tick; acting only on END runs this once per tick.
		if (event.phase != TickEvent.Phase.END) return;
		if (!(event.player instanceof ServerPlayer player) || !player.m_5803_()) return;
		if (player.m_36318_() != 5) return;
		if (!helpNight(player)) return;
		// The player is woken in both branches, whether or not the help starts.
		player.m_6145_(true, true);
		if (Help.busy()) {
			player.m_5661_(Component.m_237115_("god.story.no_sleep"), true);
		} else {
			Help.call(player);
		}
	}

	/**
	 * Every ten ticks: stop the daylight cycle while the help night waits, keep players
	 * restless on story nights, and start the watch, the rite and the ending.
	 */
	@SubscribeEvent
	static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		MinecraftServer server = event.getServer();
		ServerLevel level = server.m_129783_();
		if (level.m_46467_() % 10 != 0) return;
		long day = day(level);
		long of = of(level);
		// The first test looks at every player on the server, the second only at players in this
		// level.
		boolean wantFrozen = day == HELP_DAY && (
				server.m_6846_().m_11314_().stream().anyMatch(Help::inside)
						|| (of >= MIDNIGHT - 10 && level.m_6907_().stream()
						.anyMatch(p -> !Karma.helped(p, false))));
		// The game rule is written only when the state flips, not on every check.
		if (wantFrozen != frozen) {
			frozen = wantFrozen;
			level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(!frozen, server);
			// Once the help night is over, skip to the next morning.
			if (!frozen && day == HELP_DAY) {
				// Only reached with day == HELP_DAY, so this always jumps to 72000, the start of
				// day 3. From then on, day is no longer HELP_DAY and the freeze cannot come back.
				level.m_8615_((day + 1) * 24000);
			}
		}
		boolean asleep = frozen
				|| (of >= DUSK && (day == WATCH_DAY || day == RITE_DAY));
		for (ServerPlayer player : level.m_6907_()) {
			if (asleep) {
				player.m_7166_(Stats.f_12988_.m_12902_(Stats.f_12992_));
			}
			// Combined with the ten-tick gate, this message goes out on every fourth check.
			if (frozen && !Karma.helped(player, false) && level.m_46467_() % 40 == 0) {
				player.m_5661_(Component.m_237115_("god.story.moon"), true);
			}
			// Called on each check from 13000 to 14000 until storyDone reports WATCHED for this
			// player.
			if (day == WATCH_DAY && of >= WATCH_FROM && of <= WATCH_TO && !Karma.storyDone(player, WATCHED, true)) {
				SkyWatch.call(player);
			}
			// The window runs from 13000 to 22500, with a call on every twentieth check.
			if (day == RITE_DAY && of >= WATCH_FROM && of <= RITE_TO
					&& !Karma.followerRisen(player) && level.m_46467_() % 200 == 0) {
				Gathering.call(player);
			}
		}
		// Every player on the server gets the ending, not only those in this level.
		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			if (day > RITE_DAY && !Karma.storyDone(player, ENDED, true)) {
				player.m_213846_(Component.m_237115_("god.story.end").m_130938_(style -> style.m_178520_(0xE8C46A)));
				player.m_213846_(Component.m_237115_("god.story.team").m_130938_(style -> style.m_178520_(0x9A8F80).m_131155_(true)));
			}
		}
	}

	/** Nobody sleeps through the watch night, nor the rite night while the follower has not risen. */
	@SubscribeEvent
	static void onSleep(PlayerSleepInBedEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		// A result set by another handler is left untouched.
		if (event.getResultStatus() != null) return;
		Level level = player.m_9236_();
		if (level.m_46472_() != Level.f_46428_ || of(level) < DUSK) return;
		if (day(level) == WATCH_DAY || (day(level) == RITE_DAY && !Karma.followerRisen(player))) {
			event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
			player.m_5661_(Component.m_237115_("god.story.no_sleep"), true);
		}
	}

	@SubscribeEvent
	static void onStopping(ServerStoppingEvent event) {
		// Restores the daylight rule if the server stops mid-freeze.
		if (frozen) {
			event.getServer().m_129783_().m_46469_().m_46170_(GameRules.f_46140_).m_46246_(true, event.getServer());
		}
		frozen = false;
	}
}
