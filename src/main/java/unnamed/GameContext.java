package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Resources shared by the screens. Renren2009 fills them before the first paint.
 */
public final class GameContext {
	/**
	 * 0 is the left end of the search bar, 1 its 16 px middle tile, 2 its right end.
	 */
	public static Image[] images;
	public static MenuBar menu;
	public static int menuHeight;
}
