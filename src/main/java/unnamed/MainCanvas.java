/*
 * Full-screen canvas that turns raw key codes into the app's action codes in the static
 * pendingAction. It forwards key and pointer events to ScreenState.current. All input is dropped
 * while ScreenState.transition is nonzero. While the menu is open, only its own close and confirm
 * handling runs. setScreen only records the next screen and a transition type. Each later paint
 * then calls drawTransition, which advances offsets by slideSpeed and swaps in the new screen when
 * the slide ends. The other state is static and shared: screen size, font, debug key buffer and
 * key timing.
 */
package unnamed;

import com.renren.login.Renren2009;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas {
	public static int screenHeight;
	public static int screenWidth;
	public static int padding;
	public static Font font;
	public static int fontHeight;
	/**
	 * Action code of the latest key press. A pointer release sets it back to -1.
	 */
	public static int pendingAction = -1;
	/**
	 * Set to 1..4 while a direction key is down, and to -1 by keyReleased.
	 */
	public static int lastKeyCode = -1;
	public static long keyPressTime;
	public static boolean pointerDown;
	
	public MainCanvas() {
		super.setFullScreenMode(true);
	}
	
	/**
	 * Action codes are 1..4 for directions, 5 for select, 6 and 7 for the soft keys, 8..17 for
	 * digits 0..9, 18 for *, 19 for #, and 20..22 for other keys. Any unmapped key is passed on as
	 * its raw code.
	 */
	protected final void keyPressed(int key) {
		MainCanvas.pointerDown = false;
		if (ScreenState.transition != 0) {
			return;
		}
		boolean handled = true;
		//方向键在此跳过，由下面的第二个 switch 处理
		switch (key) {
			case -31: 
			case -30: 
			case -4: 
			case -3: 
			case -2: 
			case -1: {
				handled = false;
				break;
			}
			// -7, -22 and 22 all map to 7; -6, -21 and 21 all map to 6.
			case -22:
			case -7:
			case 22: {
				MainCanvas.pendingAction = 7;
				break;
			}
			case -21:
			case -6:
			case 21: {
				MainCanvas.pendingAction = 6;
				break;
			}
			case -11: {
				MainCanvas.pendingAction = 21;
				break;
			}
			case -10: {
				MainCanvas.pendingAction = 22;
				break;
			}
			case -5: {
				MainCanvas.pendingAction = 5;
				break;
			}
			case 8:
			case 99: {
				MainCanvas.pendingAction = 20;
				break;
			}
			case 35: {//#
				MainCanvas.pendingAction = 19;
				// # restarts the debug buffer as "#". If debug mode is already on, it also opens a
				// DebugMessage with DebugState.info() over the current screen.
				DebugState.input.delete(0, DebugState.input.length());
				DebugState.input.append("#");
				if (DebugState.enabled) {
					final DebugMessage debugMessage = new DebugMessage("Debug", ScreenState.current);
					debugMessage.show("Debug", DebugState.info(), 6000, 0);
					Renren2009.showScreen(debugMessage);
					break;
				}
				break;
			}
			case 42: {//*
				if (DebugState.enabled) {
					DebugState.enabled = false;
					GameContext.menu.showToast((byte) 0, "Debug mode was closed...");
				}
				MainCanvas.pendingAction = 18;
				break;
			}
			// Only 0, 5, 8 and 9 (and 103, counted as 5) append to the debug buffer. Other keys
			// leave it unchanged.
			case 48: {
				DebugState.input.append("0");
				MainCanvas.pendingAction = 8;
				break;
			}
			case 49: {
				MainCanvas.pendingAction = 9;
				break;
			}
			case 50: {
				MainCanvas.pendingAction = 10;
				break;
			}
			case 51: {
				MainCanvas.pendingAction = 11;
				break;
			}
			case 52: {
				MainCanvas.pendingAction = 12;
				break;
			}
			case 53:
			case 103: {
				DebugState.input.append("5");
				MainCanvas.pendingAction = 13;
				break;
			}
			case 54: {
				MainCanvas.pendingAction = 14;
				break;
			}
			case 55: {
				MainCanvas.pendingAction = 15;
				break;
			}
			case 56: {
				// For example, # 0 9 0 5 0 8 builds "#090508". Any extra 0, 5, 8 or 9 before the
				// final 8 spoils the match until # is pressed again.
				DebugState.input.append("8");
				//依次按下 #090508 打开调试模式
				if (DebugState.input.toString().equals("#090508")) {
					DebugState.enabled = true;
					DebugState.input.delete(0, DebugState.input.length());
					GameContext.menu.showToast((byte) 0, "Debug mode is opening...");
				}
				MainCanvas.pendingAction = 16;
				break;
			}
			case 57: {
				DebugState.input.append("9");
				MainCanvas.pendingAction = 17;
				break;
			}
			// Unmapped keys pass through unchanged, so screens receive the raw code.
			default: {
				MainCanvas.pendingAction = key;
				break;
			}
		}
		// Runs only for the six direction codes flagged above. Each one records lastKeyCode and
		// keyPressTime along with its action, e.g. -1 or -30 gives 1, and -4 gives 4.
		if (!handled) {
			switch (key) {
				case -31:
				case -2: {
					MainCanvas.lastKeyCode = 2;
					MainCanvas.keyPressTime = System.currentTimeMillis();
					MainCanvas.pendingAction = 2;
					break;
				}
				case -30:
				case -1: {
					MainCanvas.lastKeyCode = 1;
					MainCanvas.keyPressTime = System.currentTimeMillis();
					MainCanvas.pendingAction = 1;
					break;
				}
				case -22: 
				case -7: 
				case 22: {
					MainCanvas.pendingAction = 7;
					break;
				}
				case -21:
				case -6:
				case 21: {
					MainCanvas.pendingAction = 6;
					break;
				}
				case -16: 
				case -8: {
					MainCanvas.pendingAction = 20;
					break;
				}
				case -11: {
					MainCanvas.pendingAction = 21;
					break;
				}
				case -10: {
					MainCanvas.pendingAction = 22;
					break;
				}
				case -5: {
					MainCanvas.pendingAction = 5;
					break;
				}
				case -4: {
					MainCanvas.lastKeyCode = 4;
					MainCanvas.keyPressTime = System.currentTimeMillis();
					MainCanvas.pendingAction = 4;
					break;
				}
				case -3: {
					MainCanvas.lastKeyCode = 3;
					MainCanvas.keyPressTime = System.currentTimeMillis();
					MainCanvas.pendingAction = 3;
					break;
				}
				case 35: {//#
					MainCanvas.pendingAction = 19;
					DebugState.input.delete(0, DebugState.input.length());
					DebugState.input.append("#");
					if (DebugState.enabled) {
						final DebugMessage debugMessage = new DebugMessage("Debug", ScreenState.current);
						debugMessage.show("Debug", DebugState.info(), 6000, 0);
						Renren2009.showScreen(debugMessage);
						break;
					}
					break;
				}
				case 42: {//*
					if (DebugState.enabled) {
						DebugState.enabled = false;
						GameContext.menu.showToast((byte) 0, "Debug mode was closed...");
					}
					MainCanvas.pendingAction = 18;
					break;
				}
				case 48:
				case 109: {
					DebugState.input.append("0");
					MainCanvas.pendingAction = 8;
					break;
				}
				case 49:
				case 114: {
					MainCanvas.pendingAction = 9;
					break;
				}
				case 50:
				case 116: {
					MainCanvas.pendingAction = 10;
					break;
				}
				case 51:
				case 121: {
					MainCanvas.pendingAction = 11;
					break;
				}
				case 52:
				case 102: {
					MainCanvas.pendingAction = 12;
					break;
				}
				case 53:
				case 103: {
					DebugState.input.append("5");
					MainCanvas.pendingAction = 13;
					break;
				}
				case 54:
				case 104: {
					MainCanvas.pendingAction = 14;
					break;
				}
				case 55:
				case 118: {
					MainCanvas.pendingAction = 15;
					break;
				}
				case 56:
				case 98: {
					DebugState.input.append("8");
					if (DebugState.input.toString().equals("#090508")) {
						DebugState.enabled = true;
						DebugState.input.delete(0, DebugState.input.length());
						GameContext.menu.showToast((byte) 0, "Debug mode is opening...");
					}
					MainCanvas.pendingAction = 16;
					break;
				}
				case 57:
				case 110: {
					DebugState.input.append("9");
					MainCanvas.pendingAction = 17;
					break;
				}
				default: {
					MainCanvas.lastKeyCode = (MainCanvas.pendingAction = key);
					break;
				}
			}
		}
		// While the menu is open, the screen never gets the key. Action 6 closes the menu and
		// calls back() on the screen. Action 7 closes it and resets GameState.state to 0, but only
		// when item 1 is selected.
		if (GameContext.menu.isOpen) {
			if (MainCanvas.pendingAction == 6) {
				GameContext.menu.hide();
				ScreenState.current.back();
				return;
			}
			if (MainCanvas.pendingAction == 7 && GameContext.menu.selected() == 1) {
				GameState.state = 0;
				GameContext.menu.hide();
			}
			return;
		}
		ScreenState.current.onKeyPressed(MainCanvas.pendingAction);
	}
	
	/**
	 * Does not look at which key was released. It clears lastKeyCode and passes the latest pressed
	 * action to Screen.releaseKey.
	 */
	protected final void keyReleased(final int key) {
		MainCanvas.lastKeyCode = -1;
		Screen.releaseKey(MainCanvas.pendingAction);
	}
	
	protected final void pointerPressed(final int x, final int y) {
		// Set before the transition check, and cleared by keyPressed, so it tells whether the last
		// input was a touch.
		MainCanvas.pointerDown = true;
		if (ScreenState.transition != 0) {
			return;
		}
		if (GameContext.menu.isOpen) {
			return;
		}
		ScreenState.current.onPointerPressed(x, y);
	}
	
	protected final void pointerDragged(final int x, final int y) {
		if (ScreenState.transition != 0) {
			return;
		}
		if (GameContext.menu.isOpen) {
			return;
		}
		ScreenState.current.onPointerDragged(x, y);
	}
	
	protected final void pointerReleased(final int x, final int y) {
		if (ScreenState.transition != 0) {
			return;
		}
		if (GameContext.menu.isOpen) {
			// With the menu open, only touches in the bottom band of GameContext.menuHeight count.
			if (y < MainCanvas.screenHeight - GameContext.menuHeight) {
				return;
			}
			if (x >= GameContext.menu.buttonX && x < GameContext.menu.buttonX + 50) {
				GameContext.menu.hide();
				ScreenState.current.back();
				return;
			}
			if (x <= GameContext.menu.buttonX + GameContext.menu.buttonWidth && x >= GameContext.menu.buttonX + GameContext.menu.buttonWidth - 50) {
				GameContext.menu.hide();
			}
			return;
		}else {
			ScreenState.current.onPointerReleased(x, y);
			// Reset after forwarding, so a later keyReleased hands -1 to Screen.releaseKey.
			MainCanvas.pendingAction = -1;
		}
	}
	
	/**
	 * Only records the request. 1 slides the current screen off to the left and 2 slides the
	 * incoming one in from the left. The swap happens in drawTransition on later paints.
	 */
	public static void setScreen(final Screen incomingScreen, final int transition) {
		ScreenState.incomingScreen = incomingScreen;
		ScreenState.transition = transition;
	}
	
	protected final void paint(final Graphics graphics) {
		graphics.setFont(MainCanvas.font);
		graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		// For type 1, drawTransition moves offsetX first, then the current screen is drawn on top
		// of the incoming one. For type 2 and idle, the current screen is drawn first and the
		// incoming one covers it.
		if (ScreenState.transition == 1) {
			drawTransition(graphics);
			ScreenState.current.draw(graphics, ScreenState.offsetX);
		}else {
			ScreenState.current.draw(graphics, ScreenState.parallaxOffset);
			drawTransition(graphics);
		}
		// The menu is painted last, so it stays above both screens.
		if (GameContext.menu.isOpen && !Settings.hideMenu) {
			GameContext.menu.draw(graphics);
		}
	}
	
	private static void drawTransition(final Graphics graphics) {
		if (ScreenState.transition == 1) {
			if (ScreenState.incomingScreen != null) {
				// For example, width 240 gives startX = 56. The incoming screen starts 56 px right and
				// moves left at a quarter of slideSpeed. parallaxOffset is clamped at -startX so it
				// stops at x = 0.
				final int startX = (MainCanvas.screenWidth >> 2) - 4;
				ScreenState.incomingScreen.draw(graphics, startX + ScreenState.parallaxOffset);
				if (ScreenState.parallaxOffset <= -startX) {
					ScreenState.parallaxOffset = -startX;
				}else {
					ScreenState.parallaxOffset -= ScreenState.slideSpeed >> 2;
				}
				// For example, width 240 and slideSpeed 40 move offsetX 0, -40, ..., -240 over six
				// paints. The seventh paint swaps screens, and paint then draws the new current
				// one at offset 0.
				if (ScreenState.offsetX > -MainCanvas.screenWidth) {
					ScreenState.offsetX -= ScreenState.slideSpeed;
					return;
				}
				ScreenState.offsetX = 0;
				ScreenState.parallaxOffset = 0;
				ScreenState.transition = 0;
				ScreenState.current = null;
				ScreenState.current = ScreenState.incomingScreen;
				ScreenState.incomingScreen = null;
				return;
			}
		}else if (ScreenState.transition == 2 && ScreenState.incomingScreen != null) {
			// For example, width 240 and speed 40 draw the incoming screen at -240, -200, ...,
			// -40. Each step pushes the old screen 10 px right through parallaxOffset. Once
			// offsetX reaches 200, the screens swap and everything resets to 0.
			ScreenState.incomingScreen.draw(graphics, -MainCanvas.screenWidth + ScreenState.offsetX);
			if (ScreenState.offsetX < MainCanvas.screenWidth - ScreenState.slideSpeed) {
				ScreenState.offsetX += ScreenState.slideSpeed;
				ScreenState.parallaxOffset += ScreenState.slideSpeed >> 2;
				return;
			}
			ScreenState.transition = 0;
			ScreenState.current = null;
			ScreenState.current = ScreenState.incomingScreen;
			ScreenState.incomingScreen = null;
			ScreenState.offsetX = 0;
			ScreenState.parallaxOffset = 0;
		}
	}
	
	protected final void hideNotify() {
		// Paused while the canvas is hidden, cleared in showNotify.
		ActivityState.paused = true;
	}
	
	protected final void showNotify() {
		ActivityState.paused = false;
	}
}
