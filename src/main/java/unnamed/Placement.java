/*
 * Reads a layout box and an optional animation reference from a stream, then places the box inside
 * a container. alignedX and alignedY either keep the stored anchor or snap the box to an edge or
 * the centre. getAnimation builds the sprite on first use and keeps it.
 */
package unnamed;

public final class Placement {
  private String folder;
  private String name;
  public byte animType;
  public short xAnchor;
  public short yAnchor;
  public short width;
  public short height;
  private byte xAlign;
  private byte yAlign;
  public boolean mirrored;
  public int color;
  private Sprite2 cachedAnim;
  private byte startFrame;

  /**
   * Defaults to a 240x30 box at 0,0 with animType 2 and no name; getAnimation checks animType
   * first, so it never reads the null name and returns null.
   */
  public Placement() {
    this.animType = 2;
    this.width = 240;
    this.height = 30;
  }

  // reads placement config from the stream
  public Placement(java.io.DataInputStream stream) {
    // Fields are read in this exact order; if a read fails, the fields after it keep their
    // defaults.
    try {
      folder = stream.readUTF();
      name = stream.readUTF();
      animType = stream.readByte();
      xAnchor = stream.readShort();
      yAnchor = stream.readShort();
      width = stream.readShort();
      height = stream.readShort();
      xAlign = stream.readByte();
      yAlign = stream.readByte();
      mirrored = stream.readBoolean();
      color = stream.readInt();
      startFrame = stream.readByte();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final int alignedX(int containerWidth) {
    int x = xAnchor;
    // xAlign 1 puts the box at 0, 2 centres it and 3 aligns it right; any other value keeps
    // xAnchor. With containerWidth 240 and width 200, centring gives 20 and right alignment gives
    // 40.
    switch (xAlign) {
      case 1: x = 0; break;
      case 2: x = (short) ((containerWidth - width) / 2); break;
      case 3: x = (short) (containerWidth - width); break;
    }
    return x;
  }

  public final int alignedY(int containerHeight) {
    int y = yAnchor;
    // Same rule on the vertical axis: yAlign 1 gives 0, 2 centres and 3 aligns to the bottom;
    // otherwise yAnchor is kept.
    switch (yAlign) {
      case 1: y = 0; break;
      case 2: y = (short) ((containerHeight - height) / 2); break;
      case 3: y = (short) (containerHeight - height); break;
    }
    return y;
  }

  public final Sprite2 getAnimation() {
    // Built once, and only for animType 1 with a non-empty name. Otherwise this returns null.
    if (cachedAnim == null && animType == 1 && !name.equals("")) {
      cachedAnim = Sprite2.create(name, "/animation/" + folder + "/");
      if (mirrored) cachedAnim.transform = 2;
      cachedAnim.setAnimation(startFrame);
    }
    return cachedAnim;
  }
}
