/*
 * Plays an animation action once on the player and follows a screen pixel through to the
 * animation's last frame. A timeline then starts an object's page that repeats the animation
 * twice. The test checks that the two loops take real time and leave the last frame's colour
 * showing.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class AnimationActionTest {
	/**
	 * Builds the action's bytes from a target and a loop count; the callers pass -2 with one loop
	 * for the player, and 1 with two loops for the object.
	 */
	static byte[] animation(int on, int loops) throws Exception {
		return bytes((byte) 7, (short) on, false, (short) 0, (short) 0, (short) 0, (short) 0, "man", "npc", (byte) 0, (short) loops);
	}

	@Test
	public void itPlaysOnThePlayerToItsLastFrameAndInATimelineRunsItsLoops() throws Exception {
		byte[] loopsTwice = page(bytes((byte) 0), 9, 1, animation(1, 2));
		continueInto("anim", scene("field.mid", playsOnce(animation(-2, 1), mark(1),
				bytes((byte) 20, (byte) 1, (short) 1, (short) 0), mark(2)),
				object("2", 160, 240, 0, loopsTwice)), 32, 32);
		Scene scene = GameStage.current.scene;
		waitFor("the animation on the player", () -> pixel(40, 40) == 0xFFE030, 3000);
		waitFor("its last frame", () -> pixel(40, 40) == 0x30B030, 3000);
		waitFor("the timeline", () -> scene.values[0] == 1, 3000);
		// Timing starts when the timeline's first mark is seen. The next mark needs both loops
		// finished, so at least 800 ms must pass.
		long start = System.currentTimeMillis();
		waitFor("two loops", () -> scene.values[0] == 2, 5000);
		assertTrue(System.currentTimeMillis() - start >= 800);
		assertEquals(0xE02020, pixel(40, 40));
	}
}
