package unnamed;

import javax.microedition.media.Player;

import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class MusicEventTest {
	@Test
	public void aSoundAndAFilePlayOnceAndTheSceneMusicGoesOn() throws Exception {
		continueInto("music", scene("field.mid", playsOnce(bytes((byte) 3, "se.mid"), bytes((byte) 12, "se.mid"))), 32, 32);
		waitFor("the sound and the file", () -> made(0.5).size() == 2, 3000);
		// One play uses up a player's loop count, and at its end it closes itself.
		for (Player p : made(0.5)) {
			waitFor("its end", () -> p.getState() == Player.CLOSED, 3000);
			assertEquals(0, loopCount(p));
		}
		assertEquals(-1, loopCount(playing(2.0)));
	}
}
