/*
 * Shows a seven-page guide in its own screen and adds a button to the inventory screen that opens
 * it. Each frame draws the current page. A turn records the old page and sets a flag, so the next
 * frame draws that old page once more, captures it into a texture target, and then draws the new
 * page over it. burn() then redraws the captured old page in 2x2 cells wherever the current mask
 * frame keeps it, with a fire frame on top, until BURN_MS has passed. The page index and the
 * decoded mask are static and shared by every instance.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The guide: a scroll of seven pages, opened from a button in the inventory.
 * Turning a page burns the old one away over the new one.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public class GuideScreen extends Screen {

	private static final ResourceLocation SHEET =
			GodMod.id("textures/gui/scroll.png");
	private static final ResourceLocation ICON =
			GodMod.id("textures/gui/guide_button.png");
	/**
	 * BW and BH doubled (98*2=196, 116*2=232) equal W and H, so the burn cells and the stretched
	 * fire frame cover exactly the panel.
	 */
	private static final int W = 196, H = 232, TEXT_W = 156, TEXT_TOP = 48, LINE = 10;
	private static final int PAGES = 7;
	private static final int INK = 0x3A2412, TITLE = 0x6A1414, FAINT = 0x8A6A48;

	/** Static, so the guide reopens on the last page read. */
	private static int page;

	/** The page being burned away, or -1. */
	private int burning = -1;
	/**
	 * Start of the current burn in the millisecond clock that burn() reads to get its progress.
	 */
	private long burnAt;

	public GuideScreen() {
		super(Component.m_237115_("god.guide.title"));
	}

	/** Plays the parchment sound and opens the guide. */
	public static void open() {
		Minecraft mc = Minecraft.m_91087_();
		mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.PARCHMENT.get(), 1.05f, 0.8f));
		mc.m_91152_(new GuideScreen());
	}

	/**
	 * Centres the panel, e.g. a gui width of 480 gives (480-196)/2 = 142.
	 */
	private int left() { return (f_96543_ - W) / 2; }
	private int top() { return (f_96544_ - H) / 2; }

	private TextureTarget old;
	private boolean grab;

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.m_88315_(g, mouseX, mouseY, partialTick);
		// After a turn, draw the old page once more and capture it for the burn.
		if (grab) {
			drawPage(g, burning, mouseX, mouseY);
			g.m_280262_();
			old = Dread.grabInto(Minecraft.m_91087_(), old);
			grab = false;
		}
		drawPage(g, page, mouseX, mouseY);
		if (burning >= 0) burn(g);
	}

	/**
	 * The page parameter shadows the static field, so this can also draw the page being burned.
	 */
	private void drawPage(GuiGraphics g, int page, int mouseX, int mouseY) {
		int x = left(), y = top();
		g.m_280163_(SHEET, x, y, 0, 0, W, H, 256, 256);

		// title, then the wrapped body text below
		Component head = Component.m_237115_("god.guide." + (page + 1) + ".title");
		g.m_280614_(f_96547_, head, x + (W - f_96547_.m_92852_(head)) / 2, y + 28, TITLE, false);
		List<FormattedCharSequence> lines = f_96547_.m_92923_(
				Component.m_237115_("god.guide." + (page + 1)), TEXT_W);
		for (int i = 0; i < lines.size(); i++)
			g.m_280649_(f_96547_, lines.get(i), x + 20, y + TEXT_TOP + i * LINE, INK, false);

		// Arrows are drawn only where a neighbouring page exists, and each is hovered through the
		// same 18x20 boxes that the click handler tests.
		if (page > 0) arrow(g, "god.guide.prev", x + 24, y + H - 52,
				over(mouseX, mouseY, x + 18, y + H - 56));
		if (page < PAGES - 1) arrow(g, "god.guide.next", x + W - 30, y + H - 52,
				over(mouseX, mouseY, x + W - 36, y + H - 56));
		Component n = Component.m_237110_("god.guide.page", page + 1, PAGES);
		g.m_280614_(f_96547_, n, x + 40, y + H - 52, FAINT, false);
	}

	/** Draws a page arrow at double size, darker while hovered. */
	private void arrow(GuiGraphics g, String key, int x, int y, boolean hot) {
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(x, y - 4, 0);
		g.m_280168_().m_85841_(2, 2, 1);
		g.m_280614_(f_96547_, Component.m_237115_(key), 0, 0, hot ? TITLE : FAINT, false);
		g.m_280168_().m_85849_();
	}

	private static boolean over(double mx, double my, int x, int y) {
		return mx >= x && mx < x + 18 && my >= y && my < y + 20;
	}

	private void turn(int by) {
		// Clamps the target page, e.g. page 6 with by=1 gives min(6, 7) = 6, which equals page, so
		// no burn starts and no sound plays.
		int to = Math.max(0, Math.min(PAGES - 1, page + by));
		if (to == page) return;
		// A turn during a running burn restarts it from the current page with a fresh capture.
		burning = page; burnAt = Util.m_137550_();
		grab = true;
		page = to;
		Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
				GodMod.PAGE_BURN.get(), 0.9f + (float) Math.random() * 0.2f, 0.7f));
	}

	/**
	 * Burn animation sheets: 20 frames in 5 columns of 98x116 cells, drawn
	 * at twice their size over the page.
	 */
	private static final ResourceLocation BURN_MASK =
			GodMod.id("textures/gui/page_burn_mask.png");
	private static final ResourceLocation BURN_FIRE =
			GodMod.id("textures/gui/page_burn_fire.png");
	/**
	 * 20 frames in 5 columns make 4 rows, so a sheet is 490x464, which burn() passes as the
	 * texture size.
	 */
	private static final int BW = 98, BH = 116, FRAMES = 20, FCOLS = 5;

	private static final class Open extends Button {
		Open() {
			// The icon sheet is 40x18: the left half is idle and the right half, at u=20, is shown
			// while hovered.
			super(0, 0, 20, 18, Component.m_237115_("god.guide.button"),
					b -> GuideScreen.open(), f_252438_);
			m_257544_(Tooltip.m_257550_(Component.m_237115_("god.guide.button")));
		}

		@Override
		protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
			g.m_280163_(GuideScreen.ICON, this.m_252754_(), this.m_252907_(),
					this.m_198029_() ? 20 : 0, 0, 20, 18, 40, 18);
		}
	}

	private static Open button;

	@SubscribeEvent
	static void onInit(ScreenEvent.Init.Post e) {
		if (!(e.getScreen() instanceof InventoryScreen)) return;
		// A new button is made on each inventory init, and the static reference lets onRender
		// place it each frame from the inventory's current left and top.
		button = new Open();
		e.addListener(button);
	}

	@SubscribeEvent
	static void onRender(ScreenEvent.Render.Pre e) {
		if (e.getScreen() instanceof InventoryScreen inv && button != null)
			button.m_264152_(inv.getGuiLeft() + 126, inv.getGuiTop() + 61);
	}

	/** Per frame, which cells of the old page are still unburnt; read once from the mask's alpha. */
	private static boolean[][] mask;
	/**
	 * A cell keeps the old page when the mask alpha is above 127. Frame f lies at column f%5 and
	 * row f/5, e.g. frame 7 starts at (196, 116). The result is cached, so the image is decoded
	 * only once.
	 */
	private static boolean[][] mask() {
		if (mask != null) return mask;
		mask = new boolean[FRAMES][BW * BH];
		try (InputStream in = Minecraft.m_91087_().m_91098_().m_215595_(BURN_MASK);
				NativeImage im = NativeImage.m_85058_(in)) {
			for (int f = 0; f < FRAMES; f++)
				for (int y = 0; y < BH; y++)
					for (int x = 0; x < BW; x++)
						mask[f][y * BW + x] = (im.m_84985_(
								(f % FCOLS) * BW + x, (f / FCOLS) * BH + y) >>> 24) > 127;
		} catch (IOException e) {
			// After a read failure every cell is false, so the old page is never redrawn and only
			// the fire frames show.
			for (boolean[] m : mask) Arrays.fill(m, false);
		}
		return mask;
	}

	private static final long BURN_MS = 1150;

	/**
	 * The turn itself: the captured old page is drawn only where the current
	 * mask frame leaves it, with the fire frame on top, until the burn ends.
	 */
	private void burn(GuiGraphics g) {
		// Progress runs from 0 to 1 over BURN_MS. At 575 ms p is 0.5 and the frame is 10, and the
		// min keeps p near 1 on frame 19. With no capture, the burn ends at once.
		float p = (Util.m_137550_() - burnAt) / (float) BURN_MS;
		if (p >= 1 || old == null) { burning = -1; return; }

		int f = Math.min(FRAMES - 1, (int) (p * FRAMES));
		boolean[] m = mask()[f];
		int x0 = left(), y0 = top();
		// Texture coordinates are each cell's screen position as a fraction of the gui-scaled
		// size, so every 2x2 quad samples the same spot of the captured image. v is flipped
		// because the texture rows start at the bottom.
		int sw = g.m_280182_(), sh = g.m_280206_();
		Matrix4f mat = g.m_280168_().m_85850_().m_252922_();
		RenderSystem.m_157427_(GameRenderer::m_172817_);
		RenderSystem.m_157453_(0, old.m_83975_());
		RenderSystem.m_69465_();
		Vtx buf = Vtx.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
		for (int y = 0; y < BH; y++)
			for (int x = 0; x < BW; x++)
				if (m[y * BW + x]) {
					int px = x0 + x * 2, py = y0 + y * 2;
					float u0 = px / (float) sw, u1 = (px + 2) / (float) sw;
					float v0 = 1 - py / (float) sh, v1 = 1 - (py + 2) / (float) sh;
					buf.addVertex(mat, px, py + 2, 0).setUv(u0, v1);
					buf.addVertex(mat, px + 2, py + 2, 0).setUv(u1, v1);
					buf.addVertex(mat, px + 2, py, 0).setUv(u1, v0);
					buf.addVertex(mat, px, py, 0).setUv(u0, v0);
				}
		buf.draw();
		RenderSystem.m_69482_();
		RenderSystem.m_69478_();
		// The fire cell for the same frame is stretched from 98x116 to the full panel.
		g.m_280411_(BURN_FIRE, x0, y0, W, H, (f % FCOLS) * BW, (f / FCOLS) * BH, BW, BH, BW * FCOLS, BH * (FRAMES / FCOLS));
	}

	@Override
	public boolean m_6375_(double mx, double my, int button) {
		int x = left(), y = top();
		// A click on either arrow box turns the page and is consumed. On the first or last page
		// turn() clamps, so the click is still consumed but nothing changes.
		if (over(mx, my, x + 18, y + H - 56)) turn(-1);
		else if (over(mx, my, x + W - 36, y + H - 56)) turn(1);
		else return super.m_6375_(mx, my, button);
		return true;
	}

	public boolean m_6050_(double mx, double my, double dy) {
		// Scrolling up (dy > 0) goes back a page, and any scroll is reported as handled.
		turn(dy > 0 ? -1 : 1);
		return true;
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods) {
		// The left and right arrow keys turn pages, and any other key goes to the normal screen
		// handling.
		if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT) turn(-1);
		else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT) turn(1);
		else return super.m_7933_(key, scan, mods);
		return true;
	}

	/**
	 * Returning false keeps the game running while the guide is open.
	 */
	public boolean m_7043_() { return false; }
}
