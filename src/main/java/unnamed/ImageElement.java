/*
 * Draws one image frame from a template Sprite2, placed according to the sprite's overall
 * direction. drawFrame picks the frame part by imageIndex and gets its source rectangle either
 * from the part's regions or from the whole image at sourceOffset. It combines the local and outer
 * directions into one transform and reflects the placement offsets within the template's width and
 * height. It calls drawRegion only when the result overlaps the clip.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ImageElement extends Orientation {
  private byte imageIndex; // index into the template's image parts
  private short sourceOffset;

  public ImageElement(DataInputStream dis) {
    try {
      imageIndex = dis.readByte();
      sourceOffset = dis.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void drawFrame(Graphics g, Sprite2 template, Sprite2 sprite, int dx, int dy, int dxOffset, int dyOffset, int direction, int localDirection) {
    SpriteFrame frame = template.parts[imageIndex];
    int width = template.width, height = template.height;

    int x = 0, y = 0, frameW = 0, frameH = 0;

    // Without regions, the whole image at sourceOffset is drawn from source origin 0,0.
    if (frame.regions != null) {
      x = frame.getSourceX(sourceOffset);
      y = frame.getSourceY(sourceOffset);
      frameW = frame.getFrameWidth(sourceOffset);
      frameH = frame.getFrameHeight(sourceOffset);
    } else {
      frameW = frame.getImage(sourceOffset).getWidth();
      frameH = frame.getImage(sourceOffset).getHeight();
    }

    int command = transformDirection(localDirection, direction);

    // A 90 or 270 degree transform swaps the on-screen footprint, so width and height trade places
    // for the placement math below.
    int regionW = frameW, regionH = frameH;
    if (isRotated(command)) {
      regionW = frameH;
      regionH = frameW;
    }

    int regionX = dx + dxOffset, regionY = dy + dyOffset;
    // Placement follows the outer direction, not the combined one, and reflects the offset inside
    // the template box. For example, with TRANS_MIRROR, width 40, dx 0, dxOffset 5 and regionW 10,
    // regionX becomes 40 - 5 - 10 = 25.
    switch (direction) {
      case Sprite.TRANS_MIRROR_ROT180: {
        regionX = dx + dxOffset;
        regionY = dy + height - dyOffset - regionH;
      } break;
      case Sprite.TRANS_MIRROR: {
        regionX = dx + width - dxOffset - regionW;
      } break;
      case Sprite.TRANS_ROT180: {
        regionX = dx + width - dxOffset - regionW;
        regionY = dy + height - dyOffset - regionH;
      } break;
      case Sprite.TRANS_MIRROR_ROT270: {
        regionX = dx + dyOffset;
        regionY = dy + dxOffset;
      } break;
      case Sprite.TRANS_ROT90: {
        regionX = dx + height - dyOffset - regionW;
        regionY = dy + dxOffset;
      } break;
      case Sprite.TRANS_ROT270: {
        regionX = dx + dyOffset;
        regionY = dy + width - dxOffset - regionH;
      } break;
      case Sprite.TRANS_MIRROR_ROT90: {
        regionX = dx + height - dyOffset - regionW;
        regionY = dy + width - dxOffset - regionH;
      } break;
      default: break;
    }

    if (isRotated(command)) {
      // The height and width are passed in swapped order here, so the clip test uses the rotated
      // footprint.
      if (isInClip(g, regionX, regionY, frameH, frameW))
        g.drawRegion(frame.getImage(sourceOffset), x, y, frameW, frameH, command, regionX, regionY, 0);
    } else {
      if (isInClip(g, regionX, regionY, frameW, frameH))
        g.drawRegion(frame.getImage(sourceOffset), x, y, frameW, frameH, command, regionX, regionY, 0);
    }
  }

  private static boolean isRotated(int direction) {
    if ((direction == Sprite.TRANS_ROT90) || (direction == Sprite.TRANS_MIRROR_ROT90) ||
        (direction == Sprite.TRANS_MIRROR_ROT270) || (direction == Sprite.TRANS_ROT270))
      return true;
    return false;
  }

  /**
   * Accepts a region whose left edge lies anywhere from frameW left of the clip's left edge up to,
   * but not including, its right edge, and likewise vertically. Partly visible frames therefore
   * still draw.
   */
  private static boolean isInClip(Graphics g, int x, int y, int frameW, int frameH) {
    if (x >= g.getClipX() - frameW && x < g.getClipX() + g.getClipWidth() &&
        y >= g.getClipY() - frameH && y < g.getClipY() + g.getClipHeight())
      return true;
    return false;
  }
}
