package unnamed;

/**
 * Receives the letter chosen in an InitialSearchBar.
 */
public interface TextListener {
	void onText(String text);
}
