/*
 * Holds a dialogue layout: placements, delay, line spacing, alignment and flags. A default model
 * has one Placement, delay 50 and spacing 3. load reads one from a resource named by screen width
 * and id, and offsetFor positions the placements vertically.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import core.MainCanvas;

/**
 * <p>
 * SpeakModel            Dialogue layout loaded from /file/speakmodel/.
 * </p>
 */
public class SpeakModel {
	// Public variables.
	public Placement[] parts;
	public int delay;
	public byte lineSpacing;
	public byte alignment;
	public byte flags;
	
	// Constructor and private methods.
	public SpeakModel() {
		parts = new Placement[1];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new Placement();
		}
		delay = 50;
		lineSpacing = 3;
		alignment = 0;
		flags = 0;
	}
	
	private SpeakModel(DataInputStream dis) {
		try {
			// Reads a placement count byte and that many placements, then delay short, spacing,
			// alignment and flags bytes.
			parts = new Placement[dis.readByte()];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = new Placement(dis);
			}
			delay = dis.readShort();
			lineSpacing = dis.readByte();
			alignment = dis.readByte();
			flags = dis.readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Public and static methods.
	/**
	 * Returns the y-offset for drawing this model.
	 */
	public final int offsetFor(int screenHeight) {
		// Top is the smallest yAnchor and bottom the largest yAnchor + height. Parts at 200 with
		// height 40 and 220 with height 60 span 200 to 280; on a 320 screen, alignment 2 gives
		// 120, 3 gives 240, 1 gives 0 and others 200.
		int top = 99999;
		int bottom = -99999;
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].yAnchor < top) {
				top = parts[i].yAnchor;
			}
			if (parts[i].yAnchor + parts[i].height > bottom) {
				bottom = parts[i].yAnchor + parts[i].height;
			}
		}
		int height = bottom - top;
		int offset = top;
		switch (alignment) {
			case 1:
				offset = 0;
				break;
			case 2:
				offset = (short) ((screenHeight - height) / 2);
				break;
			case 3:
				offset = (short) (screenHeight - height);
				break;
			default:
				break;
		}
		return offset;
	}
	
	/**
	 * load(int)            Returns the SpeakModel with the specified id, or null.
	 */
	public static SpeakModel load(int id) {
		InputStream is = SpeakModel.class.getResourceAsStream(
			"/file/speakmodel/" + MainCanvas.width + id
		);
		SpeakModel sm;
		try {
			if (is == null) {
				return null;
			}
			DataInputStream dis = new DataInputStream(is);
			sm = new SpeakModel(
				dis
			);
			dis.close();
		} catch (Exception e) {
			System.out.println("對話格式 " + id + "有問題");
			return null;
		}
		return sm;
	}
}
