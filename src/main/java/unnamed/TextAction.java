package unnamed;

import java.io.DataInputStream;

public final class TextAction extends Event {
  private String text;

  public TextAction(DataInputStream dis) {
    try {
      text = dis.readUTF();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The text is taken as the scene's music name, and setting it reloads the music.
   */
  public final void play(Scene scene, Entity entity) {
    scene.musicName = text;
    scene.reloadMusic();
  }
}
