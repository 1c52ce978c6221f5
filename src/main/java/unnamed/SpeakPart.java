package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import core.MainCanvas;

/**
 * A picture of a dialog, drawn in one placement of the box's speak model. Layout is a byte
 * placement index, the UTF folder and UTF name of its sprite (/animation/&lt;folder&gt;/&lt;name&gt;),
 * then short x and short y inside the placement.
 */
final class SpeakPart {
	private SpeakBox box;
	private byte placement;
	private Sprite2 sprite;
	private short offsetX, offsetY;

	SpeakPart(SpeakBox box, DataInputStream data) {
		this.box = box;
		try {
			placement = data.readByte();
			String folder = data.readUTF();
			sprite = Sprite2.create(data.readUTF(), "/animation/" + folder + "/");
			offsetX = data.readShort();
			offsetY = data.readShort();
		} catch (Exception ex) {ex.printStackTrace();}
	}

	/** Model alignment 0: the placement is aligned on the canvas size. */
	final void drawPart(Graphics g, int i, GameCanvas canvas, boolean animate) {
		Placement p = box.model.parts[i];
		draw(g, i, p.alignedX(canvas.getWidth()), p.alignedY(canvas.getHeight()), animate);
	}

	/** Other alignments: the placement's anchor, below the model's offset py. */
	final void drawPart(Graphics g, int i, int py, boolean animate) {
		Placement p = box.model.parts[i];
		draw(g, i, p.xAnchor, py + p.yAnchor, animate);
	}

	// Only the part of placement i draws; animate advances it by one frame time.
	private void draw(Graphics g, int i, int x, int y, boolean animate) {
		if (i != placement || sprite == null) return;
		sprite.draw(g, x + offsetX, y + offsetY);
		if (animate) sprite.update(MainCanvas.frameTime);
	}
}
