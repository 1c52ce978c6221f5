package core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Drawable;

/*
    SplashScreen            Draws the logo image on a white background.
*/
final class SplashScreen implements Drawable {
	// Private variables.
	private final Image image;
	private final int x;
	private final int y;
	
	// Constructor and private methods.
	SplashScreen(MainCanvas canvas, Image image, int x, int y) {
		this.image = image;
		this.x = x;
		this.y = y;
	}
	
	// Inherited interface methods.
	public final void render(Graphics g) {
		// Background.
		g.setColor(0xFFFFFF);
		// Covers the whole initdata-sized canvas each frame, so nothing drawn before shows around
		// the logo.
		g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
		// Image.
		g.drawImage(image, x, y, 0);
	}
}
