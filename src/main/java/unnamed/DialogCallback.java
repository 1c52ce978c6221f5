package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The options menu as the content under a message box.
 */
final class DialogCallback implements Drawable {
  private OptionsMenu menu;

  DialogCallback(OptionsMenu menu) {
    this.menu = menu;
  }

  public final void render(Graphics g) {
    menu.drawFrame();
  }
}
