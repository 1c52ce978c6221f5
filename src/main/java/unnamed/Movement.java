/*
 * Moves an entity one step of speed pixels in one of eight directions over time. reset clears the
 * timer and offsets. update adds delta milliseconds and sets offsetX and offsetY to the share of
 * the step covered so far, capped at the full step. isDue reports when the step has been covered
 * and restarts the timer when it has.
 */
package unnamed;

import java.io.DataInputStream;

public final class Movement extends ScriptStep {
  private byte direction;
  private int speed;
  private long elapsed;
  public float offsetX, offsetY;

  public Movement(DataInputStream dis) {
    try {
      direction = dis.readByte();
      speed = dis.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void reset() {
    elapsed = 0;
    offsetX = offsetY = 0;
  }

  public final void update(int moveSpeed, long delta) {
    elapsed += delta;
    // Progress is getDx() * moveSpeed * elapsed / (1000 * speed), computed in long division before
    // the float cast. For example, speed 16, moveSpeed 100 and elapsed 80 give 128000 / 16000 = 8,
    // which is half the step. Diagonal moves are divided by sqrt(2).
    float dx = isDiagonal() ? (float)(getDx() * moveSpeed * elapsed / (1000 * speed) / Math.sqrt(2)) : (float)(getDx() * moveSpeed * elapsed / (1000 * speed));
    float dy = isDiagonal() ? (float)(getDy() * moveSpeed * elapsed / (1000 * speed) / Math.sqrt(2)) : (float)(getDy() * moveSpeed * elapsed / (1000 * speed));
    int maxX = isDiagonal() ? (int)(getDx() / Math.sqrt(2)) : getDx();
    int maxY = isDiagonal() ? (int)(getDy() / Math.sqrt(2)) : getDy();

    if (Math.abs(dx) >= Math.abs(maxX))
      offsetX = maxX; else offsetX = dx;
    if (Math.abs(dy) >= Math.abs(maxY))
      offsetY = maxY; else offsetY = dy;
  }

  public final boolean isDue(int moveSpeed) {
    boolean due = moveSpeed * elapsed >= 1000 * speed;
    if (due) elapsed = 0;
    return due;
  }

  private boolean isDiagonal() {
    return direction >= 4;
  }

  /**
   * Directions 0 and 1 move vertically only, 2 and 3 horizontally only, and 4 to 7 both ways. Any
   * other value gives 0.
   */
  private int getDx() {
    int dx = 0;
    switch (direction) {
    case 2: {
      dx = -speed;
    } break;
    case 3: {
      dx = speed;
    } break;
    case 4: {
      dx = -speed;
    } break;
    case 5: {
      dx = speed;
    } break;
    case 6: {
      dx = -speed;
    } break;
    case 7: {
      dx = speed;
    } break;
    }
    return dx;
  }

  private int getDy() {
    int dy = 0;
    switch (direction) {
    case 0: {
      dy = -speed;
    } break;
    case 1: {
      dy = speed;
    } break;
    case 4: {
      dy = -speed;
    } break;
    case 5: {
      dy = -speed;
    } break;
    case 6: {
      dy = speed;
    } break;
    case 7: {
      dy = speed;
    } break;
    }
    return dy;
  }
}
