package unnamed;

import java.io.DataInputStream;

public final class SceneData {
  public byte trigger = 0x00;
  public Condition[] conditions;
  private int actorId;
  private byte animIndex;
  public Event[] actions;

  public SceneData(DataInputStream dis) {
    readFrom(dis);
  }

  /**
   * Layout is a condition count byte, the conditions, a trigger byte, a short actor id, an
   * animation index byte, an action count short, then the events. A count of zero or less leaves
   * that array null.
   */
  private void readFrom(DataInputStream dis) {
    try {
      byte conditionCount = dis.readByte();

      if (conditionCount > 0) {
        conditions = new Condition[conditionCount];
        for (int i = 0; i < conditions.length; ++i)
          conditions[i] = Condition.readCondition(dis);
      }

      trigger = dis.readByte();
      actorId = dis.readShort();
      animIndex = dis.readByte();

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

  public final Actor loadActor() {
    // The actor is looked up by its id in decimal.
    Actor actor = Actor.create(String.valueOf(actorId));
    if (actor != null && actor.sprite != null)
      actor.sprite.setAnimation(animIndex);
    return actor;
  }
}
