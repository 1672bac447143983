/*
 * Runs the MIDlet once per class in a headless emulator. Before each test it waits for any slide
 * to end, hides the menu, clears debug mode and installs a fresh ListScreen as the current screen.
 * Tests press and release key codes on the canvas, tap it, and paint it into an image to read
 * pixel colours and count dark pixels in the search bar. Several checks poll with waitFor, because
 * search bar choices and slides only move on as the repaint thread draws frames.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.renren.login.Renren2009;

/**
 * Starts the real MIDlet headless once and drives its canvas as the emulator would.
 */
public class MainCanvasTest {
	private static MainCanvas canvas;
	private ListScreen list;

	@BeforeClass
	public static void start() {
		Headless.main(new String[] {"--appclassloader", "system", "com.renren.login.Renren2009"});
		// Waits until the MIDlet exists and startApp has made the canvas current.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
		canvas = (MainCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		assertTrue(ScreenState.current instanceof ListScreen);
	}

	@Before
	public void reset() {
		// This keeps a slide left from the previous test from replacing the fresh list after it is
		// installed.
		waitFor(() -> ScreenState.transition == 0);
		GameContext.menu.hide();
		DebugState.enabled = false;
		list = new ListScreen();
		ScreenState.current = list;
	}

	private static void waitFor(BooleanSupplier condition) {
		// Spins with yield until the condition holds, and fails after 5 seconds.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

	private static int[] paint() {
		Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
		// Painting straight into an off-screen image makes the pixel reads independent of the
		// repaint thread.
		canvas.paint(image.getGraphics());
		int[] rgb = new int[MainCanvas.screenWidth * MainCanvas.screenHeight];
		image.getRGB(rgb, 0, MainCanvas.screenWidth, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		return rgb;
	}

	private static int pixel(int[] rgb, int x, int y) {
		return rgb[y * MainCanvas.screenWidth + x] & 0xFFFFFF;
	}

	/** Dark pixels in the search bar: the hint text has many more than one letter. */
	private static int barInk() {
		int[] rgb = paint();
		int ink = 0;
		// Starts at the first row covered by the bar image and counts a pixel as ink when its blue
		// byte is below 0x80.
		for (int i = (MainCanvas.screenHeight - GameContext.images[0].getHeight()) * MainCanvas.screenWidth; i < rgb.length; i++) {
			ink += (rgb[i] & 0xFF) < 0x80 ? 1 : 0;
		}
		return ink;
	}

	private void keys(int... codes) {
		for (int code : codes) {
			canvas.keyPressed(code);
			canvas.keyReleased(code);
		}
	}

	@Test
	public void startPaintsListAndSearchBarHint() {
		int[] rgb = paint();
		// Row 0 is the selected colour, row 1 is white and the bottom row is the bar's grey.
		assertEquals(0x3366CC, pixel(rgb, 1, 1));
		assertEquals(0xFFFFFF, pixel(rgb, 1, list.rowHeight + 1));
		assertEquals(0xD8D8D8, pixel(rgb, 1, MainCanvas.screenHeight - 1));
		assertTrue(barInk() > 100);
	}

	@Test
	public void upAndDownMoveAndScrollTheSelection() {
		// Here -1 moves up and -2 moves down. Up at index 0 is ignored.
		keys(-1);
		assertEquals(0, list.selected);
		keys(-2, -2);
		assertEquals(2, list.selected);
		keys(-1);
		assertEquals(1, list.selected);
		// Starting from 1, rows presses of down end at rows + 1. With 14 rows that is selection 15
		// and top 2, so the highlight sits on visible row 13.
		int rows = (MainCanvas.screenHeight - GameContext.images[0].getHeight()) / list.rowHeight;
		for (int i = 0; i < rows; i++) {
			keys(-2);
		}
		assertEquals(0x3366CC, pixel(paint(), 1, (rows - 1) * list.rowHeight + 1));
	}

	@Test
	public void letterKeysSearchByInitial() {
		int hint = barInk();
		// A digit picks no letter, so the hint stays. A letter shows less ink than the hint until
		// it is applied, and then the hint returns.
		keys('1');
		assertEquals(hint, barInk());
		keys('m');
		assertTrue(barInk() < hint);
		waitFor(() -> list.selected == 8);
		assertEquals(hint, barInk());
		keys('g');
		waitFor(() -> list.selected == 5);
		// No initial matches, so the hint returns while the selection stays at 5.
		keys('x');
		waitFor(() -> barInk() == hint);
		assertEquals(5, list.selected);
	}

	@Test
	public void tapSelectsARow() {
		canvas.pointerReleased(10, 3 * list.rowHeight + 2);
		assertEquals(3, list.selected);
		// A tap on the search bar leaves the selection alone.
		canvas.pointerReleased(10, MainCanvas.screenHeight - 2);
		assertEquals(3, list.selected);
	}

	@Test
	public void nothingRepaintsWhileHidden() throws InterruptedException {
		// While the canvas is hidden no frame is drawn, so the letter is not applied until
		// showNotify.
		canvas.hideNotify();
		keys('m');
		Thread.sleep(1300);
		assertEquals(0, list.selected);
		canvas.showNotify();
		waitFor(() -> list.selected == 8);
	}

	@Test
	public void debugCodeOpensDebugMode() {
		// One wrong final digit leaves debug mode and the menu untouched.
		keys('#', '0', '9', '0', '5', '0', '9');
		assertFalse(DebugState.enabled);
		assertFalse(GameContext.menu.isOpen);
		keys('#', '0', '9', '0', '5', '0', '8');
		assertTrue(DebugState.enabled);
		assertTrue(GameContext.menu.isOpen);
	}

	@Test
	public void poundShowsDebugInfoAndGoesBack() {
		DebugState.enabled = true;
		// The selection of 2 survives the trip to the message and back, because the same list
		// object is restored.
		keys(-2, -2);
		keys('#');
		waitFor(() -> ScreenState.current instanceof DebugMessage && ScreenState.transition == 0);
		keys(-5);
		waitFor(() -> ScreenState.current == list && ScreenState.transition == 0);
		assertEquals(2, list.selected);
		DebugMessage message = new DebugMessage("Debug", list);
		// A 300 ms message returns to its parent without a key once its slide has ended.
		message.show("Debug", DebugState.info(), 300, 0);
		Renren2009.showScreen(message);
		waitFor(() -> ScreenState.current == message);
		waitFor(() -> ScreenState.current == list);
	}

	@Test
	public void starClosesDebugMode() {
		DebugState.enabled = true;
		keys('*');
		assertFalse(DebugState.enabled);
		assertTrue(GameContext.menu.isOpen);
	}

	@Test
	public void openMenuBarTakesTheInput() {
		DebugMessage message = new DebugMessage("Debug", list);
		// 60 s keeps the message from closing itself during the test.
		message.show("Debug", "", 60000, 0);
		ScreenState.current = message;
		GameContext.menu.showToast((byte) 0, "toast");
		int barTop = MainCanvas.screenHeight - GameContext.menuHeight;
		assertEquals(0x333333, pixel(paint(), MainCanvas.screenWidth / 2, barTop + 1));
		Settings.hideMenu = true;
		assertNotEquals(0x333333, pixel(paint(), MainCanvas.screenWidth / 2, barTop + 1));
		Settings.hideMenu = false;
		GameState.state = 3;
		// With toast 0 open, down and -7 leave the menu open. A tap just above the bar does the
		// same.
		keys(-2, -7);
		assertTrue(GameContext.menu.isOpen);
		canvas.pointerReleased(MainCanvas.screenWidth / 2, barTop - 1);
		assertTrue(GameContext.menu.isOpen);
		// A tap in the last 50 px of the bar closes the menu without leaving the message.
		canvas.pointerReleased(MainCanvas.screenWidth - 10, barTop + 1);
		assertFalse(GameContext.menu.isOpen);
		assertSame(message, ScreenState.current);
		GameContext.menu.showToast((byte) 1, "quit?");
		// On toast 1, -7 closes the menu and resets GameState.state to 0.
		keys(-7);
		assertFalse(GameContext.menu.isOpen);
		assertEquals(0, GameState.state);
		GameContext.menu.showToast((byte) 0, "toast");
		// A tap in the first 50 px is Back: the menu closes and the message slides back to the
		// list.
		canvas.pointerReleased(10, barTop + 1);
		assertFalse(GameContext.menu.isOpen);
		waitFor(() -> ScreenState.current == list && ScreenState.transition == 0);
		DebugMessage message2 = new DebugMessage("Debug", list);
		message2.show("Debug", "", 60000, 0);
		ScreenState.current = message2;
		GameContext.menu.showToast((byte) 0, "toast");
		// The left soft key does the same as a tap on Back.
		keys(-6);
		assertFalse(GameContext.menu.isOpen);
		waitFor(() -> ScreenState.current == list);
	}
}
