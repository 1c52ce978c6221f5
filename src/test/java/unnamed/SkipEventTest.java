/*
 * Plays a page that adds to the score, then skips, then adds 1000. It checks that the actions
 * after the skip never play.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class SkipEventTest {
	@Test
	public void theRestOfThePageIsNotPlayed() throws Exception {
		continueInto("skip", scene("field.mid", playsOnce(bytes((byte) 18, (byte) 0, (byte) 0, 1), bytes((byte) 21),
				bytes((byte) 18, (byte) 0, (byte) 0, 1000))), 32, 32);
		Scene scene = GameStage.current.scene;
		waitFor("the page played", () -> scene.score > 3, 3000);
		assertEquals(0, scene.score % 1000 / 100);
		// values[3] stays 0, so the end of the page is never reached.
		assertEquals(0, scene.values[3]);
	}
}
