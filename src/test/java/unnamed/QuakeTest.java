/*
 * Shakes the screen a number of times and checks that the border moves while it shakes. After the
 * quake ends, the canvas translation must be back at 0,0.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;
import core.MainCanvas;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class QuakeTest {
	@Test
	public void theScreenShakesItsNumberOfTimesAndTheQuakeEnds() throws Exception {
		continueInto("quake", scene("field.mid", playsOnce(bytes((byte) 15, (short) 3, (short) 8))), 32, 32);
		// Either corner leaving the border grey shows that the drawing was offset.
		waitFor("the wall border moved", () -> pixel(2, 2) != 0x505050 || pixel(237, 317) != 0x505050, 3000);
		waitFor("the quake ended", () -> GameStage.current.scene.values[3] == 1, 5000);
		// The shake moves the drawing through this translation, so it must be reset or later
		// frames stay shifted.
		assertEquals(0, MainCanvas.graphics.getTranslateX());
		assertEquals(0, MainCanvas.graphics.getTranslateY());
	}
}
