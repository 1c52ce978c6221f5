/*
 * Runs the whole game from one canvas. The constructor reads screen size, key mode and an FPS flag
 * from /file/initdata, takes over the display and starts a thread. That thread's run() seeds the
 * save store if it is absent, shows a splash image with music, then loops between the title screen
 * and a new or loaded GameStage. Key callbacks store the latest raw code in pressedKey, and
 * getKeyStates or pollKey take it and clear it, mapping device codes to action bits or soft-key
 * constants. flushGraphics caps and publishes frame time, counts frames per second and paces each
 * frame to about 30 ms.
 */
package core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Assets;
import unnamed.DrawHelper;
import unnamed.Drawable;
import unnamed.MusicPlayer;
import unnamed.SaveSelector;
import unnamed.Scene;

/*
    MainCanvas      The game main canvas class for MIDlet.
*/
public final class MainCanvas extends GameCanvas implements Runnable {
	// Public and static variables.
	public static short width = 240;
	/**
	 * Defaults of 240 by 320 that loadInitData overwrites; the clip, getWidth, getHeight and other
	 * classes reading these statics use them instead of the display's real size.
	 */
	public static short height = 320;
	public static Hashtable strings;
	public static long frameTime;
	public static Graphics graphics;
	public static MainCanvas instance;
	
	// Device key modes.
	private static final byte IDM_NO_TOUCH = 0;
	/**
	 * The initdata mode byte is compared with these values to pick a raw key table; in
	 * normalizeKey, a value outside them gets only the numeric keypad mapping.
	 */
	private static final byte IDM_TOUCH_LEFT_BOTTOM = 1;
	private static final byte IDM_TOUCH_RIGHT_BOTTOM = 2;
	private static final byte IDM_TRANSPARENT_LEFT_BOTTOM = 3;
	private static final byte IDM_TRANSPARENT_ALL = 4;
	
	// Key codes reported for the soft keys.
	public static final int KEY_SOFT_LEFT = -1111101;
	/**
	 * Negative codes distinct from the raw codes in the tables and from the positive action bits,
	 * so callers such as MessageBox can switch on both together.
	 */
	public static final int KEY_SOFT_RIGHT = -1111102;
	
	// Private variables.
	private byte mode;
	private Font font = Font.getFont(
		Font.FACE_SYSTEM,
		Font.STYLE_PLAIN,
		Font.SIZE_SMALL
	);
	private boolean showFps;
	private int frameCounter = 0;
	private int fps = 0;
	private long lastFrameTime = System.currentTimeMillis();
	private long totalTime = 0;
	/**
	 * Holds only the latest key code, so a newer press overwrites an unread one; reading it
	 * through getKeyStates or pollKey clears it to 0.
	 */
	private int pressedKey;
	private int pollCount = 0;
	/**
	 * Rows are {left, top, right, bottom}, inclusive, on a 240 by 320 layout; pointerReleased
	 * checks only row 0 (left soft key) and row 1 (right soft key).
	 */
	private short[][] touchZones = {
		{ 0, 300, 33, 320 },
		{ 216, 309, 240, 320 },
		{ 0, 0, 33, 20 },
		{ 216, 0, 240, 11 },
	};
	
	// Constructor and private methods.
	MainCanvas() {
		super(false);
		loadInitData();
		setFullScreenMode(true);
		Display.getDisplay(GameMIDlet.instance).setCurrent(this);
		graphics = getGraphics();
		instance = this;
		graphics.setFont(font);
		graphics.setClip(0, 0, width, height);
		strings = Assets.loadStrings("/stringpool.txt");
		new Thread(this).start();
	}
	
