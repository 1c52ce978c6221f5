package unnamed;

import core.MainCanvas;

/**
 * Turns the camera to a scene object or back to the player, drawing while the view eases there.
 * Layout is a boolean, true for the player, then a SceneRef (short object index, short page
 * index), read either way.
 */
public final class ShakeEvent extends Event {
  private boolean toPlayer;
  private SceneRef target;

  public ShakeEvent(java.io.DataInputStream stream) {
    try {
      toPlayer = stream.readBoolean();
      target = new SceneRef(stream);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    scene.setFocus(toPlayer ? scene.currentEntity : target.resolve(scene));
    scene.viewSnapped = false;
    while (!scene.viewSnapped) {
      scene.render(scene.graphics, MainCanvas.frameTime);
      scene.canvas.flushGraphics();
    }
  }

  // The end state, when a loaded save skips this event: the focus set and the view snapped to it.
  public final void finish(Scene scene, Entity entity) {
    scene.setFocus(toPlayer ? scene.currentEntity : target.resolve(scene));
    scene.viewSnapped = true;
  }
}
