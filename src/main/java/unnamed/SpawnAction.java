package unnamed;

public final class SpawnAction extends Event {
  private short spriteId;

  // reads entity ID
  public SpawnAction(java.io.DataInputStream stream) {
    try {
      spriteId = stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    // Looks the entity up by the decimal text of spriteId, so 7 becomes "7".
    Entity spawned = Entity.find(String.valueOf(spriteId));
    spawned.spawn(scene, 2, 0, 0);
  }
}
