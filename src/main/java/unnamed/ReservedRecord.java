/*
 * Consumes a fixed-size record from a stream so that later reads start after it.
 */
package unnamed;

public final class ReservedRecord {
  // reads and discards 9 bytes
  public ReservedRecord(java.io.DataInputStream stream) {
    try {
      stream.readByte();
      stream.readShort();
      stream.readShort();
      stream.readShort();
      stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
