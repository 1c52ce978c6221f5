/*
 * Full-screen drawing helpers for lcdui graphics: scrolling credits, black overlay fades, vertical
 * bar wipes, digit strings and vertical gradients. The loop methods draw, flush the canvas once
 * per frame and block until they finish. Both fades go through fillColor, which reuses the
 * caller's rgb array as a one-row ARGB strip and repaints the clip area row by row.
 */
package unnamed;

public final class DrawHelper {
  /**
   * Indexes 0 to 9 give the digit characters and index 10 gives the minus sign used by drawNumber.
   */
  private static String digits = "0123456789-";

  // scrolls the given lines upward until a key is pressed
  public static void drawCredits(javax.microedition.lcdui.Graphics g, java.util.Vector credits, Drawable background) {
    int y = 0;
    int lineHeight = Assets.lineHeight(g);

    do {
      background.render(g);
      String line;
      g.setColor(0);

      for (int i = 0; i < credits.size(); ++i) {
        line = (String) credits.elementAt(i);
        // Each line sits one lineHeight below the last with 4 px of padding, and y drops by 1 each
        // frame, so the text scrolls up one pixel per frame.
        int drawY = y + 4 + i * lineHeight;
        // Only lines whose top lies between -20 and the screen height are drawn.
        if (drawY > -20 && drawY <= core.MainCanvas.height) {
          g.drawString(line, (core.MainCanvas.width - Assets.textWidth(g, line)) / 2, drawY, 0);
        }
      }

      // Any held key ends the scroll, and the method returns only after the keys are released.
      if (core.MainCanvas.instance.getKeyStates() != 0) {
        core.MainCanvas.instance.waitForKeysReleased();
        return;
      }

      --y;
      core.MainCanvas.instance.flushGraphics();
    } while (true);
  }

  // covers the screen with a black overlay of rising alpha over 10 frames
  public static void fadeIn(javax.microedition.lcdui.game.GameCanvas canvas, javax.microedition.lcdui.Graphics g, int[] rgb, int steps) {
    int alpha = 0;
    try {
      // Always runs 10 frames; the steps argument is not read here.
      for (int i = 0; i < 10; i++) {
        fillColor(g, rgb, alpha);
        canvas.flushGraphics();
        // The alpha byte climbs 0, 25, 50 … 225 over the 10 drawn frames.
        alpha = ((alpha >> 24) + 25) << 24;
      }
    } catch (Exception ignored) {
    }
  }

  // draws the scene under a black overlay of falling alpha over the given number of frames
  public static void fadeOut(javax.microedition.lcdui.game.GameCanvas canvas, javax.microedition.lcdui.Graphics g, Drawable scene, int[] rgb, int steps) {
    // Starts fully opaque.
    int alpha = 0xFF000000;
    try {
      for (int i = 0; i < steps; ++i) {
        scene.render(g);
        fillColor(g, rgb, alpha);
        canvas.flushGraphics();
        // Each frame lowers alpha by 255 / steps. With steps 10: 0xFF000000 >> 24 is -1
        // (sign-extended), -1 - 25 = -26, and -26 << 24 has 230 in its top byte, so alpha runs
        // 255, 230, 205 …
        alpha = ((alpha >> 24) - (0xFF / steps)) << 24;
      }
    } catch (Exception ignored) {
    }
  }

  // fills the clip area with the given ARGB color
  private static void fillColor(javax.microedition.lcdui.Graphics g, int[] rgb, int color) {
    // The buffer is refilled only when its first entry differs from the requested colour.
    if (rgb[0] != color) {
      for (int i = rgb.length - 1; i >= 0; --i)
        rgb[i] = color;
    }

    // Each row is drawn with processAlpha true, so the overlay blends with what is already on
    // screen.
    for (int i = 0; i < g.getClipHeight(); ++i)
      g.drawRGB(rgb, 0, rgb.length, 0, i + g.getClipY(), g.getClipWidth() + g.getClipX(), 1, true);
  }

  // draws horizontal wiping transition with vertical bars
  public static void wipe(javax.microedition.lcdui.Graphics g, Drawable scene, int mode, int w, int h, boolean closing) {
    // Closing bars start 32 px wide and shrink to 0; opening bars grow from 0 to 32. The width
    // changes by 1 px every 5 frames, so either way takes 160 frames.
    int barWidth = closing ? 32 : 0;
    int tick = 0;

    while (true) {
      if (scene != null) scene.render(g);

      // One bar starts every 32 px across the width w.
      int bx = 0;
      while (bx < w) {
        g.setColor(0x00ff00);
        g.fillRect(bx, 0, barWidth, h);
        bx += 32;
      }

      core.MainCanvas.instance.flushGraphics();
      ++tick;
      if (closing) {
        if (tick % 5 == 0) --barWidth;
        if (barWidth == 0) break;
      } else {
        if (tick % 5 == 0) ++barWidth;
        if (barWidth == 32) break;
      }
    }
  }

  // draws a number digit by digit with 16-pixel spacing, the first digit at x
  public static void drawNumber(javax.microedition.lcdui.Graphics g, int value, int x, int y) {
    // Counts the decimal digits of |value|, so 305 gives place 3 and 0 gives 0.
    int place = 0, tmp = java.lang.Math.abs(value);
    while (tmp > 0) {
      int n = tmp / 10;
      tmp -= tmp % 10;
      ++place;
      tmp = n;
    }

    // x2 is where the last digit goes, 16 px per digit after x; 0 still takes one slot at x.
    int x2 = x + ((java.lang.Math.max(place, 1) - 1) << 4);
    if (value == 0) g.drawChar(digits.charAt(0), x2, y, 0);

    boolean neg = value < 0;
    int abs = java.lang.Math.abs(value);

    int i = 0;
    // Draws digits right to left. For -305: 5 at x+32, 0 at x+16, 3 at x, and the minus sign at
    // x-16.
    for (; abs > 0; ++i) {
      int d = abs % 10;
      abs -= d;
      g.drawChar(digits.charAt(d), x2 - (i << 4), y, 0);
      abs /= 10;
    }

    if (neg) g.drawChar(digits.charAt(10), x2 - (i << 4), y, 0);
  }

  // draws linear RGB gradient between two colors
  public static void drawGradient(javax.microedition.lcdui.Graphics g, int r1, int g1, int b1,
      int r2, int g2, int b2, int x, int y, int w, int h) {
    // Uses row + 1, so the last row lands exactly on the second colour while the first row is
    // already one step in; with h = 4, row 0 uses a quarter of the difference. h = 0 draws
    // nothing.
    for (int row = 0; row < h; row++) {
      g.setColor(
          r1 + (r2 - r1) * (row + 1) / h,
          g1 + (g2 - g1) * (row + 1) / h,
          b1 + (b2 - b1) * (row + 1) / h);
      g.drawLine(x, y + row, x + w, y + row);
    }
  }
}
