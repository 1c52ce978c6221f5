/*
 * Blocks in show(), redrawing an optional Drawable and the text lines each frame until the canvas
 * reports the left soft key, keypad 5 or fire. closed is never reset, so a second show() returns
 * at once.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/*
	MessageBox			Shows centred lines of text until a confirm key is pressed.
*/
public final class MessageBox {
	// Private variables.
	private GameCanvas canvas;
	private Graphics graphics;
	private Vector lines;
	private Drawable content;
	private boolean closed;
	
	// Constructor and private methods.
	public MessageBox(GameCanvas canvas, Graphics graphics, Vector lines) {
		this.canvas = canvas;
		this.graphics = graphics;
		this.lines = lines;
	}
	
	// Public and static methods.
	public final void setContent(Drawable content) {
		this.content = content;
	}
	
	public final void show() {
		while (!closed) {
			// The key test comes before drawing, so one more frame is drawn after the closing key.
			switch (canvas.getKeyStates()) {
				case core.MainCanvas.KEY_SOFT_LEFT:
				case Canvas.KEY_NUM5:
				case GameCanvas.FIRE_PRESSED:
					closed = true;
					break;
				default:
					break;
			}
			// Text colour.
			graphics.setColor(
				49,
				38,
				38
			);
			if (content != null) {
				content.render(graphics);
			}
			int lineHeight = Assets.lineHeight(graphics);
			String line;
			for (int i = 0; i < lines.size(); i++) {
				line = (String) lines.elementAt(i);
				// Centres each line, for example (240 - 100) / 2 = 70, with rows stepping down by
				// the font line height from y 20.
				int x = (canvas.getWidth() - Assets.textWidth(graphics, line)) / 2;
				graphics.drawString(
					line,
					x,
					i * lineHeight + 20,
					0
				);
			}
			canvas.flushGraphics();
		}
	}
}
