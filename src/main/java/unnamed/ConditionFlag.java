/*
 * Condition read from a stream that holds when the checked entity has the stored flag byte set.
 */
package unnamed;

public final class ConditionFlag extends Condition {
  private byte flag;

  // reads flag ID from scene data
  public ConditionFlag(java.io.DataInputStream stream) {
    try {
      flag = stream.readByte();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final boolean check(Scene scene, Entity entity) {
    return entity.hasFlag(flag);
  }
}
