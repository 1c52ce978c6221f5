package unnamed;

import java.io.DataInputStream;

/**
 * A script step that waits. Layout is one short, the time to wait in milliseconds.
 */
public final class DelayStep extends ScriptStep {
  private short time;
  private long elapsed;

  public DelayStep(DataInputStream dis) {
    try {
      time = dis.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void reset() {
    elapsed = 0;
  }

  /**
   * True once the time has passed; the wait then starts over, since an actor's script repeats.
   */
  public final boolean update(long delta) {
    elapsed += delta;
    if (elapsed < time) return false;
    elapsed = 0;
    return true;
  }
}
