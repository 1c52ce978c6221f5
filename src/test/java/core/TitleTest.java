/*
 * Runs one title screen through its tests in name order, each starting where the last one left
 * off: the slots and logo music from start, the blinking prompt, the menu strip sliding both ways,
 * the credits, then the website option, which ends the MIDlet and so comes last.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import static core.GameDriver.*;
import static org.junit.Assert.*;

/** One title screen, visited in order: start, push fire, the menu, credits, then the website. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {
	@BeforeClass
	public static void startGame() {
		start();
	}

	@Test
	public void a_startWritesEmptySlotsAndPlaysTheLogoMusicOnce() throws Exception {
		for (int id = 1; id <= 3; id++) {
			DataInputStream slot = new DataInputStream(new ByteArrayInputStream(record("Event", id)));
			// Slot 1 starts with byte 0 and slots 2 and 3 with 1; all three carry the same empty
			// label.
			assertEquals(id == 1 ? 0 : 1, slot.readByte());
			assertEquals("（空）", slot.readUTF());
		}
		// The logo track is the first player made with a one-second track.
		Player logo = made(1.0).get(0);
		// Its one play used up the loop count, and at its end the player closed itself.
		assertEquals(0, loopCount(logo));
		assertEquals(Player.CLOSED, logo.getState());
	}

	@Test
	public void b_pushPromptBlinksOverLoopingTitleMusic() {
		Player title = playing(1.5);
		assertEquals(-1, loopCount(title));
		int prompt = 0xDDEEFF;
		// One blink: the prompt's spot first differs from the title colour, then shows it again.
		waitFor("prompt shown", () -> pixel(STRIP_X, STRIP_Y) != TITLE_COLOR, 2000);
		waitFor("prompt hidden", () -> pixel(STRIP_X, STRIP_Y) == prompt, 2000);
	}

	@Test
	public void c_fireOpensTheMenuWhoseStripSlidesBothWaysAndWraps() {
		pushFire();
		// LEFT from option 0 wraps to 4; two RIGHTs then wrap back to 0 and move on to 1.
		slide(LEFT, 4);
		slide(RIGHT, 0);
		slide(RIGHT, 1);
	}

	@Test
	public void d_creditsScrollOverTheMapUntilAKey() {
		slide(RIGHT, 2);
		hold(FIRE);
		int grass = 0x8FD46A;
		// The credits draw over the map, so the corner shows grass.
		waitFor("credits over the map", () -> pixel(2, 2) == grass, 3000);
		int firstLine = topTextRow();
		// The topmost black row must rise by more than five pixels.
		waitFor("lines scrolling up", () -> topTextRow() < firstLine - 5, 3000);
		press(FIRE);
		waitFor("the menu again", () -> strip(2), 3000);
		// The title music keeps playing through the credits.
		assertNotNull(playing(1.5));
	}

	// the first row with black text on it
	static int topTextRow() {
		int[] screen = screen();
		// Dividing the pixel index by the screen width gives its row.
		for (int i = 0; i < screen.length; i++) if ((screen[i] & 0xFFFFFF) == 0) return i / MainCanvas.width;
		return MainCanvas.height;
	}

	@Test
	public void e_websiteRequestsTheSiteThenExits() {
		StringBuilder messages = new StringBuilder();
		// The listener gathers the text of each message the emulator shows, where the site request
		// appears.
		Message.addListener((level, title, text, e) -> messages.append(text));
		slide(RIGHT, 3);
		hold(FIRE);
		waitFor("the request", () -> messages.indexOf("http://game.example/") >= 0, 3000);
		waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance, 3000);
	}
}
