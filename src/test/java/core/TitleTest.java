package core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class TitleTest {
	@BeforeClass
	public static void startGame() {
		start();
	}

	@Test
	public void firstRunWritesThreeEmptySlots() throws Exception {
		for (int id = 1; id <= 3; id++) {
			DataInputStream slot = new DataInputStream(new ByteArrayInputStream(record("Event", id)));
			assertEquals(id == 1 ? 0 : 1, slot.readByte());
			assertEquals(MainCanvas.strings.get("null"), slot.readUTF());
		}
	}
}
