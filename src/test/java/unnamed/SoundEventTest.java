package unnamed;

import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class SoundEventTest {
	@Test
	public void aSoundPlaysOnceOverTheSceneMusic() throws Exception {
		continueInto("sound", scene("field.mid", playsOnce(bytes((byte) 3, "se.mid"))), 32, 32);
		waitFor("the sound", () -> playing(0.5) != null, 3000);
		assertEquals(1, loopCount(playing(0.5)));
		assertNotNull(playing(2.0));
	}
}
