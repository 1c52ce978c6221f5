/*
 * Lets the player step a volume level left or right with wrap-around and applies each change at
 * once. It draws an icon and one bar segment per level. handleKeys is meant to be called once per
 * frame and returns true on fire; paint draws at the point given by setPosition.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class VolumeSlider {
  private GameCanvas canvas;
  private Graphics graphics;
  private MusicPlayer player;

  private int x, y;

  private Sprite barSprite;
  private int level, levels;
  private int stepWidth;

  private Image icon;

  public VolumeSlider(GameCanvas canvas, Graphics g, MusicPlayer player, int volume, int volumeSteps, int stepWidth) {
    this.canvas = canvas;
    this.graphics = g;
    level = volume;
    levels = 7;
    this.player = player;
    this.stepWidth = 16;

    barSprite = Assets.loadSprite("/images/speak/volume_bar.png", 6, 1);
    icon = Assets.loadImage("/images/speak/volume.png");
  }

  public final void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final boolean handleKeys() {
    switch (canvas.getKeyStates()) {
    case GameCanvas.RIGHT_PRESSED: {
      // Levels wrap within 0 to 6, so pressing right at 6 gives 0.
      level = (level + 1) % levels;
      applyVolume();
    } break;

    case GameCanvas.LEFT_PRESSED: {
      level = (level - 1 + levels) % levels;
      applyVolume();
    } break;

    case GameCanvas.FIRE_PRESSED: {
      return true;
    }

    default: break;
    }
    return false;
  }

  private void applyVolume() {
    // The volume is level times 16; without a player, only the shared static volume changes.
    if (player != null)
      player.setVolume(level * stepWidth);
    else MusicPlayer.volume = level * stepWidth;
  }

  public final void paint() {
    graphics.drawImage(icon, x, y, 0);

    // Level 0 draws no segments. Segment i uses frame i, is spaced one pixel wider than a frame,
    // and starts 37 pixels right of x.
    for (int i = 0; i < level; ++i) {
      barSprite.setFrame(i);
      barSprite.setPosition(x + i * (barSprite.getWidth() + 1) + 37, y + 2);
      barSprite.paint(graphics);
    }
  }
}
