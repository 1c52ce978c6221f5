/*
 * Checks that a timeline runs two objects' pages together, and that the mark after it waits until
 * both have finished.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class LoopEventTest {
	@Test
	public void otherPagesRunSideBySideAndTheNextActionWaitsForThem() throws Exception {
		// This page adds 1 to the score and waits 400 ms before setting variable 1, so it ends
		// after the other page.
		byte[] setsVariable1 = page(bytes((byte) 0), 9, 1, bytes((byte) 18, (byte) 0, (byte) 0, 1), bytes((byte) 9, (short) 400),
				bytes((byte) 8, (byte) 1, (short) 1, (short) 1));
		byte[] setsVariable2 = page(bytes((byte) 0), 9, 1, bytes((byte) 8, (byte) 1, (short) 2, (short) 1));
		continueInto("loop", scene("field.mid", playsOnce(bytes((byte) 20, (byte) 2, (short) 1, (short) 0, (short) 2, (short) 0),
				mark(5)), object("2", 48, 48, 0, setsVariable1), object("3", 64, 48, 0, setsVariable2)), 32, 32);
		Scene scene = GameStage.current.scene;
		// values[0] reaches 5 only after the loop. By then both variables must be 1 and the score
		// 1, so neither page was cut short or played twice.
		waitFor("the action after the loop", () -> scene.values[0] == 5, 5000);
		assertEquals(1, scene.values[1]);
		assertEquals(1, scene.values[2]);
		assertEquals(1, scene.score);
	}
}
