/*
 * Plays three score actions in one page and checks the score they leave.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class CounterActionTest {
	@Test
	public void theScoreIsSetAddedToAndTakenFrom() throws Exception {
		continueInto("score", scene("field.mid", playsOnce(bytes((byte) 18, (byte) 0, (byte) 2, 40), bytes((byte) 18, (byte) 0, (byte) 0, 7),
				bytes((byte) 18, (byte) 0, (byte) 1, 2))), 32, 32);
		waitFor("the page played", () -> GameStage.current.scene.values[3] == 1, 3000);
		// 45 is 40, then 7 added, then 2 taken away, in play order.
		assertEquals(45, GameStage.current.scene.score);
	}
}
