package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class SpawnActionTest {
	@Test
	public void anotherObjectIsFoundByNameAndRunsItsPage() throws Exception {
		// The game loop never reaches object 7, behind object 1, whose pages run every frame.
		continueInto("spawn", scene("field.mid", playsOnce(bytes((byte) 17, (short) 7)),
				object("7", 48, 48, 0, page(bytes((byte) 0), 2, 1, bytes((byte) 18, (byte) 0, (byte) 0, 5)))), 32, 32);
		waitFor("the page played", () -> GameStage.current.scene.values[3] == 1, 3000);
		sleep(300);
		assertEquals(5, GameStage.current.scene.score);
	}
}
