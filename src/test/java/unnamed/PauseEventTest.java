/*
 * Plays an action that pauses the scene's music and waits until the track no longer plays.
 */
package unnamed;

import org.junit.Test;

import static core.GameDriver.*;

public class PauseEventTest {
	@Test
	public void theSceneMusicPauses() throws Exception {
		continueInto("pause", scene("field.mid", playsOnce(bytes((byte) 16))), 32, 32);
		waitFor("no music", () -> playing(2.0) == null, 3000);
	}
}
