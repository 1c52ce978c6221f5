/*
 * Flashes the screen magenta for a time and checks that the centre shows the flash colour, then
 * the map again.
 */
package unnamed;

import org.junit.Test;

import static core.GameDriver.*;

public class FlashEventTest {
	@Test
	public void theScreenFlashesAColourThenShowsTheSceneAgain() throws Exception {
		continueInto("flash", scene("field.mid", playsOnce(bytes((byte) 4, 0xFF00FF, (short) 600))), 32, 32);
		waitFor("the flash", () -> pixel(120, 160) == 0xFF00FF, 3000);
		waitFor("the scene", () -> pixel(120, 160) == 0x8FD46A, 3000);
	}
}
