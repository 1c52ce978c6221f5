package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one MIDI resource. A stopped player is closed: to play again, callers make a new one.
 */
public final class MusicPlayer {
  // 0 to 96 in steps of 16; kept for later players when none plays.
  public static int volume = 64;
  public String path;
  private Player player;

  public MusicPlayer(String path) {
    this.path = path;
    try {
      player = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(path), "audio/midi");
      player.realize();
      player.prefetch();
    } catch (Exception e) {
      System.out.println("music error " + path);
      player = null;
    }
  }

  /**
   * How many times the track plays; -1 loops it until it is stopped.
   */
  public final void setLoops(int count) {
    if (player != null) player.setLoopCount(count);
  }

  public final void play() {
    try {
      if (player != null) {
        player.start();
        setVolume(volume);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void stop() {
    try {
      // A track played to its end has closed itself.
      if (player != null && player.getState() != Player.CLOSED) {
        player.stop();
        player.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setVolume(int level) {
    volume = level;
    VolumeControl control;
    if (player != null && (control = (VolumeControl) player.getControl("VolumeControl")) != null)
      control.setLevel(level);
  }
}
