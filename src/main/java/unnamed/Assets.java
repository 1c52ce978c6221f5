package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers for resources, record stores and font measures.
 */
public final class Assets {
  /**
   * Returns null when there is no store of that name.
   */
  public static RecordStore openRecordStore(String name) {
    try {
      return RecordStore.openRecordStore(name, false);
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean exists(String name) {
    String[] names = RecordStore.listRecordStores();
    for (int i = 0; names != null && i < names.length; ++i) {
      if (names[i].equals(name)) return true;
    }
    return false;
  }

  /**
   * Stores data as record id. Ids the store has not handed out yet are added, so a new store
   * written with ids 1, 2 and 3 in turn gets those records.
   */
  public static void writeRecord(String name, byte[] data, int id) {
    try {
      RecordStore store = RecordStore.openRecordStore(name, true);
      if (id < store.getNextRecordID()) store.setRecord(id, data, 0, data.length);
      else store.addRecord(data, 0, data.length);
      store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads a UTF-8 strings file, one "key=value" line each.
   */
  public static Hashtable loadStrings(String path) {
    Hashtable strings = new Hashtable();
    Vector lines = loadLines(path);
    for (int i = 0; i < lines.size(); ++i) {
      String line = (String) lines.elementAt(i);
      int eq = line.indexOf('=');
      if (eq > 0) strings.put(line.substring(0, eq), line.substring(eq + 1));
    }
    return strings;
  }

  /**
   * The lines of a UTF-8 text file; empty when the resource is missing.
   */
  public static Vector loadLines(String path) {
    Vector lines = new Vector();
    InputStream is = Assets.class.getResourceAsStream(path);
    if (is == null) {
      System.out.println("text error " + path);
      return lines;
    }
    try {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      int b;
      while ((b = is.read()) != -1) data.write(b);
      is.close();
      String text = new String(data.toByteArray(), "UTF-8");
      int start = 0;
      while (start < text.length()) {
        int end = text.indexOf('\n', start);
        if (end < 0) end = text.length();
        String line = text.substring(start, end);
        lines.addElement(line.endsWith("\r") ? line.substring(0, line.length() - 1) : line);
        start = end + 1;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return lines;
  }

  public static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception e) {
      System.out.println("image error " + path);
      return null;
    }
  }

  /**
   * A sprite cut into cols by rows equal frames.
   */
  public static Sprite loadSprite(String path, int cols, int rows) {
    Image image = loadImage(path);
    return new Sprite(image, image.getWidth() / cols, image.getHeight() / rows);
  }

  public static int lineHeight(Graphics g) {
    return g.getFont().getHeight();
  }

  public static int textWidth(Graphics g, String s) {
    return g.getFont().stringWidth(s);
  }

  // the column step of the full-width text the dialogs draw
  public static int charWidth(Graphics g) {
    return g.getFont().charWidth('天');
  }

  /**
   * How many characters as wide as ch fit in width.
   */
  public static int measureWidth(Graphics g, int width, char ch) {
    return width / g.getFont().charWidth(ch);
  }
}
