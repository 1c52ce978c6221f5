/*
 * Plays one event with tag 19 in a scene written for the test, then reads record 1 of the Event
 * store to check that it now holds that scene as the autosave slot.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class AutosaveTest {
	@Test
	public void dataEventSavesTheStageAsTheAutosaveSlot() throws Exception {
		continueInto("auto", scene("field.mid", playsOnce(bytes((byte) 19))), 32, 32);
		// playsOnce sets variable 3 only after its events, so the save has run once it turns 1.
		waitFor("the autosave", () -> GameStage.current.scene.values[3] == 1, 3000);
		DataInputStream slot = new DataInputStream(new ByteArrayInputStream(record("Event", 1)));
		assertEquals(0, slot.readByte());
		assertTrue(slot.readUTF().startsWith("[自動] test\n"));
		assertEquals("auto", slot.readUTF());
	}
}
