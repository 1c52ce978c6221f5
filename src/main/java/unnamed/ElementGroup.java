/*
 * Reads one group record from a stream and later draws it by sending each stored entry to an
 * Orientation in the template Sprite2's commands array. The constructor parses an id, a visibility
 * flag, two ignored fields, optional ReservedRecord parts and a packed list of draw entries. draw
 * walks those entries and passes each entry's offsets and direction to drawFrame. It hands over a
 * child sprite only for IndirectElement commands, and only when the template has children.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ElementGroup {
  public short id;
  public boolean visible;

  private ReservedRecord[] parts;
  private short[] drawData;

  public ElementGroup(DataInputStream dis) {
    readFrom(dis);
  }

  private void readFrom(DataInputStream dis) {
    try {
      id = dis.readShort();
      visible = dis.readBoolean();
      dis.readByte(); // skipped
      dis.readUTF(); // skipped

      short partCount = dis.readShort();

      if (partCount > 0) {
        parts = new ReservedRecord[partCount];
        for (int i = 0; i < parts.length; ++i)
          parts[i] = new ReservedRecord(dis);
      }

      // Each entry takes four slots: command index, x offset, y offset and a direction byte
      // widened to short. A count of 3 gives a 12-element array.
      drawData = new short[dis.readShort() << 2];
      for (int i = 0; i < drawData.length / 4; ++i) {
        drawData[i << 2] = dis.readShort(); // orientation index
        drawData[(i << 2) + 1] = dis.readShort(); // orientation dx
        drawData[(i << 2) + 2] = dis.readShort(); // orientation dy
        drawData[(i << 2) + 3] = dis.readByte(); // direction
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  final void draw(Graphics g, Sprite2 template, int dx, int dy, int direction) {
    // Entries are drawn from last to first, so the first entry read is painted last and ends up on
    // top.
    for (int index = drawData.length / 4 - 1; index >= 0; --index) {
      Orientation orientation = template.commands[drawData[index << 2]];

      // indirect elements draw the child sprite they reference
      if ((orientation instanceof IndirectElement) && (template.children != null))
        orientation.drawFrame(g, template, template.children[((IndirectElement)orientation).childIndex], dx, dy, drawData[(index << 2) + 1], drawData[(index << 2) + 2], direction, drawData[(index << 2) + 3]);
      else
        orientation.drawFrame(g, template, null, dx, dy, drawData[(index << 2) + 1], drawData[(index << 2) + 2], direction, drawData[(index << 2) + 3]);
    }
  }
}
