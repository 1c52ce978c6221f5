package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The options menu's items in a column at x, y, drawn from a 2 by 5 icon sheet: frame 2n is item
 * n and frame 2n + 1 the same item chosen. Opening slides the column in from the left edge, and
 * closing slides it back out.
 */
final class MenuCursor {
  public int index;
  public int count = 5;
  public int x;
  public int y;
  private Sprite icons;
  private int slide;
  private int target;

  MenuCursor(int x, int y, Sprite icons) {
    this.x = x;
    this.y = y;
    this.icons = icons;
  }

  // 0 starts the opening animation, 1 the closing one.
  final void start(int closing) {
    int hidden = -(x + icons.getWidth());
    slide = closing == 0 ? hidden : 0;
    target = closing == 0 ? 0 : hidden;
  }

  final boolean isDone() {
    return slide == target;
  }

  // one frame of the animation, a fifth of the item width further
  final void animate(Graphics g) {
    int step = Math.max(1, icons.getWidth() / 5);
    slide = slide < target ? Math.min(slide + step, target) : Math.max(slide - step, target);
    draw(g, slide);
  }

  final void paint(Graphics g) {
    draw(g, 0);
  }

  final int getItemY(int i) {
    return y + i * icons.getHeight();
  }

  private void draw(Graphics g, int dx) {
    for (int i = 0; i < count; ++i) {
      icons.setFrame(2 * i + (i == index ? 1 : 0));
      icons.setPosition(x + dx, getItemY(i));
      icons.paint(g);
    }
  }
}
