package unnamed;

import java.io.DataInputStream;

public final class SceneData {
  public byte flags = 0x00;
  public Condition[] conditions;
  private int sceneId;
  private byte priority;
  public Event[] actions;

  public SceneData(DataInputStream dis) {
    readFrom(dis);
  }

  /**
   * Layout is a condition count byte, the conditions, a flags byte, a short scene id, a priority
   * byte, an action count short, then the events. A count of zero or less leaves that array null.
   */
  private void readFrom(DataInputStream dis) {
    try {
      byte conditionCount = dis.readByte();

      if (conditionCount > 0) {
        conditions = new Condition[conditionCount];
        for (int i = 0; i < conditions.length; ++i)
          conditions[i] = Condition.readCondition(dis);
      }

      flags = dis.readByte();
      sceneId = dis.readShort();
      priority = dis.readByte();

      short actionCount = dis.readShort();

      if (actionCount > 0) {
        actions = new Event[actionCount];

        Event.nextId = 0; // event numbering restarts for each block of actions
        for (int i = 0; i < actions.length; ++i) {
          actions[i] = Event.readEvent(dis);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final Actor loadScene() {
    // The actor is looked up by the scene id in decimal, and priority is used as its animation
    // index.
    Actor scene = Actor.create(String.valueOf(sceneId));
    if (scene != null && scene.sprite != null)
      scene.sprite.setAnimation(priority);
    return scene;
  }
}
