package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite element that draws another sprite, the template's child number childIndex. Layout is a
 * byte child index, then the UTF folder and UTF name of the child sprite
 * (/animation/&lt;folder&gt;/&lt;name&gt;).
 */
public final class IndirectElement extends Orientation {
  public byte childIndex;
  private String folder;
  private String name;

  public IndirectElement(DataInputStream dis) {
    try {
      childIndex = dis.readByte();
      folder = dis.readUTF();
      name = dis.readUTF();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void drawFrame(Graphics g, Sprite2 template, Sprite2 child, int dx, int dy, int dxOffset, int dyOffset, int direction, int localDirection) {
    // The child is loaded on first draw, once the template's children array exists, and kept
    // there for every later draw.
    if (child == null) {
      child = template.children[childIndex] = Sprite2.create(name, "/animation/" + folder + "/");
      if (child == null) return;
    }
    child.transform = transformDirection(localDirection, direction);
    child.draw(g, dx + dxOffset, dy + dyOffset);
  }
}
