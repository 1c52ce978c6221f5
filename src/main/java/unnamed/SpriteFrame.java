package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One image part of a sprite: whole images, or regions cut from one sheet.
 * <p>
 * Text form (fromText): the picture &lt;folder&gt;&lt;id&gt;.png; when &lt;folder&gt;&lt;id&gt;.txt
 * exists, each of its lines "x y width height" is a region of that picture.
 * <p>
 * Binary form (fromBinary): the entry named id of the folder's newsprite.bin pack (see
 * DataSection): a byte image count, per image an int length and that many bytes of PNG, then a
 * short region count and per region four shorts, x, y, width and height.
 */
public final class SpriteFrame {
  // null when each index is a whole image
  public short[][] regions;
  private Image[] images;

  public static SpriteFrame fromText(String id, String path) {
    SpriteFrame frame = new SpriteFrame();
    frame.images = new Image[] { Assets.loadImage(path + id + ".png") };
    if (SpriteFrame.class.getResourceAsStream(path + id + ".txt") != null) {
      Vector lines = Assets.loadLines(path + id + ".txt");
      frame.regions = new short[lines.size()][4];
      for (int i = 0; i < lines.size(); ++i) {
        String line = ((String) lines.elementAt(i)).trim() + " ";
        int start = 0;
        for (int k = 0; k < 4; ++k) {
          int end = line.indexOf(' ', start);
          frame.regions[i][k] = Short.parseShort(line.substring(start, end));
          start = end + 1;
        }
      }
    }
    return frame;
  }

  public static SpriteFrame fromBinary(String id, String path) {
    InputStream is = SpriteFrame.class.getResourceAsStream(path + "newsprite.bin");
    if (is == null) {
      System.out.println("newsprite error " + path);
      return null;
    }
    SpriteFrame frame = new SpriteFrame();
    DataSection section = new DataSection(new DataInputStream(is), id);
    try {
      DataInputStream dis = section.stream;
      frame.images = new Image[dis.readByte()];
      for (int i = 0; i < frame.images.length; ++i) {
        byte[] png = new byte[dis.readInt()];
        dis.readFully(png);
        frame.images[i] = Image.createImage(png, 0, png.length);
      }
      short count = dis.readShort();
      if (count > 0) {
        frame.regions = new short[count][4];
        for (int i = 0; i < count; ++i)
          for (int k = 0; k < 4; ++k)
            frame.regions[i][k] = dis.readShort();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    section.close();
    return frame;
  }

  public final int getSourceX(int i) {
    return regions[i][0];
  }

  public final int getSourceY(int i) {
    return regions[i][1];
  }

  public final int getFrameWidth(int i) {
    return regions[i][2];
  }

  public final int getFrameHeight(int i) {
    return regions[i][3];
  }

  // With regions every index cuts from the one sheet.
  public final Image getImage(int i) {
    return images[regions != null ? 0 : i];
  }
}
