package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The dialog as an overlay, which menus opened from it redraw under themselves.
 */
final class SpeakListener implements Drawable {
	private SpeakBox box;

	SpeakListener(SpeakBox box) {
		this.box = box;
	}

	public final void render(Graphics g) {
		box.drawFrame();
	}
}
