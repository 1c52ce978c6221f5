package unnamed;

public final class SpawnAction extends Event {
  private short entityId;

  // reads entity ID
  public SpawnAction(java.io.DataInputStream stream) {
    try {
      entityId = stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    // Looks the entity up by the decimal text of entityId, so 7 becomes "7".
    Entity spawned = Entity.find(String.valueOf(entityId));
    spawned.spawn(scene, 2, 0, 0);
  }
}
