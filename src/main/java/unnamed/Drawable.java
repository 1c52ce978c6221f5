package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything that can draw one whole frame of itself: the splash, the credits map, a scene, the
 * stage, and the overlays that menus redraw under themselves.
 */
public interface Drawable {
  public void render(Graphics g);
}
