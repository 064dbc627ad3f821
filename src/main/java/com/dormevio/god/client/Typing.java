package com.dormevio.god.client;

import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The god's messages type themselves out letter by letter, with a soft blip
 * as each letter appears.  Messages queue, and each finished line is then
 * added to the real chat.
 *
 * The typewriting is a bottom-left overlay, not a chat line; the vanilla
 * chat is raised above it while it is shown.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Typing {
    /** Base letter pace, in letters per second. */
    private static final float LETTERS_PER_S = 22.0f;
    /** Seconds a fully typed line stays before it goes to the chat. */
    private static final float HOLD_S = 0.25f;

    /**
     * `waiting` holds the queued messages. `line` and `text` are the message being typed, or null
     * between messages.
     */
    private static final Deque<Component> waiting = new ArrayDeque<>();
    private static Component line;
    private static String text;
    private static long since;
    private static int ticked;
    /** Rows the vanilla chat stays raised to make room — set each frame by
     *  {@link #renderHud}, read by the chat translation that follows it. */
    private static int lift;

    private Typing() {}

    /** Queue a message for typing. */
    public static void add(Component message) {
        waiting.add(message);
    }

    // --- The typewriting, drawn in our own HUD layer -----------------------

    static void renderHud(GuiGraphics gui, DeltaTracker delta) {
        Minecraft mc = Minecraft.m_91087_();
        // With no message being typed, lift is reset so the chat drops back down.
        if (line == null) {
            lift = 0;
            if (waiting.isEmpty()) return;
            line = waiting.poll();
            text = line.getString();
            since = Util.m_137550_();
            ticked = 0;
        }

        // Timed in wall-clock milliseconds, so the typing pace does not depend on the frame rate.
        float elapsed = (Util.m_137550_() - since) / 1000f;
        // The more lines are waiting, the faster this one types.
        float speed = LETTERS_PER_S * (1 + 2 * waiting.size());
        int shown = Math.min(text.length(), (int) (elapsed * speed));
        // A 44-letter line at 22 letters per second finishes after 2 s, then stays for another
        // 0.25 s.
        if (shown >= text.length() && elapsed > text.length() / speed + HOLD_S) {
            // Finished: the line moves into the real chat.
            mc.f_91065_.m_93076_().m_93785_(line);
            line = null;
            lift = 0;
            return;
        }
        // At most one blip per frame, however many letters appeared. The pitch varies between 0.85
        // and 1.15.
        if (shown > ticked) {
            ticked = shown;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GodMod.TYPE_TICK.get(),
                    0.85f + 0.3f * (float) Math.random(), 0.3f));
        }

        // Rise by whole rows as letters overflow the width.
        Component part = Component.m_237113_(text.substring(0, shown)).m_6270_(line.m_7383_());
        int width = mc.f_91065_.m_93076_().m_93813_();
        List<FormattedCharSequence> rows = mc.f_91062_.m_92923_(part, width);
        // Before the first letter appears the chat is not raised.
        lift = shown == 0 ? 0 : rows.size();

        // lift is already set at this point, so the chat offset stays current even when the HUD is
        // hidden.
        if (mc.f_91066_.f_92062_) return;
        // Rows stack upwards from a fixed baseline 48 px above the bottom, 9 px per row.
        int y = gui.m_280206_() - 48 - (rows.size() - 1) * 9;
        // The background alpha follows the chat background opacity option.
        int back = (int) (255.0 * mc.f_91066_.m_232104_().m_231551_()) << 24;
        gui.m_280509_(0, y - 1, 0 + width + 8, gui.m_280206_() - 48 + 8, back);
        for (FormattedCharSequence row : rows) {
            gui.m_280648_(mc.f_91062_, row, 2, y, 0xffffff);
            y += 9;
        }
    }

    /** Raise the vanilla chat above the typing overlay. */
    @SubscribeEvent
    static void onChat(RenderGuiOverlayEvent.Pre e) {
        // Pre pushes and Post pops under the same test on lift. lift must not change between them,
        // or the pose stack goes out of balance.
        if (lift <= 0 || !e.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        e.getGuiGraphics().m_280168_().m_85836_();
        e.getGuiGraphics().m_280168_().m_252880_(0.0f, -lift * 9, 0.0f);
    }

    @SubscribeEvent
    static void onChatDone(RenderGuiOverlayEvent.Post e) {
        if (lift > 0 && e.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) {
            e.getGuiGraphics().m_280168_().m_85849_();
        }
    }
}
