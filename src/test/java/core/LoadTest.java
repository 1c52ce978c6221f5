/*
 * Saves the new game's stage from the options menu, changes a variable, then loads: an empty slot
 * leaves the same scene, and the saved slot brings back the saved value and the player's x.
 */
package core;

import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.Scene;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class LoadTest {
	@Test
	public void loadReplacesTheSceneWithASavedSlotButNotAnEmptyOne() {
		Scene played = newGame();
		waitFor("the dialog", () -> pixel(230, 230) == 0x283C78, 6000);
		played.values[1] = 5;
		// Menu, FIRE on Save, FIRE on the first slot that can be written, then the left soft key
		// back to the dialog.
		press(SOFT_LEFT);
		sleep(500);
		press(FIRE);
		sleep(300);
		press(FIRE);
		sleep(300);
		press(SOFT_LEFT);
		sleep(300);
		played.values[1] = 9;
		press(SOFT_LEFT);
		sleep(500);
		// DOWN moves to the second item, Load, and FIRE opens its slot list.
		press(DOWN);
		press(FIRE);
		sleep(300);
		// the first slot is still empty
		press(FIRE);
		sleep(300);
		assertSame(played, GameStage.current.scene);
		press(DOWN);
		press(FIRE);
		waitFor("the saved scene", () -> GameStage.current.scene != played, 3000);
		Scene loaded = GameStage.current.scene;
		assertEquals(5, loaded.values[1]);
		assertEquals(32, loaded.currentEntity.getX());
		// Exactly one started player holds the two-second track after the load.
		assertEquals(1, players().stream().filter(p -> p.getState() == Player.STARTED && seconds(p) == 2.0).count());
	}
}
