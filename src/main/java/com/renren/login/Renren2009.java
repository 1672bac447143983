/*
 * Starts the app. The first startApp measures the canvas, loads the three search bar images,
 * builds the menu bar and the list screen, and starts a thread that repaints the canvas every 50
 * ms unless ActivityState.paused is set. Later startApp calls only put the canvas back on the
 * display. destroyApp ends the loop by clearing the thread field, which run compares with its own
 * thread on each turn.
 */
package com.renren.login;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ActivityState;
import unnamed.GameContext;
import unnamed.ListScreen;
import unnamed.MainCanvas;
import unnamed.MenuBar;
import unnamed.Screen;
import unnamed.ScreenState;

/**
 * The MIDlet. The first startApp sets up the canvas and its resources and starts the thread that
 * repaints the canvas about every 50 ms while it is shown.
 */
public final class Renren2009 extends MIDlet implements Runnable {
	private MainCanvas canvas;
	private Thread thread;
	
	protected final void startApp() {
		if (this.canvas == null) {
			this.canvas = new MainCanvas();
			// These statics must be set before ListScreen and MenuBar are built, because their
			// constructors read the screen size and font height.
			MainCanvas.screenWidth = this.canvas.getWidth();
			MainCanvas.screenHeight = this.canvas.getHeight();
			MainCanvas.font = Font.getDefaultFont();
			MainCanvas.fontHeight = MainCanvas.font.getHeight();
			try {
				GameContext.images = new Image[] {Image.createImage("/searchbar_left.png"), Image.createImage("/searchbar_middle.png"), Image.createImage("/searchbar_right.png")};
			}
			catch (IOException ex) {
				throw new RuntimeException(ex.toString());
			}
			// Two text lines plus 6 px: a 16 px font gives a 38 px bar.
			GameContext.menuHeight = MainCanvas.fontHeight * 2 + 6;
			GameContext.menu = new MenuBar();
			ScreenState.current = new ListScreen();
			this.thread = new Thread(this);
			this.thread.start();
		}
		Display.getDisplay(this).setCurrent(this.canvas);
	}
	
	protected final void pauseApp() {}
	
	protected final void destroyApp(final boolean unconditional) {
		this.thread = null;
	}
	
	public final void run() {
		while (this.thread == Thread.currentThread()) {
			if (!ActivityState.paused) {
				this.canvas.repaint();
			}
			try {
				Thread.sleep(50L);
			}
			catch (InterruptedException ex) {}
		}
	}
	
	/**
	 * Brings the screen in by slide 1.
	 */
	public static void showScreen(final Screen screen) {
		MainCanvas.setScreen(screen, 1);
	}
}
