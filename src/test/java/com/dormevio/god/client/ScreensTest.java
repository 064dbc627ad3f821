/*
 * Works the mod's screens with simulated input fed to the client's mouse and keyboard handlers,
 * and reads private fields by reflection. The first test opens the commandments and scroll screens
 * by using their items and closes each with Escape. The second opens the guide from a button on
 * the inventory screen and turns pages with arrows, keys and the wheel while its burn animation
 * runs. The third lists broken commandments at the altar, scrolls, and clicks a row to offer.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.KarmaSync;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreensTest {

    private static final Minecraft MC = Game.client();

    /**
     * Reads a declared field of owner on the object of, or a static field when of is null.
     */
    private static Object field(Class<?> owner, Object of, String name) {
        try {
            var f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cursor moves to a GUI point (the window has twice as many pixels) and presses there. */
    private static void click(double x, double y) {
        // Window coordinates are GUI coordinates doubled.
        MC.f_91067_.m_91561_(0, x * 2, y * 2);
        // Button 0 with action 1 is a left press; no release is sent.
        MC.f_91067_.m_91530_(0, 0, 1, 0);
    }

    private static void key(int key) {
        // Sends a key press (action 1) with scancode and modifiers 0.
        MC.f_91068_.m_90893_(0, key, 0, 1, 0);
    }

    private static int page() {
        // page is static, so it survives between guide screens; the guide test first walks it back
        // to 0.
        return (int) field(GuideScreen.class, null, "page");
    }

    @Test
    void theCommandmentsAndTheScrollOpenFromTheirItemsAndCloseOnEscape() {
        GodMod.COMMANDMENTS.get().m_7203_(MC.f_91073_, MC.f_91074_, InteractionHand.MAIN_HAND);
        assertInstanceOf(CommandmentsScreen.class, MC.f_91080_);
        // Puts the cursor over the first entry: 150 - 30 left of centre and 96 - 40 above it,
        // doubled for the window.
        MC.f_91067_.m_91561_(0, (MC.f_91080_.f_96543_ / 2 - 150 + 30) * 2, (MC.f_91080_.f_96544_ / 2 - 96 + 40) * 2);
        Game.ticks(2);   // frames, one with the hovered entry's tooltip
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(MC.f_91080_);

        GodMod.SCROLL_OF_LIFE.get().m_7203_(MC.f_91073_, MC.f_91074_, InteractionHand.MAIN_HAND);
        assertInstanceOf(ScrollScreen.class, MC.f_91080_);
        Game.ticks(1);
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(MC.f_91080_);
    }

    @Test
    void theGuideOpensFromTheInventoryAndTurnsItsSevenPages() {
        MC.m_91152_(new InventoryScreen(MC.f_91074_));
        Game.ticks(1);
        // The guide button is recognised as a widget whose class is nested in GuideScreen.
        Button open = (Button) MC.f_91080_.m_6702_().stream().filter(l -> l.getClass().getEnclosingClass() == GuideScreen.class)
                .findFirst().orElseThrow();
        // Clicks 10 right and 9 down from the button's corner, inside it.
        click(open.m_252754_() + 10, open.m_252907_() + 9);
        GuideScreen guide = assertInstanceOf(GuideScreen.class, MC.f_91080_);

        // Seven presses of left reach page 0 from any page, since the highest is 6.
        for (int i = 0; i < 7; i++) key(GLFW.GLFW_KEY_LEFT);
        assertEquals(0, page());
        // The guide is 196 by 232 and centred; the next arrow is 30 in from the right and 50 up
        // from the bottom.
        int x = (guide.f_96543_ - 196) / 2, y = (guide.f_96544_ - 232) / 2;
        click(x + 196 - 30, y + 232 - 50);                // the next arrow
        assertEquals(1, page());
        // burning is 0 right after the turn and -1 once the animation ends.
        assertEquals(0, (int) field(GuideScreen.class, guide, "burning"), "the old page burns away");
        Client.play(5);
        boolean[][] mask = (boolean[][]) field(GuideScreen.class, null, "mask");
        assertNotNull(mask, "the burn reads its mask");
        // The mask has 20 rows.
        assertEquals(20, mask.length);
        MC.f_91067_.m_91526_(0, 0, -1);                     // the wheel, down
        key(GLFW.GLFW_KEY_RIGHT);
        // One wheel step down and one right key each turn a page: 1, then 2, then 3.
        assertEquals(3, page());
        for (int i = 0; i < 6; i++) key(GLFW.GLFW_KEY_RIGHT);
        // Six more presses would reach 9 but the page stops at 6.
        assertEquals(6, page(), "seven pages");
        MC.f_91067_.m_91526_(0, 0, 1);
        click(x + 20, y + 232 - 50);                       // the previous arrow
        // Wheel up and the previous arrow each go back one page: 6, then 5, then 4.
        assertEquals(4, page());
        Client.play(25);
        assertEquals(-1, (int) field(GuideScreen.class, guide, "burning"), "the burn ends");
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(MC.f_91080_);
    }

    @Test
    void theAltarListsTheBrokenCommandmentsAndAClickOffers() {
        Game.type("/karma Dev forgive");
        Commandment[] all = Commandment.values();
        // Breaks the first six commandments in declaration order.
        for (int i = 0; i < 6; i++) Game.type("/karma Dev break " + all[i].name().toLowerCase());
        BlockPos altar = Game.dev().m_20183_().m_7918_(2, 0, 0);
        Game.dev().m_9236_().m_46597_(altar, HolyBlocks.SACRIFICE_ALTAR.get().m_49966_());
        // Calls the altar's use directly, as a click on its top face.
        HolyBlocks.SACRIFICE_ALTAR.get().m_6227_(Game.dev().m_9236_().m_8055_(altar), Game.dev().m_9236_(), altar, Game.dev(),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(altar), Direction.UP, altar, false));
        Game.ticks(1);
        AltarScreen screen = assertInstanceOf(AltarScreen.class, MC.f_91080_);
        assertEquals(6, ((java.util.List<?>) field(AltarScreen.class, screen, "choices")).size());

        // The altar screen is 220 by 214 and centred.
        int x = (screen.f_96543_ - 220) / 2, y = (screen.f_96544_ - 214) / 2;
        MC.f_91067_.m_91561_(0, (x + 40) * 2, (y + 90) * 2);
        for (int i = 0; i < 3; i++) MC.f_91067_.m_91526_(0, 0, -1);
        // Three wheel steps give 2, not 3: six rows with four shown leave a scroll of at most 6 -
        // 4 = 2.
        assertEquals(2, (int) field(AltarScreen.class, screen, "scroll"), "four rows shown of six");
        Game.ticks(1);
        // Rows start at y + 86 and are 18 apart; + 4 lands inside the second shown row, which with
        // scroll 2 is the list's index 3.
        click(x + 40, y + 86 + 18 + 4);                  // the second row shown: the fourth broken one
        assertNull(MC.f_91080_);
        Game.ticks(2);
        assertFalse(KarmaSync.client.isBroken(all[3]), "the offering redeemed " + all[3]);
        // Only the clicked entry is redeemed; the one before it stays broken.
        assertTrue(KarmaSync.client.isBroken(all[2]));
        Game.type("/karma Dev forgive");
    }
}
