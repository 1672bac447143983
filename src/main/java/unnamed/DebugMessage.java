package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed message over its parent screen. It goes back to the parent on a key, or once its time
 * has passed and no slide is running.
 */
public final class DebugMessage extends Screen {
	private String title;
	private String text;
	private Screen parent;
	private int time;
	private long showTime;
	private boolean closing;
	
	public DebugMessage(final String title, final Screen parent) {
		this.title = title;
		this.parent = parent;
		this.text = "";
	}
	
	/**
	 * time is in ms. type 0 is a plain message.
	 */
	public final void show(final String title, final String text, final int time, final int type) {
		this.title = title;
		this.text = text;
		this.time = time;
		this.showTime = System.currentTimeMillis();
	}
	
	public final void draw(final Graphics graphics, final int x) {
		this.parent.draw(graphics, x);
		final int boxWidth = MainCanvas.screenWidth - 16;
		final int boxHeight = MainCanvas.fontHeight * 4 + 8;
		int lineY = MainCanvas.screenHeight - boxHeight >> 1;
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(x + 8, lineY, boxWidth, boxHeight);
		graphics.setColor(0);
		graphics.drawRect(x + 8, lineY, boxWidth - 1, boxHeight - 1);
		graphics.drawString(this.title, x + 12, lineY + 4, 0);
		// The text goes on as many lines as it needs.
		String rest = this.text;
		while (rest.length() > 0) {
			lineY += MainCanvas.fontHeight;
			final String line = TextUtil.wrap(MainCanvas.font, rest, boxWidth - 8);
			graphics.drawString(line, x + 12, lineY + 4, 0);
			rest = rest.substring(Math.max(1, line.length()));
		}
		if (ScreenState.transition == 0 && System.currentTimeMillis() - this.showTime > this.time) {
			this.back();
		}
	}
	
	public final void onKeyPressed(final int action) {
		this.back();
	}
	
	public final void back() {
		if (!this.closing) {
			this.closing = true;
			MainCanvas.setScreen(this.parent, 2);
		}
	}
}
