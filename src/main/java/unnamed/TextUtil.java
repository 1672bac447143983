package unnamed;

import javax.microedition.lcdui.Font;

public final class TextUtil {
	/**
	 * The longest leading part of text that fits in width, or the whole text when it fits.
	 */
	public static String wrap(final Font font, final String text, final int width) {
		int length = text.length();
		while (length > 0 && font.stringWidth(text.substring(0, length)) > width) {
			--length;
		}
		return text.substring(0, length);
	}
}
