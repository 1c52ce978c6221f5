/*
 * Continues a slot saved while an object was at the third of its three score-adding actions, then
 * checks the restored score, player place and visibility, switch, variable and music.
 */
package core;

import org.junit.Test;

import unnamed.Scene;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class ContinueTest {
	@Test
	public void continueStartsTheSavedSlotChosenWhereItWasSaved() throws Exception {
		start();
		// An object adds 1, 10 and 100 to the score as it loads; the save was made at the third action.
		resource("/file/scene/cont", scene("field.mid", object("1", 96, 64, 0, page(bytes((byte) 0), -2, 1,
				bytes((byte) 18, (byte) 0, (byte) 0, 1), bytes((byte) 18, (byte) 0, (byte) 0, 10),
				bytes((byte) 18, (byte) 0, (byte) 0, 100)))));
		writeSlot(1, save("1", "field.mid", -1, 32, 32, true, 0, 0));
		writeSlot(3, save("cont", "se.mid", 3, 48, 80, false, 1, 7));
		// The slot list is left with the left soft key and entered again; the two DOWNs then move
		// from slot 1 to slot 3.
		chooseTitleOption(1);
		sleep(300);
		press(SOFT_LEFT);
		waitFor("the title menu", () -> pixel(2, 2) == TITLE_COLOR, 3000);
		slide(RIGHT, 1);
		hold(FIRE);
		hold(DOWN);
		hold(DOWN);
		press(FIRE);
		waitFor("the saved scene", () -> GameStage.current != null && GameStage.current.scene != null, 5000);
		Scene scene = GameStage.current.scene;
		// Only the third action's 100 is counted, so the two actions before the save are not run
		// again.
		assertEquals(100, scene.score);
		assertEquals(48, scene.currentEntity.getX());
		assertEquals(80, scene.currentEntity.getY());
		assertFalse(scene.currentEntity.getSprite().visible);
		assertTrue(scene.flags[0]);
		assertEquals(7, scene.values[0]);
		// The started half-second track has loop count -1, so it loops without end.
		assertEquals(-1, loopCount(playing(0.5)));
	}
}
