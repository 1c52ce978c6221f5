/*
 * Positions a shared data stream on a named entry. The constructor reads a short entry count, then
 * each entry's UTF name and int length; on the first name match it skips that many bytes and
 * returns. Read errors are printed, and close() closes the stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class DataSection {
  public DataInputStream stream;

  public DataSection(DataInputStream dis, String name) {
    stream = dis;

    try {
      short count = dis.readShort();

      for (int i = 0; i < count; ++i) {
        String type = dis.readUTF();
        int length = dis.readInt();
        if (type.equals(name)) {
          dis.skip(length);
          return;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void close() {
    try {
      stream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
