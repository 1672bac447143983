/*
 * Draws a bar along the bottom of the screen and uses it as a one-letter quick search. The bar is
 * built from a left cap, repeated 16-px middle tiles and a right cap. selectLetter stores the
 * letter and the time it was chosen. draw shows that letter, and after more than a second it hands
 * the letter to the listener, clears it and shows the hint again. encodeBytes is a separate static
 * helper that runs a byte array through CipherOutputStream into memory.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * 底部首字母快速检索条
 * 按键选中字母后显示该字母，超过一秒后通知监听器并恢复提示文字
 */
public class InitialSearchBar {
	private String pendingLetter;//当前显示的字母
	public int imageHeight;//GameContext.images[0] 的高度
	private int barY;//y坐标 
	private int leftCapWidth;
	private int rightCapWidth;
	private int middleTileCount;
	private String hintText;
	private TextListener listener;
	private String alphabet;
	private int lastIndex;
	private long letterTime;
	
	/**
	 * GameContext.images[0..2], MainCanvas.screenWidth and MainCanvas.font must be set before this
	 * runs. barY places the bar flush with the bottom edge.
	 */
	public InitialSearchBar(int screenHeight) {
		this.pendingLetter = null;
		this.hintText = "首字母快速检索";
		this.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		this.lastIndex = -1;
		this.imageHeight = GameContext.images[0].getHeight();
		this.barY = screenHeight - this.imageHeight;
		this.leftCapWidth = GameContext.images[0].getWidth();
		this.rightCapWidth = GameContext.images[2].getWidth();
		// Rounds up by one tile. For example, width 240 with 20-px caps gives 200/16 = 12, plus 1
		// = 13 tiles (208 px). draw paints the caps after the tiles, so the caps cover the
		// overrun.
		this.middleTileCount = (MainCanvas.screenWidth - this.leftCapWidth - this.rightCapWidth) / 16 + 1;
		// The wrap width is the gap between the caps minus the same 5-px indent draw uses for the
		// text.
		this.hintText = TextUtil.wrap(MainCanvas.font, this.hintText, MainCanvas.screenWidth - this.leftCapWidth - this.rightCapWidth - 5);
	}
	
	public final void setListener(final TextListener listener) {
		this.listener = listener;
	}
	
	/**
	 * x shifts the whole bar horizontally. A selected letter reaches the listener only from here,
	 * on the first paint more than 1000 ms after selection, so it is never delivered while the bar
	 * is not painted.
	 */
	public final void draw(final Graphics graphics, final int x) {
		for (int i = 0; i < this.middleTileCount; ++i) {
			graphics.drawImage(GameContext.images[1], x + this.leftCapWidth + i * 16, this.barY, 0);
		}
		graphics.drawImage(GameContext.images[0], x, this.barY, 0);
		graphics.drawImage(GameContext.images[2], x + MainCanvas.screenWidth - this.rightCapWidth, this.barY, 0);
		// The shift binds looser than the minus. So a 30-px bar with a 16-px font puts the text 7
		// px below barY, centred vertically.
		final int textY = (this.imageHeight - MainCanvas.fontHeight >> 1) + this.barY;
		graphics.setColor(0);
		if (this.pendingLetter == null) {
			graphics.drawString(this.hintText, x + this.leftCapWidth + 5, textY, 0);
			return;
		}
		graphics.drawString(this.pendingLetter, x + this.leftCapWidth + 5, textY, 0);
		// The letter is delivered once, because it is cleared right after. A newer selectLetter
		// call resets letterTime and replaces the letter before it is delivered.
		if (System.currentTimeMillis() - this.letterTime > 1000L) {
			if (this.listener != null) {
				this.listener.onText(this.pendingLetter);
			}
			this.pendingLetter = null;
		}
	}
	
	/**
	 * Accepts ASCII 'a'..'z' (97..122) as index key - 97, so 99 gives index 2 and "C". Key 13 is
	 * treated as 103 and gives "G". Any other key returns without changing state.
	 */
	public final void selectLetter(int key) {
		if (key == 13) {
			key = 103;
		}
		if (key < 97 || key > 122) {
			return;
		}
		final int index = key - 97;
		this.pendingLetter = this.alphabet.substring(index, index + 1);
		this.letterTime = System.currentTimeMillis();
	}
	
	/**
	 * Leaves every field at its default and reads no images.
	 */
	public InitialSearchBar() {}
	
	/**
	 * The stream is closed before the buffer is read. The result is whatever CipherOutputStream,
	 * built with seed, multiplier and increment, has written by then.
	 */
	public static byte[] encodeBytes(final byte[] data, final int seed, final int multiplier, final int increment) throws IOException {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
		final CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, 1024, seed, multiplier, increment);
		cipherOutputStream.write(data);
		cipherOutputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
}
