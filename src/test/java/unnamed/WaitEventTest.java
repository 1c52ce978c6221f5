/*
 * Sets a mark before and after an 800 ms wait and checks the time between the two marks.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class WaitEventTest {
	@Test
	public void theWaitLastsItsTime() throws Exception {
		continueInto("wait", scene("field.mid", playsOnce(mark(1), bytes((byte) 9, (short) 800), mark(2))), 32, 32);
		Scene scene = GameStage.current.scene;
		waitFor("the wait", () -> scene.values[0] == 1, 3000);
		long start = System.currentTimeMillis();
		waitFor("its end", () -> scene.values[0] == 2, 3000);
		// The first mark may be noticed late by polling, so the bound is 700 rather than 800.
		assertTrue(System.currentTimeMillis() - start >= 700);
	}
}
