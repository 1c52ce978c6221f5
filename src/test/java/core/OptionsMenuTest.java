/*
 * Opens the options menu from the new game's dialog and tries its items in name order on one
 * shared game: moving and wrapping, saving into a slot, key help, volume, then ending to the
 * title. An item counts as chosen when its screen pixel matches the chosen-frame column of the
 * menu's icon sheet, read from the resources.
 */
package core;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.MusicPlayer;

import static core.GameDriver.*;
import static org.junit.Assert.*;

/** The options menu, opened with the left soft key from the villager's dialog, item by item. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsMenuTest {
	static BufferedImage icons;

	@BeforeClass
	public static void startNewGame() throws Exception {
		icons = ImageIO.read(new File("src/main/resources/images/speak/if_menu.png"));
		newGame();
		waitFor("the dialog", () -> pixel(230, 230) == 0x283C78, 6000);
	}

	// item i of the menu at the screen's bottom left shows its chosen frame
	static boolean chosen(int item) {
		// Items sit 20 pixels apart, from y 230 on screen and from y 10 in the sheet at x 75.
		return pixel(25, 230 + 20 * item) == (icons.getRGB(75, 10 + 20 * item) & 0xFFFFFF);
	}

	static void open(int item) {
		press(SOFT_LEFT);
		// The menu always opens on item 0, so item is reached by that many DOWNs.
		waitFor("the menu", () -> chosen(0), 3000);
		for (int i = 0; i < item; i++) press(DOWN);
	}

	@Test
	public void a_theMenuOpensWrapsAndClosesBackToTheDialog() {
		open(0);
		// UP from item 0 wraps to the last item, 4, and DOWN wraps back to 0.
		press(UP);
		waitFor("item 4", () -> chosen(4), 2000);
		press(DOWN);
		waitFor("item 0", () -> chosen(0), 2000);
		press(SOFT_LEFT);
		waitFor("the dialog alone", () -> !chosen(0) && pixel(230, 230) == 0x283C78, 3000);
	}

	@Test
	public void b_saveWritesTheStageIntoTheFirstSlotThatIsNotTheAutosave() throws Exception {
		open(0);
		// The first FIRE takes Save, the second takes the slot.
		press(FIRE);
		sleep(300);
		press(FIRE);
		// Slot 1 is kept for the autosave, so the save lands in record 2, labelled with the manual
		// prefix and the scene's name.
		waitFor("slot 2 saved", () -> label(2).startsWith("[手動] 草原\n"), 3000);
		DataInputStream slot = new DataInputStream(new ByteArrayInputStream(record("Event", 2)));
		// First byte 1, then past the label, the scene file name "1".
		assertEquals(1, slot.readByte());
		slot.readUTF();
		assertEquals("1", slot.readUTF());
		// Record 3 keeps the empty label written at start.
		assertEquals("（空）", label(3));
		press(SOFT_LEFT);
		waitFor("the dialog alone", () -> !chosen(0) && pixel(230, 230) == 0x283C78, 3000);
	}

	static String label(int id) {
		try {
			DataInputStream slot = new DataInputStream(new ByteArrayInputStream(record("Event", id)));
			slot.readByte();
			// The label is the UTF string after the slot's first byte.
			return slot.readUTF();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void c_keyHelpShowsOverTheMenuUntilFire() {
		// Item 2 is the key help.
		open(2);
		press(FIRE);
		waitFor("the help text", () -> darkText() > 0, 3000);
		press(FIRE);
		waitFor("the dialog alone", () -> darkText() == 0 && pixel(230, 230) == 0x283C78, 3000);
	}

	// text in the help's colour at the top of the screen
	static int darkText() {
		// Counts pixels near the help's dark text colour in the top 100 rows.
		return count(0x312626, 0, 0, MainCanvas.width, 100);
	}

	@Test
	public void d_volumeStepsWrapAndReachTheMusic() {
		// Volume starts at 64 and steps by 16: RIGHT gives 80, then 96, then wraps to 0 instead of
		// 112; LEFT from 0 wraps back to 96.
		assertEquals(64, MusicPlayer.volume);
		open(3);
		press(FIRE);
		sleep(300);
		press(RIGHT);
		assertEquals(80, MusicPlayer.volume);
		press(RIGHT);
		press(RIGHT);
		assertEquals(0, MusicPlayer.volume);
		press(LEFT);
		assertEquals(96, MusicPlayer.volume);
		press(FIRE);
		waitFor("the dialog alone", () -> !chosen(0) && pixel(230, 230) == 0x283C78, 3000);
	}

	@Test
	public void e_endGoesBackToTheTitle() {
		open(0);
		// UP from item 0 wraps to item 4, End.
		press(UP);
		press(FIRE);
		waitFor("the title", () -> pixel(2, 2) == TITLE_COLOR, 3000);
		// The stage left behind is marked finished.
		assertTrue(GameStage.current.finished);
	}
}
