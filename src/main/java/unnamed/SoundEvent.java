package unnamed;

/**
 * Plays a sound once over the scene music. Layout is the UTF file name under /music/.
 */
public final class SoundEvent extends Event {
  private String name;

  public SoundEvent(java.io.DataInputStream stream) {
    try {
      name = stream.readUTF();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    MusicPlayer sound = new MusicPlayer("/music/" + name);
    sound.setLoops(1);
    sound.play();
  }
}
