/*
 * Registers a set of neutral-tier events, and keeps two pieces of per-player state between those
 * events and later Forge callbacks. The question event stores an answer deadline that the chat
 * handler or a scheduled timeout consumes, whichever runs first. The note event marks the player,
 * and the next chest they open with room in it receives a written book. Both maps are static,
 * keyed by UUID, and live only in memory.
 */
package com.dormevio.god.events;

import com.dormevio.god.karma.Config;
import com.dormevio.god.karma.Karma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Events the god performs: they come to you, look over your shoulder and ask questions. */
@Mod.EventBusSubscriber(modid = "god")
public final class Watching {
	private static final int ANSWER_TICKS = 600;
	private static final Pattern NO = Pattern.compile(
			"\\b(нет|не знаю|неа|no|nope|idk|dunno|don'?t know)\\b", Pattern.UNICODE_CHARACTER_CLASS);
	private static final Pattern WHO = Pattern.compile("кто ты|кто вы|who are you|who r u", Pattern.UNICODE_CHARACTER_CLASS);
	private static final Pattern YES = Pattern.compile(
			"\\b(да|ага|знаю|конечно|yes|yeah|yep|sure|i know)\\b", Pattern.UNICODE_CHARACTER_CLASS);

	/**
	 * Player UUID to the tick count after which a pending question counts as unanswered; the entry
	 * is removed by the first reply or by the timeout.
	 */
	private static final Map<UUID, Integer> asked = new HashMap<>();
	/**
	 * Players owed a note; an entry stays until a chest with at least one empty slot is opened.
	 */
	private static final Set<UUID> notes = new HashSet<>();

	static void register() {
		Events.add("silhouette", Tier.NEUTRAL, 8,
				p -> p.m_9236_().m_46472_() == Level.f_46428_ && p.m_9236_().m_45527_(p.m_20183_()),
				p -> {
					Events.scene(p, Events.Scene.SILHOUETTE);
					Events.later(p, 160, () -> Karma.say(p, Component.m_237115_("god.say.watching")));
				});
		Events.add("footsteps", Tier.NEUTRAL, 8, p -> Events.scene(p, Events.Scene.STEPS));
		Events.add("peek", Tier.NEUTRAL, 8, p -> Events.scene(p, Events.Scene.PEEK));
		Events.add("whisper", Tier.NEUTRAL, 7, p -> Events.scene(p, Events.Scene.WHISPER));
		Events.add("feathers", Tier.NEUTRAL, 7, p -> Events.scene(p, Events.Scene.FEATHERS));

		// Eligible only when no question is pending: a missing entry reads as 0, and a pending one
		// holds a deadline still ahead of the counter.
		Events.add("question", Tier.NEUTRAL, 6,
				p -> asked.getOrDefault(p.m_20148_(), 0) < p.f_8924_.m_129921_(), Watching::question);
		Events.add("rain", Tier.NEUTRAL, 5,
				p -> p.m_9236_().m_46472_() == Level.f_46428_ && !p.m_9236_().m_46471_(), Watching::rain);
		Events.add("note", Tier.NEUTRAL, 5, p -> !notes.contains(p.m_20148_()), p -> notes.add(p.m_20148_()));
	}

	private static Component tr(String key) {
		return Component.m_237115_("god.event." + key);
	}

	private static void question(ServerPlayer player) {
		Karma.say(player, tr("question"));
		asked.put(player.m_20148_(), player.f_8924_.m_129921_() + ANSWER_TICKS);
		// The timeout removes the entry itself, so a reply that arrived first leaves nothing here
		// and the silence line is skipped.
		Events.later(player, ANSWER_TICKS, () -> {
			if (asked.remove(player.m_20148_()) != null) {
				Karma.say(player, tr("question.silence"));
			}
		});
	}

	/** A pending question is answered by the player's next chat message. */
	@SubscribeEvent
	static void onChat(ServerChatEvent event) {
		ServerPlayer player = event.getPlayer();
		Integer until = asked.remove(player.m_20148_());
		// Removing before checking means a late reply still clears a stale entry.
		if (until == null || until < player.f_8924_.m_129921_()) return;
		String message = event.getRawText().toLowerCase(Locale.ROOT);
		// Order decides overlaps: "who are you?" hits WHO before the question-mark test, and "не
		// знаю" matches NO before YES can match "знаю".
		String answer = Config.blasphemy().matcher(message).find() ? "swear"
				: WHO.matcher(message).find() ? "who"
				: message.contains("?") ? "ask"
				: NO.matcher(message).find() ? "no"
				: YES.matcher(message).find() ? "yes" : "other";
		Events.later(player, 30, () -> Karma.say(player, tr("question." + answer)));
	}

	private static void rain(ServerPlayer player) {
		Karma.say(player, tr("rain"));
		// The three delays run independently, so the command fires at 40 ticks, the weather change
		// at 60 and the follow-up line at 110, despite the listed order.
		Events.later(player, 40, () -> Karma.command(player, "/weather rain",
				Component.m_237115_("commands.weather.set.rain")));
		Events.later(player, 110, () -> Karma.say(player, Component.m_237115_("god.say.why")));
		Events.later(player, 60, () -> player.m_284548_().m_8606_(0, 6000, true, false));
	}

	/** A pending note is dropped into a free slot of the next chest the player opens. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	static void onOpen(PlayerContainerEvent.Open event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (!(event.getContainer() instanceof ChestMenu menu)) return;
		if (!notes.contains(player.m_20148_())) return;
		Container chest = menu.m_39261_();
		List<Integer> free = new ArrayList<>();
		for (int i = 0; i < chest.m_6643_(); i++) {
			if (chest.m_8020_(i).m_41619_()) free.add(i);
		}
		// With no empty slot the player stays in notes, so a later chest gets the note.
		if (free.isEmpty()) return;
		// A random empty slot is picked, e.g. with free slots 3, 9 and 20 a roll of 1 places the
		// book in slot 9.
		chest.m_6836_(free.get(player.m_217043_().m_188503_(free.size())), note(player));
		notes.remove(player.m_20148_());
	}

	private static ItemStack note(ServerPlayer player) {
		// The random roll 0 to 3 picks one of four translated texts.
		Component text = Component.m_237115_("god.note." + player.m_217043_().m_188503_(4))
				.m_130938_(style -> style.m_178520_(0x5A0E0E).m_131150_(Karma.GOD_FONT));
		ItemStack book = new ItemStack(Items.f_42615_);
		CompoundTag tag = book.m_41784_();
		tag.m_128359_("title", "Note");
		tag.m_128359_("author", "?");
		tag.m_128405_("generation", 0);
		ListTag pages = new ListTag();
		// The page is stored as the JSON form of the styled component.
		pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(text)));
		tag.m_128365_("pages", pages);
		tag.m_128379_("resolved", true);
		book.m_41714_(Component.m_237115_("god.note.title").m_130938_(style -> style.m_131155_(false)));
		return book;
	}
}
