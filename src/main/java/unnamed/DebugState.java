package unnamed;

/**
 * Debug mode, opened by # 0 9 0 5 0 8 and closed by * (see MainCanvas.keyPressed).
 */
public final class DebugState {
	public static StringBuffer input = new StringBuffer();
	public static boolean enabled;
	
	/**
	 * Free and total memory in KB and the screen size.
	 */
	public static String info() {
		final Runtime runtime = Runtime.getRuntime();
		return "Mem " + (runtime.freeMemory() >> 10) + "/" + (runtime.totalMemory() >> 10) + "KB " + MainCanvas.screenWidth + "x" + MainCanvas.screenHeight;
	}
}
