/*
 * Shows the altar state from a Sacrifice.AltarOpen: the cost in hearts, a scrollable list of
 * commandments that KarmaSync.client marks broken, and a bar of offerings given toward markAfter.
 * Drawing and clicking recompute refusal() from that record and the local player's health. A left
 * click on a row while nothing is refused sends a Sacrifice.AltarOffer with that row's commandment
 * ordinal, or -1 when the list is empty.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.Sacrifice;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.KarmaSync;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The screen of the altar.
 * 
 * GUI background is a single texture sheet with every image the screen needs, so drawing is
 * copying the right pixels from the sheet.
 */
public class AltarScreen extends Screen {

    private static final ResourceLocation SHEET = GodMod.id("textures/gui/altar.png");
    /**
     * Panel and button sizes in sheet pixels. The highlighted button sits 16 pixels below
     * BUTTON_V, at v 232, and a heart is the 7 by 7 image at u 192 on the button row.
     */
    private static final int W = 220, H = 214, BUTTON_W = 188, BUTTON_H = 16, BUTTON_V = 216, HEART_U = 192;
    /**
     * Four visible rows spaced 18 pixels apart with 16-pixel buttons, leaving a 2-pixel gap.
     */
    private static final int ROWS = 4, ROW = 18, LIST_Y = 86;
    private static final int BAR_Y = 178;

    private static final int CREAM = 0xECD8B8, MUTED = 0xA88A70, DARK_TEXT = 0x2D1F1A, RED = 0xE05050;

    private final Sacrifice.AltarOpen at;
    private final List<Commandment> choices = new ArrayList<>();
    /**
     * Index of the first visible row, kept between 0 and count() - ROWS by the wheel handler.
     */
    private int scroll;

    private AltarScreen(Sacrifice.AltarOpen at) {
        super(Component.m_237115_("god.altar.title"));
        this.at = at;
        // one choice per commandment the client knows is broken
        for (var c : Commandment.values()) {
            // The list is built once; karma that changes while the screen is open doesn't show
            // until it is opened again.
            if (KarmaSync.client.isBroken(c)) {
                choices.add(c);
            }
        }
    }

