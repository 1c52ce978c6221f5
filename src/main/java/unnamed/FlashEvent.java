package unnamed;

import core.MainCanvas;

/**
 * Flashes the screen: a colour over everything for a time, then the scene again. Layout is an int
 * RGB colour and a short time in milliseconds.
 */
public final class FlashEvent extends Event {
  private int color;
  private short time;

  public FlashEvent(java.io.DataInputStream stream) {
    try {
      color = stream.readInt();
      time = stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    for (long shown = 0; shown < time; shown += MainCanvas.frameTime) {
      scene.graphics.setColor(color);
      scene.graphics.fillRect(0, 0, scene.canvas.getWidth(), scene.canvas.getHeight());
      scene.canvas.flushGraphics();
    }
    scene.render(scene.graphics);
    scene.canvas.flushGraphics();
  }
}
