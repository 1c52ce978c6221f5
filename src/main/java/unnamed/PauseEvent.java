package unnamed;

/**
 * Pauses the scene music. It has no fields in the stream.
 */
public final class PauseEvent extends Event {
  public PauseEvent(java.io.DataInputStream stream) {
  }

  public final void play(Scene scene, Entity entity) {
    finish(scene, entity);
  }

  // Also the end state when a loaded save skips this event.
  public final void finish(Scene scene, Entity entity) {
    scene.pauseMusic();
  }
}
