package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;

public class ShakeEventTest {
	@Test
	public void theCameraTurnsToAnObjectHeldInsideTheMapAndBack() throws Exception {
		continueInto("camera", scene("field.mid", playsOnce(bytes((byte) 13, false, (short) 1, (short) 0), bytes((byte) 9, (short) 300),
				bytes((byte) 13, true, (short) 0, (short) 0)), object("2", 288, 368, 0)), 32, 32);
		Scene scene = GameStage.current.scene;
		// 240 by 320 of a 320 by 400 map: the view stops at its bottom right corner.
		waitFor("the far corner", () -> scene.viewX == -80 && scene.viewY == -80, 5000);
		waitFor("the player", () -> scene.viewX == 0 && scene.viewY == 0, 5000);
	}
}
