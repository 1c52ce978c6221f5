package unnamed;

import core.MainCanvas;

/**
 * Fades the screen out to black, or the scene back in. Layout is one boolean, true to fade in.
 */
public final class FadeEvent extends Event {
  private boolean fadeIn;

  public FadeEvent(java.io.DataInputStream stream) {
    try {
      fadeIn = stream.readBoolean();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // DrawHelper.fadeIn darkens to black and fadeOut uncovers the scene, as SceneEvent uses them.
  public final void play(Scene scene, Entity entity) {
    if (fadeIn) DrawHelper.fadeOut(MainCanvas.instance, MainCanvas.graphics, scene, new int[MainCanvas.width], 10);
    else DrawHelper.fadeIn(MainCanvas.instance, MainCanvas.graphics, new int[MainCanvas.width], 10);
  }
}
