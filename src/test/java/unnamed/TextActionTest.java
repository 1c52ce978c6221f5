/*
 * Plays an action naming a new music file and checks that it replaces the scene's track.
 */
package unnamed;

import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class TextActionTest {
	@Test
	public void theSceneMusicChangesTrack() throws Exception {
		continueInto("text", scene("field.mid", playsOnce(bytes((byte) 11, "se.mid"))), 32, 32);
		waitFor("the new track", () -> playing(0.5) != null, 3000);
		// -1 is the MMAPI loop count for playing without end.
		assertEquals(-1, loopCount(playing(0.5)));
		assertNull(playing(2.0));
	}
}
