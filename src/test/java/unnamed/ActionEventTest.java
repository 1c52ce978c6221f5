/*
 * Checks that one page's actions set a flag and a variable, and that the object then shows a
 * second page whose condition tests variable 2 for 3.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class ActionEventTest {
	@Test
	public void aSwitchAndAVariableAreSetAndThePageReadingItTakesOver() throws Exception {
		continueInto("action", scene("field.mid", object("1", 96, 64, 0,
				page(bytes((byte) 0), 2, 1, bytes((byte) 8, (byte) 0, (short) 1, (short) 1), bytes((byte) 8, (byte) 1, (short) 2, (short) 3)),
				page(bytes((byte) 1, variableIs(2, 3)), 9, 0))), 32, 32);
		Scene scene = GameStage.current.scene;
		// A single frame is the player's picture, so the object has switched from its first page
		// to the one that reads the variable.
		waitFor("the player's picture on the object", () -> scene.objects[0].getSprite() != null
				&& scene.objects[0].getSprite().frames.length == 1, 3000);
		assertTrue(scene.flags[1]);
		assertEquals(3, scene.values[2]);
	}
}
