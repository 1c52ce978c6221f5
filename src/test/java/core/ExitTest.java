/*
 * Takes the title's fifth option and waits until the emulator no longer runs the game's MIDlet.
 */
package core;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static core.GameDriver.*;

public class ExitTest {
	@Test
	public void exitDestroysTheMIDlet() {
		start();
		chooseTitleOption(4);
		waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance, 3000);
	}
}