    public static void open(Sacrifice.AltarOpen at) {
        Minecraft.m_91087_().m_91152_(new AltarScreen(at));
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.ALTAR_OPEN.get(), 1f, 0.7f));
    }

    /**
     * Why the offering would be refused (shown in red), or null when it can be made.
     */
    private Component refusal() {
        // Checks run in order and the first match wins, so a late altar shows the late text even
        // while seconds remain.
        if (at.late()) {
            return Component.m_237115_("god.altar.late");
        }

        if (at.seconds() > 0) {
            return Component.m_237110_("god.altar.wait", at.seconds());
        }
        
        // Health equal to the cost counts as too weak: cost 6 at health 6 is refused. With no
        // client or player, this check is skipped.
        if (f_96541_ != null && f_96541_.f_91074_ != null
                && f_96541_.f_91074_.m_21223_() <= at.cost()) {
            return Component.m_237115_("god.altar.weak");
        }
        
        return null;
    }

    private int count() {
        // At least one, so an empty list still shows one row, the please prompt, whose click sends
        // -1.
        return Math.max(1, choices.size());
    }

    private int left() {
        return (f_96543_ - W) / 2;
    }

    private int top() {
        return (f_96544_ - H) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        int x = left(), y = top();
        g.m_280163_(SHEET, x, y, 0, 0, W, H, 256, 256);
        g.m_280614_(f_96547_, f_96539_,
                x + (W - f_96547_.m_92852_(f_96539_)) / 2, y + 7, CREAM, true);

        g.m_280614_(f_96547_, Component.m_237115_("god.altar.give"), x + 58, y + 38, CREAM, true);
        // One heart per two points of cost, rounded down: cost 7 draws 3 hearts 10 pixels apart.
        for (int k = 0; k < at.cost() / 2; k++) {
            g.m_280163_(SHEET, x + 58 + k * 10, y + 50, HEART_U, BUTTON_V, 7, 7, 256, 256);
        }

        Component refusal = refusal();
        Component prompt = refusal != null ? refusal
                : Component.m_237115_(choices.isEmpty() ? "god.altar.clean" : "god.altar.choose");
        g.m_280614_(f_96547_, prompt, x + 16, y + 74, refusal != null ? RED : MUTED, true);

        int hoveredRow = hovered(mouseX, mouseY);
        for (int i = 0; i < Math.min(ROWS, count()); i++) {
            int index = i + scroll;
            int rowY = y + LIST_Y + i * ROW;
            boolean hot = refusal == null && hoveredRow == index;

            if (refusal != null) {
                // dim the rows while the offering is refused
                RenderSystem.m_157429_(0.55f, 0.5f, 0.5f, 1f);
            }
            g.m_280163_(SHEET, x + 16, rowY, 0, BUTTON_V + (hot ? BUTTON_H : 0),
                    BUTTON_W, BUTTON_H, 256, 256);
            // Resets the tint on every row; otherwise the dim colour would carry into all later
            // drawing.
            RenderSystem.m_157429_(1, 1, 1, 1);

            Component line = choices.isEmpty()
                    ? Component.m_237115_("god.altar.please")
                    : Component.m_237110_("god.altar.redeem", choices.get(index).title());

            int room = BUTTON_W - 24;
            // Text wider than room, 164 pixels, is cut to room minus the ellipsis width and the
            // ellipsis is appended, so the total stays within room.
            String shown = f_96547_.m_92852_(line) <= room ? line.getString()
                    : f_96547_.m_92834_(line.getString(), room - f_96547_.m_92895_("…")) + "…";
            g.m_280056_(f_96547_, shown, x + 34, rowY + 4,
                    hot ? DARK_TEXT : refusal != null ? MUTED : CREAM, !hot);
        }
        if (scroll > 0) {
            g.m_280056_(f_96547_, "▲", x + W - 22, y + LIST_Y - 12, MUTED, true);
        }
        // Shown only when rows remain below. 6 choices at scroll 2 fill rows 2 to 5, and 2 + 4 is
        // not below 6, so no arrow shows.
        if (scroll + ROWS < count()) {
            g.m_280056_(f_96547_, "▼", x + W - 22, y + LIST_Y + ROWS * ROW - 2, MUTED, true);
        }

        // progress toward the mark
        g.m_280614_(f_96547_,
                Component.m_237110_("god.altar.given", at.given(), at.markAfter()),
                x + 16, y + BAR_Y - 11, MUTED, true);
        int barX = x + 16, barW = BUTTON_W;
        // Segments share the bar minus its 2-pixel borders: markAfter 5 gives 184 / 5 = 36 pixels
        // each, drawn 34 wide with a 2-pixel gap.
        int segWidth = (barW - 4) / at.markAfter();
        g.m_280509_(barX, y + BAR_Y, barX + barW, y + BAR_Y + 10, 0xFF1C1310);
        g.m_280509_(barX, y + BAR_Y, barX + barW, y + BAR_Y + 1, 0xFF0E0907);
        g.m_280509_(barX, y + BAR_Y + 9, barX + barW, y + BAR_Y + 10, 0xFF5A3D33);
        for (int k = 0; k < at.markAfter(); k++) {
            int segX = barX + 2 + k * segWidth;
            boolean filled = k < at.given();
            g.m_280509_(segX, y + BAR_Y + 2, segX + segWidth - 2, y + BAR_Y + 8,
                    filled ? 0xFFA8202A : 0xFF2A1612);
            if (filled) {
                // highlight along the top of a filled segment
                g.m_280509_(segX, y + BAR_Y + 2, segX + segWidth - 2, y + BAR_Y + 3, 0xFFE05050);
            }
        }
        // At or past markAfter shows the marked text; exactly one short, for example 4 of 5, shows
        // the warning; otherwise nothing.
        Component warning = at.given() >= at.markAfter() ? Component.m_237115_("god.altar.marked")
                : at.given() == at.markAfter() - 1 ? Component.m_237115_("god.altar.mark")
                : null;
        if (warning != null) {
            g.m_280614_(f_96547_, warning,
                    x + (W - f_96547_.m_92852_(warning)) / 2, y + BAR_Y + 14, RED, true);
        }
    }

    /**
     * Returns a list index, the screen row plus scroll, not the screen row itself; -1 when the
     * pointer is over no row.
     */
    private int hovered(double mouseX, double mouseY) {
        int x = left(), y = top();
        for (int i = 0; i < Math.min(ROWS, count()); i++) {
            int rowY = y + LIST_Y + i * ROW;
            if (mouseX >= x + 16 && mouseX < x + 16 + BUTTON_W
                    && mouseY >= rowY && mouseY < rowY + BUTTON_H) {
                return i + scroll;
            }
        }
        return -1;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double dy) {
        // A positive dy moves scroll one row up. 6 choices allow scroll 0 to 2, and a list of four
        // or fewer keeps it at 0.
        scroll = Mth.m_14045_(scroll - (int) Math.signum(dy), 0, Math.max(0, count() - ROWS));
        return true;
    }

    /**
     * Sends the offering for the clicked row to the server and closes the screen.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int row = hovered(mouseX, mouseY);
        // Refusal is checked again here because dimming the rows alone would not stop a click.
        if (button == 0 && row >= 0 && refusal() == null) {
            PacketDistributor.sendToServer(new Sacrifice.AltarOffer(at.pos(),
                    choices.isEmpty() ? -1 : choices.get(row).ordinal()));
            Minecraft.m_91087_().m_91106_()
                    .m_120367_(SimpleSoundInstance.m_119755_(GodMod.DRIP.get(), 0.8f, 1f));
            m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
