/*
 * Shows an in-game menu over an optional overlay, lets the player move a wrapping cursor and
 * confirm or cancel, then acts on the chosen item. The constructor blocks until the cursor's
 * opening animation finishes. run then loops, drawing and reading keys, until fire or the left
 * soft key ends it, and dispatches on result: 0 saves through SaveSelector and 1 loads a save and
 * replaces the current scene. 2 shows a message box of lines from /keyabout.txt, 3 runs a volume
 * slider, and 4 stops the running loop and marks the stage finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import core.MainCanvas;

public final class OptionsMenu {
  private GameCanvas canvas;
  private Graphics graphics;
  private Drawable overlay;

  private MenuCursor cursor;
  private boolean finished;
  public int result = -1;

  private Scene scene;

  public OptionsMenu(Scene scene, Drawable overlay) {
    this.canvas = scene.canvas;
    this.graphics = scene.graphics;
    this.scene = scene;
    this.overlay = overlay;

    Sprite icons = Assets.loadSprite("/images/speak/if_menu.png", 2, 5);
    cursor = new MenuCursor(0, canvas.getHeight() - 100, icons);

    animateIn();
  }

  private void animateIn() {
    cursor.start(0);
    while (!cursor.isDone()) {
      cursor.animate(graphics);
      canvas.flushGraphics();
    }
  }

  public final void run() {
    while (!finished) {
      drawFrame();
      canvas.flushGraphics();

      // Key states are compared with single flags, so a frame with two keys held matches no case
      // and is ignored.
      switch (canvas.getKeyStates()) {
      case GameCanvas.FIRE_PRESSED: {
        result = cursor.index;
        finished = true;
      } break;
      case GameCanvas.UP_PRESSED: {
        // Adding count before the modulo wraps index 0 around to count - 1 instead of going
        // negative.
        cursor.index = (cursor.index - 1 + cursor.count) % cursor.count;
      } break;
      case GameCanvas.DOWN_PRESSED: {
        cursor.index = (cursor.index + 1) % cursor.count;
      } break;
      case MainCanvas.KEY_SOFT_LEFT: {
        cursor.start(1);
        while (!cursor.isDone()) {
          if (overlay != null) overlay.render(graphics);
          cursor.animate(graphics);
          canvas.flushGraphics();
        }
        // Cancelling plays the closing animation, redrawing the overlay each frame, and leaves
        // result at -1, which matches no action below.
        result = -1;
        finished = true;
      } break;
      default: break;
      }
    }

    // we've got a result
    switch (result) {
      case 0: {
        new SaveSelector(canvas, graphics, Scene.eventName, core.GameStage.current.saveData(1)).run();
      } break;
      case 1: {
        byte[] selected = SaveSelector.selectData(canvas, graphics, Scene.eventName);
        if (selected != null) {
          // The loaded scene keeps the current tile size and plays its own music. Stopping
          // Entity.running and returning skips any further menu work.
          scene.pauseMusic();
          core.GameStage.current.scene = core.GameStage.current.loadScene(selected, null, core.GameStage.current.scene.tileWidth, core.GameStage.current.scene.tileHeight);
          Entity.running = false;
          return;
        }
      } break;
      case 2: {
        MessageBox mb = new MessageBox(canvas, graphics, Assets.loadLines("/keyabout.txt"));
        mb.setContent(new DialogCallback(this));
        mb.show();
      } return;
      case 3: {
        MusicPlayer player = scene.musicPlayer;
        int x = cursor.x + 55, y = cursor.getItemY(3) + 3;

        // The slider starts at the stored volume divided by 16.
        VolumeSlider vs = new VolumeSlider(canvas, graphics, player, MusicPlayer.volume / 16, 7, 16);
        vs.setPosition(x, y);

        MainCanvas.instance.waitForKeysReleased();

        // The menu and cursor are redrawn under the slider every frame until handleKeys reports
        // fire.
        while (!vs.handleKeys()) {
          drawFrame();
          cursor.paint(graphics);
          vs.paint();
          canvas.flushGraphics();
        }
      } break;
      case 4: {
        Entity.running = false;
        core.GameStage.current.finished = true;
      } return;
    }
  }

  final void drawFrame() {
    if (overlay != null) overlay.render(graphics);
    cursor.paint(graphics);
  }
}
