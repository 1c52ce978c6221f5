/*
 * Checks MainCanvas's key mapping per device mode by calling its private normalizeKey through
 * reflection, then drives the running game to test the slot list's tap zones and the frame-rate
 * figure. One game serves every test; the mode and screen height are set only around each call.
 */
package core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static core.GameDriver.*;
import static org.junit.Assert.*;
import static javax.microedition.lcdui.game.GameCanvas.*;

public class KeyRulesTest {
	/**
	 * The codes the mapping answers for the left and right soft keys, compared as they stand.
	 */
	static final int SL = -1111101, SR = -1111102;

	@BeforeClass
	public static void startGame() {
		start();
	}

	// MainCanvas's mapping of a raw key code in a device mode at a screen height
	static int normalize(int mode, int height, int key) throws Exception {
		Field modeField = MainCanvas.class.getDeclaredField("mode");
		modeField.setAccessible(true);
		Method normalizeKey = MainCanvas.class.getDeclaredMethod("normalizeKey", int.class);
		normalizeKey.setAccessible(true);
		// The height is kept so that finally can put it back, along with mode 0, even when the
		// call throws.
		short oldHeight = MainCanvas.height;
		try {
			modeField.setByte(MainCanvas.instance, (byte) mode);
			MainCanvas.height = (short) height;
			return (Integer) normalizeKey.invoke(MainCanvas.instance, key);
		} finally {
			modeField.setByte(MainCanvas.instance, (byte) 0);
			MainCanvas.height = oldHeight;
		}
	}

	static void assertMaps(int mode, int height, int[] keys, int[] actions) throws Exception {
		for (int i = 0; i < keys.length; i++)
			assertEquals("mode " + mode + " key " + keys[i], actions[i], normalize(mode, height, keys[i]));
	}

	@Test
	public void eachDeviceModeMapsItsOwnKeys() throws Exception {
		// Expected actions in order: right soft, left soft, fire, right, left, down, up.
		int[] actions = {SR, SL, FIRE_PRESSED, RIGHT_PRESSED, LEFT_PRESSED, DOWN_PRESSED, UP_PRESSED};
		assertMaps(0, 320, new int[] {-7, -6, -5, -4, -3, -2, -1}, actions);
		// In mode 1, and in mode 4 at height 204, these codes give the same seven actions as mode
		// 0's standard codes.
		int[] touch = {-22, -21, -20, -5, -2, -6, -1};
		assertMaps(1, 320, touch, actions);
		assertMaps(4, 204, touch, actions);
		// At height 320, mode 4 takes fire and the directions from the standard codes but keeps
		// -22 and -21 for the soft keys.
		assertMaps(4, 320, new int[] {-22, -21, -5, -4, -3, -2, -1}, actions);
		// Mode 3 at height 204 swaps the soft keys: -7 gives SL and -6 gives SR, the reverse of
		// mode 0.
		assertMaps(3, 204, new int[] {-7, -6}, new int[] {SL, SR});
		// no mapping: the raw codes come back
		assertMaps(2, 320, new int[] {-5, -7}, new int[] {-5, -7});
		// At height 320, mode 3 leaves them raw, so its swap depends on the height.
		assertMaps(3, 320, new int[] {-7, -6}, new int[] {-7, -6});
		assertMaps(1, 320, new int[] {-4, -3}, new int[] {-4, -3});
	}

	@Test
	public void numberKeysActAsDirectionsAndFireInEveryMode() throws Exception {
		for (int mode = 0; mode <= 4; mode++) {
			// Keys 2, 4, 5, 6 and 8 act as up, left, fire, right and down; key 1 (49) has no
			// mapping and comes back raw.
			assertMaps(mode, 320, new int[] {50, 52, 53, 54, 56, 49},
					new int[] {UP_PRESSED, LEFT_PRESSED, FIRE_PRESSED, RIGHT_PRESSED, DOWN_PRESSED, 49});
		}
	}

	@Test
	public void aTapInTheLeftSoftKeyZoneLeavesTheSlotList() {
		// Option 1 opens the slot list, whose corner pixel is not the title colour.
		chooseTitleOption(1);
		waitFor("the slot list", () -> pixel(2, 2) != TITLE_COLOR, 3000);
		// Taps in the middle and at the bottom right leave the list open; only the tap at the
		// bottom left, at 10, 310, goes back to the title.
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(120, 160);
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(230, 315);
		sleep(300);
		assertNotEquals(TITLE_COLOR, pixel(2, 2));
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(10, 310);
		waitFor("the title menu again", () -> pixel(2, 2) == TITLE_COLOR, 3000);
	}

	@Test
	public void theFpsFigureShowsWhenTurnedOn() throws Exception {
		Field showFps = MainCanvas.class.getDeclaredField("showFps");
		showFps.setAccessible(true);
		// The flag is set directly; the figure is looked for in red within the top-left 48 by 16
		// pixels.
		showFps.setBoolean(MainCanvas.instance, true);
		waitFor("a red figure in the corner", () -> {
			int[] screen = screen();
			for (int y = 0; y < 16; y++)
				for (int x = 0; x < 48; x++) if (pixel(screen, x, y) == 0xFF0000) return true;
			return false;
		}, 3000);
		// Cleared again so the figure does not stay on later screens.
		showFps.setBoolean(MainCanvas.instance, false);
	}
}
