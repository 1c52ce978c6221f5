package unnamed;

import java.io.DataInputStream;

public final class TextAction extends Event {
  private String musicName;

  public TextAction(DataInputStream dis) {
    try {
      musicName = dis.readUTF();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the scene's music name, which reloads the music.
   */
  public final void play(Scene scene, Entity entity) {
    scene.musicName = musicName;
    scene.reloadMusic();
  }
}
