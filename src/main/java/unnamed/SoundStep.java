package unnamed;

import java.io.DataInputStream;

/**
 * A script step that sets the sprite's animation. Layout is one byte, the animation index.
 */
public final class SoundStep extends ScriptStep {
  public byte animIndex;

  public SoundStep(DataInputStream dis) {
    try {
      animIndex = dis.readByte();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
