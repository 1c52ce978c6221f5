/*
 * Hides the player, waits 600 ms and shows it again.
 */
package unnamed;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;

public class HideEventTest {
	@Test
	public void hidesThePlayerAndShowsItAgain() throws Exception {
		continueInto("hide", scene("field.mid", playsOnce(bytes((byte) 2, false), bytes((byte) 9, (short) 600),
				bytes((byte) 2, true))), 32, 32);
		Scene scene = GameStage.current.scene;
		// Both the scene's visibility flag and the sprite it draws must follow each step.
		waitFor("hidden", () -> !scene.playerVisible && !scene.currentEntity.getSprite().visible, 5000);
		waitFor("shown", () -> scene.playerVisible && scene.currentEntity.getSprite().visible, 5000);
	}
}
