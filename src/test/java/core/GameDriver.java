package core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game in MicroEmulator's Headless host (one MIDlet per JVM) and drives it the way the
 * device does: key presses, the screen's pixels, the record store and the media players.
 */
public final class GameDriver {
	public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	public static final int TITLE_COLOR = 0xDDEEFF;

	/** Starts the MIDlet and waits for the push-fire screen. */
	public static void start() {
		try {
			Field players = MIDletBridge.class.getDeclaredField("players");
			players.setAccessible(true);
			players.set(null, new java.util.ArrayList<Player>() {
				@Override
				public boolean add(Player p) {
					heard.add(p);
					return super.add(p);
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "core.GameMIDlet", "--propertiesjad", "game.jad"}));
		host.setDaemon(true);
		host.start();
		waitFor("title screen", () -> {
			if (MainCanvas.instance == null) return false;
			if (shown == null) watchDisplay();
			return pixel(2, 2) == TITLE_COLOR;
		}, 20000);
	}

	/** Every player the game made, in order, kept after it closes. */
	public static final List<Player> heard = new java.util.Vector<>();

	/** The players made for tracks that last this many seconds, in order. */
	public static List<Player> made(double seconds) {
		return heard.stream().filter(p -> seconds(p) == seconds).collect(java.util.stream.Collectors.toList());
	}

	/** Starts the game and takes New game from the title; answers the scene once it runs. */
	public static unnamed.Scene newGame() {
		start();
		chooseTitleOption(0);
		waitFor("the game", () -> GameStage.current != null && GameStage.current.scene != null, 5000);
		return GameStage.current.scene;
	}

	public static final int STRIP_X = 170, STRIP_Y = 205;
	public static final int[] FRAME_COLORS = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA};

	/**
	 * Whether the title's menu strip rests on this option's frame: the frame fills both edges of
	 * the strip's one-cell window (x 162 to 203) only once its slide has landed.
	 */
	public static boolean strip(int frame) {
		return pixel(162, STRIP_Y) == FRAME_COLORS[frame] && pixel(203, STRIP_Y) == FRAME_COLORS[frame];
	}

	/** Title, FIRE, then the menu strip slid to option and taken. */
	public static void chooseTitleOption(int option) {
		pushFire();
		for (int i = 1; i <= option; i++) slide(RIGHT, i);
		hold(FIRE);
	}

	/** Slides the title's menu strip one option with LEFT or RIGHT. */
	public static void slide(int key, int to) {
		hold(key);
		waitFor("strip frame " + to, () -> strip(to), 3000);
	}

	public static void press(int key) {
		// A tap, for the screens that keep the last press until they read it.
		org.microemu.DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(key);
		sleep(30);
		display.keyReleased(key);
		sleep(150);
	}

