package unnamed;

import java.io.DataInputStream;

/**
 * One step of an actor's or a ScriptTrack's script.
 */
public abstract class ScriptStep {
  /**
   * Layout is a tag byte, then the step's own fields: 0 Movement, 1 SoundStep, 2 RepeatStep,
   * 3 DelayStep, 4 PathMover. Other tags give null.
   */
  public static ScriptStep read(DataInputStream dis) throws java.io.IOException {
    switch (dis.readByte()) {
      case 0: return new Movement(dis);
      case 1: return new SoundStep(dis);
      case 2: return new RepeatStep(dis);
      case 3: return new DelayStep(dis);
      case 4: return new PathMover(dis);
      default: return null;
    }
  }

  // Called before a track plays its steps again.
  public void reset() {
  }

  public void update(Scene scene, int speed, long time) {
  }

  public boolean finishIfDone(int speed) {
    return true;
  }
}
