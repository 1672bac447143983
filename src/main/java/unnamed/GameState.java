/*
 * A shared int state, which the tests expect to be 0 after the menu's quit toast is confirmed.
 */
package unnamed;

public final class GameState {
	public static int state;
}
