package unnamed;

import core.MainCanvas;

/**
 * Waits a time, drawing the scene. Layout is a short time in milliseconds.
 */
public final class WaitEvent extends Event {
  private short time;
  private long elapsed;

  public WaitEvent(java.io.DataInputStream stream) {
    try {
      time = stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void init(Scene scene) {
    elapsed = 0;
  }

  // true once the time has passed
  public final boolean update(long dt) {
    elapsed += dt;
    return elapsed >= time;
  }

  public final void play(Scene scene, Entity entity) {
    // Each frame's time is counted once that frame has been shown.
    elapsed = 0;
    do {
      scene.render(scene.graphics, MainCanvas.frameTime);
      scene.canvas.flushGraphics();
    } while (!update(MainCanvas.frameTime));
  }
}
