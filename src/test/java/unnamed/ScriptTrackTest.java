package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class ScriptTrackTest {
	@Test
	public void stepsMoveStraightAndDiagonallyRepeatWaitAndSetTheAnimation() throws Exception {
		byte[] onPlayer = bytes((byte) 6, (short) -2, (byte) 0, (short) 64, (short) 5, bytes((byte) 0, (byte) 3, (short) 16),
				bytes((byte) 0, (byte) 7, (short) 16), bytes((byte) 2, (byte) 1, (byte) 2, false), bytes((byte) 3, (short) 300),
				bytes((byte) 1, (byte) 2));
		byte[] onObject = bytes((byte) 6, (short) 1, (byte) 0, (short) 64, (short) 1, bytes((byte) 0, (byte) 1, (short) 16));
		continueInto("track", scene("field.mid", playsOnce(bytes((byte) 8, (byte) 1, (short) 0, (short) 1), onPlayer, onObject),
				object("2", 48, 48, 0)), 32, 32);
		Scene scene = GameStage.current.scene;
		waitFor("the start", () -> scene.values[0] == 1, 3000);
		long start = System.currentTimeMillis();
		waitFor("the end", () -> scene.values[3] == 1, 5000);
		assertTrue(System.currentTimeMillis() - start >= 1000);
		// 16 to the right, then 16 down and right on the diagonal: 11 each way
		assertEquals(59, scene.currentEntity.getX());
		assertEquals(43, scene.currentEntity.getY());
		assertEquals(2, scene.currentEntity.getSprite().animIndex);
		assertEquals(64, scene.objects[1].y);
	}
}
