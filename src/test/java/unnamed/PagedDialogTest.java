/*
 * Plays a paged text box and checks it only through pixels. Text appears a little at a time, and
 * fire jumps to the page's end. Down and up then scroll one row each way, and a second fire closes
 * the box.
 */
package unnamed;

import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class PagedDialogTest {
	/**
	 * Counts the white pixels in the box's text area, which grows as characters are typed in.
	 */
	static int text() {
		return count(0xFFFFFF, 16, 236, 208, 58);
	}

	// the arrows at the box's right edge: back a row at the top, on a row at the bottom
	static boolean back() {
		return pixel(226, 219) == 0xF48FB1;
	}

	static boolean on() {
		return pixel(226, 288) == 0xA5D6A7;
	}

	@Test
	public void textFillsThePageFireJumpsToTheEndAndUpAndDownMoveARow() throws Exception {
		continueInto("paged", scene("field.mid", playsOnce(bytes((byte) 1, "story", "1"))), 32, 32);
		waitFor("the box", () -> pixel(230, 230) == 0x283C78, 3000);
		int first = text();
		// After 300 ms typing is still going on, so more white must show.
		sleep(300);
		assertTrue(text() > first);
		press(FIRE);
		// The end mark may show in either of two colours, so a pixel of either one counts.
		waitFor("the end mark", () -> count(0xFFCC80, 16, 236, 224, 58) + count(0xE65100, 16, 236, 224, 58) > 0, 1000);
		assertTrue(on() && !back());
		int top = text();
		press(DOWN);
		waitFor("a row on", () -> back() && text() != top, 2000);
		press(UP);
		waitFor("a row back", () -> !back() && text() == top, 2000);
		press(FIRE);
		waitFor("the box closed", () -> pixel(230, 230) != 0x283C78, 2000);
	}
}
