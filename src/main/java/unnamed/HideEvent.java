package unnamed;

/**
 * Hides or shows the player. Layout is one boolean, true to show. The scene keeps it as
 * playerVisible, which placePlayer applies and the save keeps.
 */
public final class HideEvent extends Event {
  private boolean visible;

  public HideEvent(java.io.DataInputStream stream) {
    try {
      visible = stream.readBoolean();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    scene.playerVisible = visible;
    if (scene.currentEntity != null && scene.currentEntity.getSprite() != null)
      scene.currentEntity.getSprite().visible = visible;
  }
}
