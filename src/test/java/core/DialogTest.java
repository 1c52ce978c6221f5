/*
 * Steps through the new game's opening dialog in name order on one shared game: typing text, a key
 * finishing the page, live switch and variable placeholders, page turns and closing, auto mode,
 * then a portrait shake's swings. What is shown is judged by pixel colours and by counts of
 * near-white pixels in the text rows.
 */
package core;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Scene;
import unnamed.ShakeEffect;

import static core.GameDriver.*;
import static org.junit.Assert.*;

/** The villager's dialog of the new game, a scroll mode box (speak model flags 0), in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogTest {
	static final int BOX = 0x283C78;
	static Scene scene;
	static int cw;

	@BeforeClass
	public static void startNewGame() {
		scene = newGame();
		// The box colour at 230, 230 means the dialog box is drawn.
		waitFor("the dialog", () -> pixel(230, 230) == BOX, 6000);
		// One small system-font glyph width gives the x of the n-th character of a line starting
		// at x 16.
		cw = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth('天');
	}

	static int text() {
		// The count of near-white pixels in the text rows grows with each character drawn.
		return count(0xFFFFFF, 16, 236, 208, 58);
	}

	static int[] region(int x, int y, int w, int h) {
		int[] screen = screen(), part = new int[w * h];
		// Copies the rectangle row by row out of the last shown frame, for comparing one frame
		// with a later one.
		for (int j = 0; j < h; j++) System.arraycopy(screen, (y + j) * MainCanvas.width + x, part, j * w, w);
		return part;
	}

	@Test
	public void a_textAppearsACharacterAtATimeAndAKeyShowsTheRestOfThePage() {
		assertTrue("name", count(0xFFFF00, 16, 218, 100, 16) > 0);
		assertTrue("speak parts", count(0xFFE030, 176, 190, 40, 16) + count(0x30B030, 176, 190, 40, 16) > 0);
		int first = text();
		sleep(300);
		// More white pixels after 300 ms means characters are still appearing.
		assertTrue(text() > first);
		press(FIRE);
		sleep(200);
		int page = text();
		sleep(500);
		// Once FIRE has shown the rest of the page, the count stays the same.
		assertEquals(page, text());
	}

	@Test
	public void b_placeholdersShowASwitchAsOpenOrShutAndAVariablesNumber() {
		// The sixth character of the first line, column 5 from x 16, is the switch placeholder.
		int[] shut = region(16 + 5 * cw, 236, cw, 16);
		scene.flags[0] = true;
		waitFor("開", () -> !Arrays.equals(shut, region(16 + 5 * cw, 236, cw, 16)), 2000);
		// The 8 pixels just left of column 12 are kept to check that the longer number does not
		// shift the text.
		int[] zero = region(16 + 12 * cw, 236, 32, 16), left = region(12 * cw, 236, 8, 16);
		scene.values[0] = 17;
		waitFor("17", () -> !Arrays.equals(zero, region(16 + 12 * cw, 236, 32, 16)), 2000);
		assertArrayEquals("0 starts where 17 does", left, region(12 * cw, 236, 8, 16));
	}

	@Test
	public void c_aKeyTurnsAFullPageAndAtTheEndAKeyClosesTheBox() {
		int page = text();
		press(FIRE);
		// A new page starts typing from nothing, so its count drops below half of the full page.
		waitFor("the next page", () -> text() < page / 2, 2000);
		// The end is reached when the count stays the same over 400 ms.
		waitFor("the end", () -> text() > 0 && text() == textAfter(400), 5000);
		assertEquals(BOX, pixel(230, 230));
		press(FIRE);
		waitFor("the box closed", () -> pixel(230, 230) != BOX, 2000);
	}

	static int textAfter(long ms) {
		sleep(ms);
		return text();
	}

	@Test
	public void d_theRightSoftKeyTurnsOnAutoModeAndTheBoxClosesByItself() {
		waitFor("the dialog again", () -> pixel(230, 230) == BOX, 5000);
		// The auto icon's light colour shows auto mode off; the right soft key turns it dark.
		assertEquals(0x90CAF9, pixel(220, 308));
		press(SOFT_RIGHT);
		waitFor("auto icon on", () -> pixel(220, 308) == 0x1565C0, 2000);
		// the whole text stays a while before the box closes
		waitFor("the end shown", () -> text() > 0 && text() == textAfter(150) && pixel(230, 230) == BOX, 15000);
		waitFor("the box closed by itself", () -> pixel(230, 230) != BOX, 3000);
	}

	@Test
	public void e_aPortraitShakeSwingsOutAndBackAsItDies() {
		ShakeEffect shake = new ShakeEffect();
		shake.start(0, 10, 2, 1, 1);
		int[] swings = new int[6];
		for (int i = 0; i < swings.length; i++) {
			shake.update();
			swings[i] = shake.offsetY;
		}
		assertArrayEquals(new int[] {10, -8, 0, -4, 0, 10}, swings);
	}
}