	/**
	 * Holds the key while two whole frames are shown after the press, so the game has read it: the
	 * title reads the live key state every other frame, so a tap between two slow frames is
	 * missed, and the other screens keep only the last press.
	 */
	public static void hold(int key) {
		hold(key, "two frames", () -> framesShown >= pressedAt + 2 || MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
	}

	static void hold(int key, String until, BooleanSupplier taken) {
		org.microemu.DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		pressAfterFrame(key);
		waitFor(until, taken, 3000);
		display.keyReleased(key);
		sleep(150);
	}

	private static void pressAfterFrame(int key) {
		pressedAt = Integer.MAX_VALUE;
		toPress = key;
		waitFor("a frame to press after", () -> toPress == 0, 3000);
	}

	/**
	 * A key to press as soon as a frame has been shown, pressed while the game waits for the
	 * device: its key event then reaches the game before the game next reads the keys, so the
	 * title can't take the key from the live state alone and leave the event to the next screen.
	 */
	private static volatile int toPress;
	private static volatile int pressedAt;

	/** FIRE on the push-fire screen, held until taken, for the title then waits for its release. */
	public static void pushFire() {
		hold(FIRE, "the title menu", () -> (Byte) field(null, TitleScreen.class, "state") == 1);
		waitFor("the title menu", () -> strip(0), 3000);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void waitFor(String what, BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// where the game's thread stands tells why
				Thread.getAllStackTraces().forEach((t, stack) -> System.err.println(t + " " + java.util.Arrays.toString(stack)));
				fail("timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	/** The RGB of a pixel of the last frame shown. */
	public static int pixel(int x, int y) {
		return pixel(screen(), x, y);
	}

	/** The RGB of a pixel of one frame, for several pixels read from the same frame. */
	public static int pixel(int[] frame, int x, int y) {
		return frame[y * MainCanvas.width + x] & 0xFFFFFF;
	}

	// pixels of about a colour in a rectangle of the screen (text edges are smoothed)
	public static int count(int color, int x, int y, int w, int h) {
		int[] screen = screen();
		int n = 0;
		for (int j = y; j < y + h; j++)
			for (int i = x; i < x + w; i++) {
				int p = screen[j * MainCanvas.width + i];
				boolean near = true;
				for (int shift = 0; shift < 24; shift += 8) near &= Math.abs((p >> shift & 255) - (color >> shift & 255)) < 24;
				if (near) n++;
			}
		return n;
	}

	private static volatile int[] shown;
	private static volatile int framesShown;

	/** The last frame the device showed, ARGB, row by row. */
	public static int[] screen() {
		return shown;
	}

	// Copies each frame while flushGraphics waits for the device to show it, so never one half drawn.
	static void watchDisplay() {
		EmulatorContext context = (EmulatorContext) field(MIDletBridge.getMicroEmulator(), "emulatorContext");
		Image buffer = (Image) field(MainCanvas.instance, GameCanvas.class, "offscreenBuffer");
		shown = new int[MainCanvas.width * MainCanvas.height];
		((NoUiDisplayComponent) context.getDisplayComponent()).addDisplayRepaintListener(image -> {
			int[] frame = new int[MainCanvas.width * MainCanvas.height];
			buffer.getRGB(frame, 0, MainCanvas.width, 0, 0, MainCanvas.width, MainCanvas.height);
			shown = frame;
			framesShown++;
			if (toPress != 0) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(toPress);
				pressedAt = framesShown;
				toPress = 0;
			}
		});
	}

	/** The media players the emulator holds open. */
	@SuppressWarnings("unchecked")
	public static List<Player> players() {
		return (List<Player>) field(null, MIDletBridge.class, "players");
	}

	/** The started player of a track that lasts this many seconds (the silent tracks differ). */
	public static Player playing(double seconds) {
		for (Player p : players().toArray(new Player[0])) {
			if (p.getState() == Player.STARTED && seconds(p) == seconds) return p;
		}
		return null;
	}

	/** The length of a player's MIDI track (the emulator's getDuration answers 0). */
	public static double seconds(Player p) {
		return ((javax.sound.midi.Sequence) field(p, "sequence")).getMicrosecondLength() / 1000000.0;
	}

	public static int loopCount(Player p) {
		return (Integer) field(p, "iLoopCount");
	}

	static Object field(Object o, String name) {
		return field(o, o.getClass(), name);
	}

	static Object field(Object o, Class<?> declaring, String name) {
		try {
			Field f = declaring.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] record(String store, int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		byte[] data = rs.getRecord(id);
		rs.closeRecordStore();
		return data;
	}

	/** Writes a resource into the test classpath, where the game's getResourceAsStream finds it. */
	public static void resource(String path, byte[] data) throws Exception {
		File file = new File("target/test-classes" + path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	/** A scene file over the shipped map: its music, then the objects. */
	public static byte[] scene(String music, byte[]... objects) throws Exception {
		return bytes("1.map", music, false, (short) objects.length, bytes((Object[]) objects), (short) 0, false, "test");
	}

	/** A scene object: name, map position, own flags (bit n is flag n) and pages. */
	public static byte[] object(String name, int x, int y, int flags, byte[]... pages) throws Exception {
		return bytes(name, (short) x, (short) y, flags, (byte) pages.length, bytes((Object[]) pages));
	}

	/** A page: its conditions (count first), trigger, actor id, then the events (tag first). */
	public static byte[] page(byte[] conditions, int trigger, int actor, byte[]... events) throws Exception {
		return bytes(conditions, (byte) trigger, (short) actor, (byte) 0, (short) events.length, bytes((Object[]) events));
	}

	/** An event that sets variable 0 to the value, to mark how far a page has run. */
	public static byte[] mark(int value) throws Exception {
		return bytes((byte) 8, (byte) 1, (short) 0, (short) value);
	}

	/** A page condition that the variable holds the value (VarCondition's op 2). */
	public static byte[] variableIs(int variable, int value) throws Exception {
		return bytes((byte) 0, (short) variable, (byte) 2, (short) value);
	}

	/**
	 * An object at 96, 64 that plays the events once, from the game loop's per-frame trigger:
	 * its first page ends by setting variable 3, which a second, empty page waits for.
	 */
	public static byte[] playsOnce(byte[]... events) throws Exception {
		byte[][] all = java.util.Arrays.copyOf(events, events.length + 1);
		all[events.length] = bytes((byte) 8, (byte) 1, (short) 3, (short) 1);
		return object("1", 96, 64, 0, page(bytes((byte) 0), 2, 1, all),
				page(bytes((byte) 1, variableIs(3, 1)), 2, 1));
	}

	/**
	 * Starts the game, saves a slot that stands the player at x, y in a scene written for the test,
	 * and continues it from the title, as a player does.
	 */
	public static void continueInto(String name, byte[] scene, int x, int y) throws Exception {
		start();
		resource("/file/scene/" + name, scene);
		writeSlot(1, save(name, "field.mid", -1, x, y, true, 0, 0));
		chooseTitleOption(1);
		sleep(300);
		press(FIRE);
		waitFor("the scene", () -> GameStage.current != null && GameStage.current.scene != null, 10000);
	}

	/**
	 * A slot as GameStage.saveData writes it: the scene file, music, the action it was in, the
	 * player's place and visibility, then four switches and four variables.
	 */
	public static byte[] save(String scene, String music, int savedFrame, int x, int y, boolean visible, int switch0,
			int variable0) throws Exception {
		return bytes((byte) 1, "slot " + scene, scene, music, 0, -1, savedFrame, (short) 0, (short) x, (short) y, visible,
				(short) 4, switch0 != 0, false, false, false, (short) 4, (short) variable0, (short) 0, (short) 0, (short) 0);
	}

	public static void writeSlot(int id, byte[] save) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("Event", false);
		rs.setRecord(id, save, 0, save.length);
		rs.closeRecordStore();
	}

	/** Big-endian bytes in DataOutputStream's layout: Short, Byte, Boolean, Integer and String (UTF). */
	public static byte[] bytes(Object... values) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Object v : values) {
			if (v instanceof Short) out.writeShort((Short) v);
			else if (v instanceof Byte) out.writeByte((Byte) v);
			else if (v instanceof Boolean) out.writeBoolean((Boolean) v);
			else if (v instanceof Integer) out.writeInt((Integer) v);
			else if (v instanceof String) out.writeUTF((String) v);
			else out.write((byte[]) v);
		}
		return bytes.toByteArray();
	}
}
