package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The menu bar at the bottom of the screen. While it is open MainCanvas keeps input from the
 * screen: Back (left soft key, or a tap in its first 50 px) and Close (the last 50 px).
 */
public final class MenuBar {
	public boolean isOpen;
	public int buttonX;
	public int buttonWidth;
	private byte selection;
	private String text;
	
	public MenuBar() {
		this.buttonX = 0;
		this.buttonWidth = MainCanvas.screenWidth;
	}
	
	public final void showToast(final byte selection, final String text) {
		this.selection = selection;
		this.text = text;
		this.isOpen = true;
	}
	
	public final byte selected() {
		return this.selection;
	}
	
	public final void hide() {
		this.isOpen = false;
	}
	
	public final void draw(final Graphics graphics) {
		final int barY = MainCanvas.screenHeight - GameContext.menuHeight;
		graphics.setColor(0x333333);
		graphics.fillRect(0, barY, MainCanvas.screenWidth, GameContext.menuHeight);
		graphics.setColor(0xFFFFFF);
		graphics.drawString(TextUtil.wrap(MainCanvas.font, this.text, MainCanvas.screenWidth - 4), 2, barY + 2, 0);
		final int buttonY = MainCanvas.screenHeight - MainCanvas.fontHeight - 2;
		graphics.drawString("Back", this.buttonX + 2, buttonY, 0);
		graphics.drawString("Close", this.buttonX + this.buttonWidth - 2, buttonY, Graphics.TOP | Graphics.RIGHT);
	}
}
