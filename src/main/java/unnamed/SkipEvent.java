package unnamed;

/**
 * Ends the run of actions under way: the ones after it are not played. It has no fields in the
 * stream.
 */
public final class SkipEvent extends Event {
  public final void play(Scene scene, Entity entity) {
    Entity.running = false;
  }
}
