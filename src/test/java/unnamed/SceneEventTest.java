package unnamed;

import javax.microedition.media.Player;

import org.junit.Test;

import core.GameStage;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class SceneEventTest {
	// an object at x whose page waits, then changes scene with a wipe (mode 1) or a fade (mode 0)
	static byte[] hop(int x, String next, int mode) throws Exception {
		return object("1", x, 64, 0, page(bytes((byte) 0), 2, 0, bytes((byte) 9, (short) 600),
				bytes((byte) 0, next, (short) 64, (short) 80, (byte) mode)));
	}

	// the first object stands at x (while a scene loads, its objects are still coming)
	static boolean firstAt(Scene scene, int x) {
		Entity first = scene.objects[0];
		return first != null && first.x == x;
	}

	@Test
	public void scenesChangeWithAWipeAndAFadeAndTheirMusicFollows() throws Exception {
		resource("/file/scene/hopb", scene("se.mid", hop(100, "hopc", 0)));
		resource("/file/scene/hopc", scene("", hop(104, "hopd", 0)));
		resource("/file/scene/hopd", scene("se.mid", object("1", 108, 64, 0)));
		continueInto("hopa", scene("field.mid", hop(96, "hopb", 1)), 32, 32);
		Scene scene = GameStage.current.scene;
		waitFor("the wipe's bars", () -> count(0x00FF00, 0, 0, 240, 320) > 0, 3000);
		waitFor("the second scene, the player placed", () -> firstAt(scene, 100) && scene.currentEntity.getX() == 64, 3000);
		assertEquals(80, scene.currentEntity.getY());
		Player track = playing(0.5);
		assertEquals(-1, loopCount(track));
		assertNull(playing(2.0));
		// the wipe takes 160 frames each way
		waitFor("the fade to black", () -> (pixel(120, 160) & 0xF0F0F0) == 0, 8000);
		// an empty name keeps the track, and the same name goes on with it
		waitFor("the third scene", () -> firstAt(scene, 104), 3000);
		assertSame(track, playing(0.5));
		waitFor("the fourth scene", () -> firstAt(scene, 108), 3000);
		assertSame(track, playing(0.5));
	}
}
