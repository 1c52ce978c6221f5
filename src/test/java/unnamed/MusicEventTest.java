package unnamed;

import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class MusicEventTest {
	@Test
	public void aFilePlaysOnceAndTheSceneMusicGoesOn() throws Exception {
		continueInto("music", scene("field.mid", playsOnce(bytes((byte) 12, "se.mid"))), 32, 32);
		waitFor("the file", () -> playing(0.5) != null, 3000);
		assertEquals(1, loopCount(playing(0.5)));
		assertEquals(-1, loopCount(playing(2.0)));
	}
}
