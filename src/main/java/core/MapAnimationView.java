package core;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;
import unnamed.Drawable;

/*
	MapAnimationView		The map animation drawable used for credits displaying.
*/
final class MapAnimationView implements Drawable {
	// Private variables.
	private Animation animation;
	
	// Constructor and private methods.
	MapAnimationView() {
		
	}
	
	// Inherited interface methods.
	public final void render(Graphics g) {
		// Loaded on first draw rather than in the constructor, then reused every frame.
		if (animation == null) {
			animation = Animation.create("map1.map", "/animation/interface1/", 0, 0);
		}
		animation.draw(g, 0, 0, 0L);
	}
}
