package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class ScriptTrackTest {
	@Test
	public void stepsMoveStraightAndDiagonallyRepeatWaitAndSetTheAnimation() throws Exception {
		byte[] moves = bytes((byte) 6, (short) -2, (byte) 0, (short) 64, (short) 2, bytes((byte) 0, (byte) 3, (short) 16),
				bytes((byte) 0, (byte) 7, (short) 16));
		byte[] repeats = bytes((byte) 6, (short) -2, (byte) 0, (short) 64, (short) 3, bytes((byte) 2, (byte) 1, (byte) 3, false),
				bytes((byte) 3, (short) 300), bytes((byte) 1, (byte) 2));
		byte[] onObject = bytes((byte) 6, (short) 1, (byte) 0, (short) 64, (short) 2, bytes((byte) 2, (byte) 1, (byte) 2, false),
				bytes((byte) 0, (byte) 1, (short) 16));
		continueInto("track", scene("field.mid", playsOnce(mark(1), moves, mark(2), repeats, mark(3), onObject),
				object("2", 48, 48, 0, page(bytes((byte) 0), 9, 0))), 32, 32);
		Scene scene = GameStage.current.scene;
		waitFor("the start", () -> scene.values[0] == 1, 3000);
		// the player's 16x16 from x 32 slides: some frame shows it past 32 and short of 48
		waitFor("the player part of the way", () -> {
			int[] frame = screen();
			return pixel(frame, 48, 40) == 0xE02020 && pixel(frame, 63, 40) != 0xE02020;
		}, 3000);
		waitFor("the moves", () -> scene.values[0] == 2, 3000);
		long start = System.currentTimeMillis();
		// three whole plays of the player's 200 ms animation, then 300 ms
		waitFor("the repeats", () -> scene.values[0] == 3, 5000);
		assertTrue(System.currentTimeMillis() - start >= 850);
		// 16 to the right, then 16 down and right on the diagonal: 11 each way
		assertEquals(59, scene.currentEntity.getX());
		assertEquals(43, scene.currentEntity.getY());
		assertEquals(2, scene.currentEntity.getSprite().animIndex);
		start = System.currentTimeMillis();
		// two whole plays on the object, which its own drawing doesn't hurry, then a 250 ms step
		waitFor("the end", () -> scene.values[3] == 1, 5000);
		assertTrue(System.currentTimeMillis() - start >= 600);
		assertEquals(64, scene.objects[1].y);
	}
}
