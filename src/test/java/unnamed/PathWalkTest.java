/*
 * Walks the player round a wall, then asks for a walk onto the wall, then asks for a straight
 * walk. It checks the route taken, that no walk starts for the wall, and where each walk ends.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class PathWalkTest {
	/**
	 * Wraps one step to x, y as a move track on the player. The test passes kind 0 for the walks
	 * round the wall and 1 for the straight one.
	 */
	static byte[] walk(int x, int y, int kind) throws Exception {
		return bytes((byte) 6, (short) -2, (byte) 0, (short) 160, (short) 1, bytes((byte) 4, (short) x, (short) y, (byte) kind));
	}

	@Test
	public void aWalkGoesRoundTheWallCellByCellAndNoneStartsForAWall() throws Exception {
		byte[] pause = bytes((byte) 9, (short) 500);
		// from the left of the wall down column 10 to its right, then onto the wall, then straight
		continueInto("path", scene("field.mid", playsOnce(walk(176, 32, 0), mark(1), pause, walk(160, 32, 0), mark(2), pause, walk(208, 80, 1))), 144, 32);
		Scene scene = GameStage.current.scene;
		Sprite2 player = scene.currentEntity.getSprite();
		// A one-element array lets the lambda record that some polled frame went below the wall.
		boolean[] belowTheWall = {false};
		waitFor("the goal", () -> {
			// In every polled frame the player must stay out of the wall's column above its
			// bottom.
			assertFalse("on the wall at " + player.x + "," + player.y, player.x > 144 && player.x < 176 && player.y < 21 * 16);
			// The wall ends at row 20, so a route round it must reach y 336 (21 times 16) at some
			// point.
			belowTheWall[0] |= player.y >= 21 * 16;
			return scene.values[0] == 1;
		}, 10000);
		assertTrue(belowTheWall[0]);
		assertEquals(176, player.x);
		assertEquals(32, player.y);
		// No walk starts for the wall cell, so x stays at 176.
		waitFor("no walk onto the wall", () -> scene.values[0] == 2, 3000);
		assertEquals(176, player.x);
		waitFor("the straight walk", () -> scene.values[3] == 1, 3000);
		// A straight walk is allowed a few pixels of slack at its end.
		assertEquals(208, player.x, 6);
		assertEquals(80, player.y, 9);
	}
}
