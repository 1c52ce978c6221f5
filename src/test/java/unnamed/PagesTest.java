/*
 * Builds five objects whose pages have different conditions on flags and variable 0. It checks
 * which page each object shows, before and after the test sets that variable. One load in the
 * class setup serves both tests, so they share the scene's state and score.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class PagesTest {
	static Scene scene;

	@BeforeClass
	public static void startScene() throws Exception {
		byte[] none = bytes((byte) 0), variable0Is1 = bytes((byte) 1, variableIs(0, 1));
		byte[] flag2 = bytes((byte) 1, (byte) 1, (byte) 2), flag2AndVariable0Is1 = bytes((byte) 2, (byte) 1, (byte) 2, variableIs(0, 1));
		continueInto("pages", scene("field.mid",
				object("1", 48, 48, 0, page(none, 9, 1), page(variable0Is1, 9, 0)),
				object("2", 64, 48, 4, page(none, 9, 0), page(flag2, 9, 1), page(flag2AndVariable0Is1, 9, 0)),
				object("3", 80, 48, 0, page(none, 9, 0), page(flag2, 9, 1)),
				object("4", 96, 48, 0, page(none, -2, 1, bytes((byte) 18, (byte) 0, (byte) 0, 1))),
				// runs every frame, so the game loop activates no object before it again
				object("5", 112, 48, 0, page(none, 2, 1))), 32, 32);
		scene = GameStage.current.scene;
	}

	// the villager's sprite has two frames, the player's one
	static boolean showsVillager(int object) {
		// The frame count tells the two pictures apart, because the pages choose between the
		// villager and the player.
		return scene.objects[object].getSprite().frames.length == 2;
	}

	@Test
	public void theLastPageWhoseConditionsAllHoldIsShown() {
		waitFor("pages chosen", () -> scene.objects[2].getSprite() != null, 3000);
		// With variable 0 still unset, object 1's only page that holds is its first one, so it
		// shows the villager.
		assertTrue(showsVillager(0));
		// Objects 2 and 3 have the same flag-2 page, yet only object 2 shows it, so that flag is
		// held per object.
		assertTrue("own flag 2", showsVillager(1));
		assertFalse("no flag 2", showsVillager(2));
		// Setting variable 0 makes object 1's second page and object 2's third page the last to
		// hold. Both of those show the player picture.
		scene.values[0] = 1;
		waitFor("the variable's pages", () -> !showsVillager(0) && !showsVillager(1), 3000);
		assertFalse(showsVillager(2));
	}

	@Test
	public void theEntryPageRunsOnceAfterLoad() {
		// After 500 ms the entry page's single add has left the score at 1 and has not been
		// repeated.
		sleep(500);
		assertEquals(1, scene.score);
	}
}
