package unnamed;

/**
 * The screen on show and the one MainCanvas is sliding in.
 */
public final class ScreenState {
	public static Screen current;
	public static Screen incomingScreen;
	/**
	 * 0 means no transition. 1 and 2 are the slides drawn by MainCanvas.drawTransition.
	 */
	public static int transition;
	/**
	 * Both are x offsets. A slide moves offsetX by slideSpeed and parallaxOffset by a quarter of it.
	 */
	public static int offsetX;
	public static int parallaxOffset;
	/**
	 * Pixels a slide moves each frame.
	 */
	public static int slideSpeed = 40;
}
