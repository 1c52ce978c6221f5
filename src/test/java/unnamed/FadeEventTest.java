/*
 * Fades out, waits 500 ms and fades back in, checking that the screen centre goes black and then
 * shows the map again.
 */
package unnamed;

import org.junit.Test;

import static core.GameDriver.*;

public class FadeEventTest {
	@Test
	public void theScreenFadesOutToBlackAndBackIn() throws Exception {
		continueInto("fade", scene("field.mid", playsOnce(bytes((byte) 10, false), bytes((byte) 9, (short) 500), bytes((byte) 10, true))), 32, 32);
		// The mask drops each channel's low bits, so nearly black counts.
		waitFor("black", () -> (pixel(120, 160) & 0xF0F0F0) == 0, 3000);
		waitFor("the scene", () -> pixel(120, 160) == 0x8FD46A, 3000);
	}
}
