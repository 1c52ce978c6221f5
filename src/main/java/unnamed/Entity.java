package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One object of a scene. Layout is a UTF name, short x and short y (its map position), an int of
 * its own flags (bit n is flag n), a byte page count, then the pages (SceneData).
 */
public final class Entity implements Position {
  // Set by Scene before each pass, so every object chooses its page again.
  public static boolean dirty;
  // Cleared to stop the rest of the actions under way; each run of actions sets it again.
  public static boolean running = true;
  private static Hashtable named = new Hashtable();

  public int x;
  public int y;
  private int ownFlags;
  SceneData[] pages;
  // The Movements under way, whose offsets are drawn until they are due.
  public Vector movements = new Vector();
  // Set while a repeat step plays the sprite's animation, which then only that step advances.
  public boolean held;

  private SceneData page;
  private Actor actor;

  public Entity(DataInputStream is) {
    try {
      String name = is.readUTF();
      x = is.readShort();
      y = is.readShort();
      ownFlags = is.readInt();
      pages = new SceneData[is.readByte()];
      for (int i = 0; i < pages.length; ++i)
        pages[i] = new SceneData(is);
      named.put(name, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Entity find(String name) {
    return (Entity) named.get(name);
  }

  public final boolean hasFlag(byte flag) {
    return (ownFlags >> flag & 1) != 0;
  }

  // the last page whose conditions all hold, with the actor it shows
  private void choosePage(Scene scene) {
    SceneData chosen = null;
    for (int i = 0; i < pages.length; ++i) {
      boolean holds = true;
      for (int j = 0; pages[i].conditions != null && j < pages[i].conditions.length; ++j)
        holds = holds && pages[i].conditions[j].check(scene, this);
      if (holds) chosen = pages[i];
    }
    if (chosen != page) {
      page = chosen;
      actor = page == null ? null : page.loadActor();
    }
  }

  /**
   * Runs the page's actions when its trigger byte equals trigger, and then returns true. Every
   * caller passes the area 0, 0, 1, 1, which plays no part.
   */
  public final boolean activate(Scene scene, int trigger, int areaX, int areaY, int areaWidth, int areaHeight) {
    if (dirty || page == null) choosePage(scene);
    SceneData current = page;
    if (current == null || current.trigger != trigger) return false;
    running = true;
    for (int i = 0; current.actions != null && i < current.actions.length; ++i) {
      if (current.actions[i] != null) current.actions[i].run(scene, this);
    }
    return true;
  }

  // brings the object into the scene's run for the trigger given
  public final boolean spawn(Scene scene, int trigger, int areaX, int areaY) {
    dirty = true;
    return activate(scene, trigger, areaX, areaY, 1, 1);
  }

  public final void render(Graphics g, Scene scene, int viewX, int viewY, long deltaTime) {
    if (dirty || page == null) choosePage(scene);
    if (actor == null) return;
    Sprite2 sprite = actor.sprite;
    if (sprite != null) {
      sprite.setPosition(x + moved(true), y + moved(false));
      sprite.draw(g, viewX, viewY);
      if (!held) sprite.update(deltaTime);
    }
    actor.update(scene, this, deltaTime);
  }

  private int moved(boolean horizontal) {
    int sum = 0;
    for (int i = 0; i < movements.size(); ++i) {
      Movement m = (Movement) movements.elementAt(i);
      sum += (int) (horizontal ? m.offsetX : m.offsetY);
    }
    return sum;
  }

  /**
   * Where the sprite stands centred on this object's bottom edge, as AnimationAction places one on
   * the player.
   */
  public final int alignedX(Sprite2 sprite) {
    Sprite2 own = getSprite();
    return x + moved(true) + ((own == null ? 0 : own.width) - sprite.getWidth()) / 2;
  }

  public final int alignedY(Sprite2 sprite) {
    Sprite2 own = getSprite();
    return y + moved(false) + (own == null ? 0 : own.height) - sprite.getHeight();
  }

  /**
   * Turns the sprite to the animation of a direction: 0 north, 1 south, 2 west, 3 east. The
   * animation already playing is left running.
   */
  public static void faceSprite(Sprite2 sprite, int direction) {
    if (sprite != null && sprite.animIndex != direction) sprite.setAnimation(direction);
  }

  public final Sprite2 getSprite() {
    return actor == null ? null : actor.sprite;
  }

  public final int getX() {
    return x;
  }

  public final int getY() {
    return y;
  }
}
