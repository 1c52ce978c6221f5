/*
 * Writes a sprite resource with one frame of three parts and three sequences, then loads it. Each
 * sequence is drawn into a 64 by 64 image to check where each part lands under its transform. A
 * second resource has no sequences at all and checks that drawing still falls back to the frames.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static core.GameDriver.*;
import static org.junit.Assert.*;

/**
 * A 32 by 32 sprite in /animation/man/: a whole red image at 0,0, a green region of a sheet at
 * 0,16 and the villager as its child at 16,16, in sequences plain, mirrored and turned 90 degrees.
 */
public class SpriteDrawTest {
	static final int RED = 0xE02020, GREEN = 0x30B030, YELLOW = 0xFFE030;

	/**
	 * Draws the chosen sequence at 0,0 of a fresh image and reads every pixel back into one array,
	 * row by row.
	 */
	static int[] draw(Sprite2 sprite, int sequence) {
		Image image = Image.createImage(64, 64);
		sprite.setAnimation(sequence);
		sprite.draw(image.getGraphics(), 0, 0);
		int[] rgb = new int[64 * 64];
		image.getRGB(rgb, 0, 64, 0, 0, 64, 64);
		return rgb;
	}

	static int at(int[] rgb, int x, int y) {
		// The mask drops alpha so the values compare with the plain RGB constants.
		return rgb[y * 64 + x] & 0xFFFFFF;
	}

	@Test
	public void imagesRegionsAndTheChildDrawWhereEachTransformPutsThem() throws Exception {
		start();
		byte[] frame = bytes((short) 100, false, (byte) 0, "", (short) 0, (short) 3,
				(short) 0, (short) 0, (short) 0, (byte) 0, (short) 1, (short) 0, (short) 16, (byte) 0, (short) 2, (short) 16, (short) 16, (byte) 0);
		byte[] head = bytes((short) 32, (short) 32, (byte) 2, 0, 1, (short) 3,
				(byte) 0, (byte) 0, (short) 0, (byte) 0, (byte) 1, (short) 1, (byte) 1, (byte) 0, "man", "npc",
				(short) 1, frame, false);
		resource("/animation/man/t", bytes(head, (byte) 3, "plain", (short) 1, (short) 0, (short) 0, (short) 0, (byte) 0,
				"mirror", (short) 1, (short) 0, (short) 0, (short) 0, (byte) 2, "turned", (short) 1, (short) 0, (short) 0, (short) 0, (byte) 5,
				(byte) 1, false));
		Sprite2 sprite = Sprite2.create("t", "/animation/man/");
		sprite.visible = true;
		// Plain drawing puts red at top left, green at bottom left and the yellow child at bottom
		// right. The top right stays white, the colour of a new image.
		int[] plain = draw(sprite, 0);
		assertEquals(RED, at(plain, 8, 8));
		assertEquals(GREEN, at(plain, 8, 24));
		assertEquals(YELLOW, at(plain, 24, 24));
		assertEquals(0xFFFFFF, at(plain, 24, 8));
		// Mirroring swaps left and right, so red and green move to the right and the top left
		// stays empty.
		int[] mirrored = draw(sprite, 1);
		assertEquals(RED, at(mirrored, 24, 8));
		assertEquals(GREEN, at(mirrored, 24, 24));
		assertEquals(0xFFFFFF, at(mirrored, 8, 8));
		// The quarter turn is clockwise: red goes from top left to top right, and green from
		// bottom left to top left.
		int[] turned = draw(sprite, 2);
		assertEquals(RED, at(turned, 24, 8));
		assertEquals(GREEN, at(turned, 8, 8));
		// with no sequences at all, any sequence plays the frames in order
		resource("/animation/man/u", bytes(head, (byte) 0, (byte) 1, false));
		Sprite2 none = Sprite2.create("u", "/animation/man/");
		none.visible = true;
		assertEquals(RED, at(draw(none, 0), 8, 8));
	}
}
