package unnamed;

import java.io.DataInputStream;

/**
 * A test that a page of a scene object must pass to be chosen.
 */
public abstract class Condition {
  /**
   * Layout is a tag byte, then the condition's own fields: 0 a variable compare (VarCondition),
   * 1 one of the object's own flags (ConditionFlag). Other tags give null.
   */
  public static Condition readCondition(DataInputStream dis) throws java.io.IOException {
    switch (dis.readByte()) {
      case 0: return new VarCondition(dis);
      case 1: return new ConditionFlag(dis);
      default: return null;
    }
  }

  public abstract boolean check(Scene scene, Entity entity);
}
