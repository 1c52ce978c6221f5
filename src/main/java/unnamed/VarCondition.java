package unnamed;

import java.io.DataInputStream;

public final class VarCondition extends Condition {
  private short varIndex;
  private byte op;
  private short value;

  static {
    String[] operatorNames = new String[] {
      "大於", "小於", "等於" // greater than, less than, equal to
    };
  }

  public VarCondition(DataInputStream dis) {
    try {
      varIndex = dis.readShort();
      op = dis.readByte();
      value = dis.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * op 0 tests greater, 1 tests less, 2 tests equal, in the order of operatorNames. Any other op
   * is false. varIndex must lie within scene.values.
   */
  public final boolean check(Scene scene, Entity entity) {
    switch (op) {
      case 0x00: if (scene.values[varIndex] > value) return true; break;
      case 0x01: if (scene.values[varIndex] < value) return true; break;
      case 0x02: if (scene.values[varIndex] == value) return true; break;
      default: break;
    }
    return false;
  }
}
