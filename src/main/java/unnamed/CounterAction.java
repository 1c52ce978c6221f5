/*
 * Event read from a stream that adds to, subtracts from or replaces the scene's score.
 */
package unnamed;

public final class CounterAction extends Event {
  private byte op;
  private byte operand;
  private int amount;

  // reads counter operation parameters
  public CounterAction(java.io.DataInputStream stream) {
    try {
      op = stream.readByte();
      operand = stream.readByte();
      amount = stream.readInt();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    // The operand byte picks the change: 0 adds amount, 1 subtracts it, 2 sets it, and any other
    // value leaves score unchanged.
    switch (operand) {
      case 0 -> scene.score += amount;
      case 1 -> scene.score -= amount;
      case 2 -> scene.score = amount;
    }
  }
}
