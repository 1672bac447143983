package unnamed;

public final class ActivityState {
	/**
	 * True while the canvas is hidden. Nothing repaints then.
	 */
	public static boolean paused;
}