	private void loadInitData() {
		try {
			// Layout is width short, height short, mode byte, FPS boolean, then six ints read and
			// discarded; on a missing or short resource the exception is printed and fields keep
			// what was set before it, with mode 0 meaning IDM_NO_TOUCH.
			DataInputStream dis = new DataInputStream(
				getClass().getResourceAsStream("/file/initdata")
			);
			width = dis.readShort();
			height = dis.readShort();
			mode = dis.readByte();
			showFps = dis.readBoolean();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Public and static methods.
	public static void showCredits() {
		try {
			// Each header line goes in at index 0, so they end in reverse: three blanks, vendor,
			// name, version, the two contact lines, one blank, then the lines of /maker.txt.
			Vector lines = Assets.loadLines("/maker.txt");
			lines.insertElementAt("", 0);
			lines.insertElementAt("000-0-0000-0000", 0);
			lines.insertElementAt("www.studio.example", 0);
			lines.insertElementAt("版本:" + GameMIDlet.instance.getAppProperty("MIDlet-Version"), 0);
			lines.insertElementAt("名稱:" + GameMIDlet.instance.getAppProperty("MIDlet-Name"), 0);
			lines.insertElementAt("廠商:" + GameMIDlet.instance.getAppProperty("MIDlet-Vendor"), 0);
			lines.insertElementAt("", 0);
			lines.insertElementAt("", 0);
			lines.insertElementAt("", 0);
			Drawable drawable = new MapAnimationView();
			DrawHelper.drawCredits(graphics, lines, drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void run() {
		// Only when the save store is missing, record 1 gets a 0 byte and records 2 and 3 a 1
		// byte, each followed by the pool's "null" string; a missing pool entry makes writeUTF
		// throw, which is printed and skips the rest.
		if (!Assets.exists(Scene.eventName)) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeByte(0);
				dos.writeUTF((String) strings.get("null"));
				byte[] data = baos.toByteArray();
				baos.close();
				Assets.writeRecord(Scene.eventName, data, 1);
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				dos.writeByte(1);
				dos.writeUTF((String) strings.get("null"));
				data = baos.toByteArray();
				baos.close();
				for (int i = 2; i < 4; i++) {
					Assets.writeRecord(Scene.eventName, data, i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Image image = Assets.loadImage("/images/title/e7play.png");
		// Centres the logo; a 100 pixel wide image on a 240 wide screen gets x = (240 - 100) / 2 =
		// 70.
		int x = (width - image.getWidth()) / 2;
		int y = (height - image.getHeight()) / 2;
		Drawable drawable = new SplashScreen(this, image, x, y);
		MusicPlayer logoMusic = new MusicPlayer("/music/logo.mid");
		logoMusic.setLoops(1);
		logoMusic.play();
		DrawHelper.fadeOut(
			this,
			graphics,
			drawable,
			new int[getWidth()],
			50
		);
		try {
			// Keeps the logo up one more second after fadeOut returns, then stops the logo music.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		logoMusic.stop();
		// Never exits: choice 0 starts a new GameStage, choice 1 one built from the chosen save,
		// and a null pick or any other choice shows a fresh title screen.
		while (true) {
			TitleScreen titleScreen = new TitleScreen(
				this,
				graphics
			);
			titleScreen.runLoop();
			switch (titleScreen.choice) {			
				case 0:
					GameStage gameStage = new GameStage(
						this,
						graphics
					);
					gameStage.runLoop();
					break;
				case 1:
					byte[] savedData = SaveSelector
						.selectData(this, graphics, Scene.eventName);
					if (savedData != null) {
						gameStage = new GameStage(
							this,
							graphics,
							savedData
						);
						gameStage.runLoop();
					}
					break;
				default:
					break;
			}
		}
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final void flushGraphics() {
		frameTime = System.currentTimeMillis() - lastFrameTime;
		if (frameTime > 100) {
			frameTime = 100;
		}
		totalTime += frameTime;
		// Once accumulated time reaches a second, fps takes the count and the remainder is kept;
		// 980 + 40 gives 1020, so totalTime becomes 20, and the crossing frame is not counted.
		if (totalTime / 1000 > 0) {
			totalTime %= 1000;
			fps = frameCounter;
			frameCounter = 0;
		} else {
			frameCounter++;
		}
		lastFrameTime = System.currentTimeMillis();
		if (showFps) {
			graphics.setColor(0xFF0000);
			DrawHelper.drawNumber(graphics, fps, 0, 0);
		}
		super.flushGraphics();
		try {
			// Pads short frames toward 30 ms; a frameTime of 12 sleeps 18 ms, while longer frames
			// still sleep 1 ms.
			if (frameTime < 30L) {
				Thread.sleep(30L - frameTime);
			} else {
				Thread.sleep(1L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void waitForKeysReleased() {
		pressedKey = 0;
		// Uses GameCanvas's own held-key bits, not the overridden getKeyStates, checking every 30
		// ms until no key is held.
		while (super.getKeyStates() != 0) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	final boolean shouldSkipPoll() {
		// Alternates: the first call returns false and sets pollCount to 1, the next returns true
		// and resets it to 0.
		if (pollCount++ > 0) {
			pollCount = 0;
			return true;
		}
		return false;
	}
	
	public final int getKeyStates() {
		// Every second call reports no key.
		if (shouldSkipPoll()) {
			return 0;
		}
		// A skipped call leaves pressedKey for the next one; otherwise it is read and cleared
		// under the lock keyPressed uses, and an unmapped code is returned as it came.
		synchronized (this) {
			int key = pressedKey;
			int normalized = normalizeKey(key);
			pressedKey = 0;
			return normalized;
		}
	}
	
	/**
	 * Maps a raw key code to a game action bit or a soft key code,
	 * depending on the device mode and screen height.
	 */
	private int normalizeKey(int original) {
		int normalized = original;
		// Tables differ per mode because one raw code means different keys: -5 is fire in mode 0
		// but right in mode 1.
		if (mode == IDM_NO_TOUCH) {
			switch (original) {
				case -7:
					normalized = KEY_SOFT_RIGHT;
					break;
				case -6:
					normalized = KEY_SOFT_LEFT;
					break;
				case -5:
					normalized = GameCanvas.FIRE_PRESSED;
					break;
				case -4:
					normalized = GameCanvas.RIGHT_PRESSED;
					break;
				case -3:
					normalized = GameCanvas.LEFT_PRESSED;
					break;
				case -2:
					normalized = GameCanvas.DOWN_PRESSED;
					break;
				case -1:
					normalized = GameCanvas.UP_PRESSED;
					break;
				default:
					break;
			}
		} else if (mode == IDM_TOUCH_LEFT_BOTTOM) {
			switch (original) {
				case -22:
					normalized = KEY_SOFT_RIGHT;
					break;
				case -21:
					normalized = KEY_SOFT_LEFT;
					break;
				case -20:
					normalized = GameCanvas.FIRE_PRESSED;
					break;
				case -6:
					normalized = GameCanvas.DOWN_PRESSED;
					break;
				case -5:
					normalized = GameCanvas.RIGHT_PRESSED;
					break;
				case -2:
					normalized = GameCanvas.LEFT_PRESSED;
					break;
				case -1:
					normalized = GameCanvas.UP_PRESSED;
					break;
				default:
					break;
			}
		} else if (mode == IDM_TOUCH_RIGHT_BOTTOM) {
			// No remapping in this mode.
		} else if (mode == IDM_TRANSPARENT_LEFT_BOTTOM) {
			// Mode 3 remaps only at height 204, and then only swaps the soft keys.
			if (height == 204) {
				switch (original) {
					case -7:
						normalized = KEY_SOFT_LEFT;
						break;
					case -6:
						normalized = KEY_SOFT_RIGHT;
						break;
					default:
						break;
				}
			}
		} else if (mode == IDM_TRANSPARENT_ALL) {
			// Mode 4 uses the -1 to -5 arrow and fire codes at height 320 and the mode 1 table at
			// any other height.
			if (height == 320) {
				switch (original) {
					case -22:
						normalized = KEY_SOFT_RIGHT;
						break;
					case -21:
						normalized = KEY_SOFT_LEFT;
						break;
					case -5:
						normalized = GameCanvas.FIRE_PRESSED;
						break;
					case -4:
						normalized = GameCanvas.RIGHT_PRESSED;
						break;
					case -3:
						normalized = GameCanvas.LEFT_PRESSED;
						break;
					case -2:
						normalized = GameCanvas.DOWN_PRESSED;
						break;
					case -1:
						normalized = GameCanvas.UP_PRESSED;
						break;
					default:
						break;
				}
			} else {
				switch (original) {
					case -22:
						normalized = KEY_SOFT_RIGHT;
						break;
					case -21:
						normalized = KEY_SOFT_LEFT;
						break;
					case -20:
						normalized = GameCanvas.FIRE_PRESSED;
						break;
					case -6:
						normalized = GameCanvas.DOWN_PRESSED;
						break;
					case -5:
						normalized = GameCanvas.RIGHT_PRESSED;
						break;
					case -2:
						normalized = GameCanvas.LEFT_PRESSED;
						break;
					case -1:
						normalized = GameCanvas.UP_PRESSED;
						break;
					default:
						break;
				}
			}
		}
		// Runs in every mode after the table above and overrides it, so keypad 2, 4, 6, 8 and 5
		// always give up, left, right, down and fire.
		switch (original) {
			case KEY_NUM5:
				normalized = GameCanvas.FIRE_PRESSED;
				break;
			case KEY_NUM4:
				normalized = GameCanvas.LEFT_PRESSED;
				break;
			case KEY_NUM6:
				normalized = GameCanvas.RIGHT_PRESSED;
				break;
			case KEY_NUM8:
				normalized = GameCanvas.DOWN_PRESSED;
				break;
			case KEY_NUM2:
				normalized = GameCanvas.UP_PRESSED;
				break;
			default:
				break;
		}
		return normalized;
	}
	
	/**
	 * Never skips a call and maps only soft keys; digits 0, 1, 3, 7 and 9 come back raw after all
	 * keys are released, and any other code gives way to GameCanvas's held-key bits.
	 */
	public final int pollKey() {
		int key;
		synchronized (this) {
			key = pressedKey;
			pressedKey = 0;
		}
		if (mode == IDM_NO_TOUCH) {
			switch (key) {
				case -7:
					return KEY_SOFT_RIGHT;
				case -6:
					return KEY_SOFT_LEFT;
				default:
					break;
			}
		} else if (mode == IDM_TOUCH_LEFT_BOTTOM) {
			switch (key) {
				case -22:
					return KEY_SOFT_RIGHT;
				case -21:
					return KEY_SOFT_LEFT;
				default:
					break;
			}
		} else if (mode == IDM_TOUCH_RIGHT_BOTTOM) {
			// No remapping in this mode.
		} else if (mode == IDM_TRANSPARENT_LEFT_BOTTOM) {
			if (height == 204) {
				switch (key) {
					case -7:
						return KEY_SOFT_LEFT;
					case -6:
						return KEY_SOFT_RIGHT;
					default:
						break;
				}
			}
		} else if (mode == IDM_TRANSPARENT_ALL) {
			if (height == 320) {
				switch (key) {
					case -22:
						return KEY_SOFT_RIGHT;
					case -21:
						return KEY_SOFT_LEFT;
					default:
						break;
				}
			} else {
				switch (key) {
					case -22:
						return KEY_SOFT_RIGHT;
					case -21:
						return KEY_SOFT_LEFT;
					default:
						break;
				}
			}
		}
		switch (key) {
			case KEY_SOFT_LEFT:
			case KEY_SOFT_RIGHT:
				// A tap in a touch zone stores the soft key code itself.
				return key;
			case KEY_NUM0:
			case KEY_NUM1:
			case KEY_NUM3:
			case KEY_NUM7:
			case KEY_NUM9:
				waitForKeysReleased();
				return key;
			default:
				break;
		}
		return super.getKeyStates();
	}
	
	// Inherited event methods.
	public final synchronized void keyPressed(int key) {
		pressedKey = key;
	}
	
	public final synchronized void keyRepeated(int key) {
		keyPressed(key);
	}
	
	public final synchronized void keyReleased(int key) {
		
	}
	
	/**
	 * Bounds are inclusive and fixed rather than tied to width and height; a release at (10, 310)
	 * falls in row 0 and stores KEY_SOFT_LEFT, and releases elsewhere are ignored.
	 */
	protected final void pointerReleased(int x, int y) {
		if (
			x >= touchZones[0][0] &&
			x <= touchZones[0][2] &&
			y >= touchZones[0][1] &&
			y <= touchZones[0][3]
		) {
			pressedKey = KEY_SOFT_LEFT;
		}
		if (
			x >= touchZones[1][0] &&
			x <= touchZones[1][2] &&
			y >= touchZones[1][1] &&
			y <= touchZones[1][3]
		) {
			pressedKey = KEY_SOFT_RIGHT;
		}
	}
}
