package unnamed;

/**
 * Sets a switch or a variable of the scene. Layout is a byte kind (0 a switch, 1 a variable), a
 * short index and a short value (for a switch, non-zero is on).
 */
public final class ActionEvent extends Event {
  private byte kind;
  private short index;
  private short value;

  public ActionEvent(java.io.DataInputStream stream) {
    try {
      kind = stream.readByte();
      index = stream.readShort();
      value = stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void execute(Scene scene) {
    if (kind == 0) scene.flags[index] = value != 0;
    else scene.values[index] = value;
  }

  public final void play(Scene scene, Entity entity) {
    execute(scene);
  }
}
