package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

import core.MainCanvas;

/**
 * Lets the player choose among options in a list over the scene, and stores the index chosen in
 * a variable. Layout is a short variable index, a byte option count and the UTF options.
 */
public final class ChoiceEvent extends Event {
  private short variable;
  private String[] options;

  public ChoiceEvent(java.io.DataInputStream stream) {
    try {
      variable = stream.readShort();
      options = new String[stream.readByte()];
      for (int i = 0; i < options.length; ++i)
        options[i] = stream.readUTF();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    ListMenu menu = new ListMenu(scene.graphics, 0, 0, scene.canvas.getWidth(), scene.canvas.getHeight() / 2);
    for (int i = 0; i < options.length; ++i)
      menu.addItem(options[i]);
    MainCanvas.instance.waitForKeysReleased();
    while (true) {
      scene.render(scene.graphics);
      menu.paint();
      scene.canvas.flushGraphics();
      switch (scene.canvas.getKeyStates()) {
        case GameCanvas.UP_PRESSED: menu.moveUp(); break;
        case GameCanvas.DOWN_PRESSED: menu.moveDown(); break;
        case GameCanvas.FIRE_PRESSED:
          scene.values[variable] = (short) menu.getSelected();
          return;
        default: break;
      }
    }
  }
}
