/*
 * Opens a three-item choice list, moves the cursor, and checks that firing stores index 1.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class ChoiceEventTest {
	@Test
	public void theIndexChosenIsStored() throws Exception {
		continueInto("choice", scene("field.mid", playsOnce(bytes((byte) 14, (short) 1, (byte) 3, "北", "南", "西"))), 32, 32);
		// the list's top border, over the map's wall
		waitFor("the choices", () -> pixel(0, 0) == 0x646464, 3000);
		// From 0, down goes to 1 and then 2, and the third down stays at 2. The final up then
		// lands on 1.
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(UP);
		// Before fire nothing is stored and the page hasn't finished.
		assertEquals(0, GameStage.current.scene.values[3]);
		press(FIRE);
		waitFor("the choice", () -> GameStage.current.scene.values[3] == 1, 3000);
		assertEquals(1, GameStage.current.scene.values[1]);
	}
}
