/*
 * Shows the names from /names.txt as a scrolling list with one highlighted row, above an
 * InitialSearchBar along the bottom. The constructor reads the whole resource byte by byte,
 * decodes it as UTF-8 and keeps each trimmed, non-empty line. Keys 1 and 2, taps and letters
 * chosen in the search bar all go through select. select ignores indexes outside the list and
 * moves top so the selection stays within the visible rows.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 首屏：名单列表，底部是首字母快速检索条
 * Names come from /names.txt, one a line, in UTF-8.
 */
public final class ListScreen extends Screen implements TextListener {
	private Vector names;
	public int selected;
	private int top;//第一行可见的下标
	public int rowHeight;
	private int rowCount;//可见行数
	private InitialSearchBar searchBar;
	
	public ListScreen() {
		this.names = new Vector();
		try {
			final InputStream in = this.getClass().getResourceAsStream("/names.txt");
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				out.write(b);
			}
			in.close();
			final String text = new String(out.toByteArray(), "UTF-8");
			int start = 0;
			// A \r before each \n is removed by the trim in addName, and the text after the last
			// \n is added as well, where addName drops it if it is empty.
			for (int i = text.indexOf('\n'); i != -1; i = text.indexOf('\n', start)) {
				this.addName(text.substring(start, i));
				start = i + 1;
			}
			this.addName(text.substring(start));
		}
		catch (IOException ex) {
			throw new RuntimeException(ex.toString());
		}
		this.searchBar = new InitialSearchBar(MainCanvas.screenHeight);
		this.searchBar.setListener(this);
		this.rowHeight = MainCanvas.fontHeight + 4;
		// The number of whole rows above the bar: a 320 px screen, a 40 px bar and 20 px rows give
		// 14.
		this.rowCount = (MainCanvas.screenHeight - this.searchBar.imageHeight) / this.rowHeight;
	}
	
	private final void addName(final String line) {
		final String name = line.trim();
		if (name.length() > 0) {
			this.names.addElement(name);
		}
	}
	
	public final void draw(final Graphics graphics, final int x) {
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(x, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		for (int i = 0; i < this.rowCount && this.top + i < this.names.size(); ++i) {
			if (this.top + i == this.selected) {
				graphics.setColor(0x3366CC);
				graphics.fillRect(x, i * this.rowHeight, MainCanvas.screenWidth, this.rowHeight);
				graphics.setColor(0xFFFFFF);
			}else {
				graphics.setColor(0);
			}
			graphics.drawString((String) this.names.elementAt(this.top + i), x + 4, i * this.rowHeight + 2, 0);
		}
		this.searchBar.draw(graphics, x);
	}
	
	/**
	 * 1 and 2 move the selection. Every other action may be a letter for the search bar.
	 */
	public final void onKeyPressed(final int action) {
		if (action == 1) {
			this.select(this.selected - 1);
		}else if (action == 2) {
			this.select(this.selected + 1);
		}else {
			this.searchBar.selectLetter(action);
		}
	}
	
	public final void onPointerReleased(final int x, final int y) {
		// Taps on the bar, or on the part row below the last whole row, are ignored. With 20 px
		// rows, y 45 picks top + 2.
		if (y < this.rowCount * this.rowHeight) {
			this.select(this.top + y / this.rowHeight);
		}
	}
	
	/**
	 * Selects the first name whose initial is the letter, in either case.
	 */
	public final void onText(final String text) {
		for (int i = 0; i < this.names.size(); ++i) {
			// Names are never empty, so charAt(0) is in range. Only the name is upper-cased, so a
			// lower-case letter in text matches no name.
			if (Character.toUpperCase(((String) this.names.elementAt(i)).charAt(0)) == text.charAt(0)) {
				this.select(i);
				return;
			}
		}
	}
	
	/**
	 * Indexes outside the list are ignored. The list scrolls to keep the selection in view.
	 */
	private final void select(final int index) {
		if (index < 0 || index >= this.names.size()) {
			return;
		}
		this.selected = index;
		if (this.selected < this.top) {
			this.top = this.selected;
		}else if (this.selected >= this.top + this.rowCount) {
			// With 14 rows, selecting 20 sets top to 7, which puts the selection on the last
			// visible row.
			this.top = this.selected - this.rowCount + 1;
		}
	}
}
