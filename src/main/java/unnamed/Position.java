package unnamed;

/**
 * Something placed in a scene that the camera can follow: the player's actor or a scene object.
 */
public interface Position {
  public int getX();

  public int getY();

  public Sprite2 getSprite();
}
