package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the app's screens. MainCanvas hands input to ScreenState.current and draws it.
 */
public abstract class Screen {
	/**
	 * x shifts the whole screen horizontally.
	 */
	public abstract void draw(Graphics graphics, int x);
	
	public void onKeyPressed(final int action) {}
	
	public void onKeyReleased(final int action) {}
	
	public void onPointerPressed(final int x, final int y) {}
	
	public void onPointerDragged(final int x, final int y) {}
	
	public void onPointerReleased(final int x, final int y) {}
	
	public void back() {}
	
	public static void releaseKey(final int action) {
		ScreenState.current.onKeyReleased(action);
	}
}
