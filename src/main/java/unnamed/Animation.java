package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A map animation: a grid of tiles, each drawn by a copy of one tile sprite playing the sequence
 * of that tile's number. Layout is the UTF folder and UTF name of the tile sprite
 * (/animation/&lt;folder&gt;/&lt;name&gt;), short columns, short rows, short tile width and short
 * tile height, then per cell, row by row, a byte tile number (-1 for none) and a byte flag (0 where
 * one can walk).
 */
public final class Animation {
  public Grid grid;
  private int x;
  private int y;
  private byte[] tiles;
  private Sprite2[] tileSprites;

  /**
   * The map's size in pixels and the flags of its cells.
   */
  public static final class Grid {
    private short columns;
    private short rows;
    private short tileWidth;
    private short tileHeight;
    private byte[] flags;

    public final int getWidth() {
      return columns * tileWidth;
    }

    public final int getHeight() {
      return rows * tileHeight;
    }

    /**
     * The flag of the cell at a pixel; -1 off the map.
     */
    public final int flagAt(int px, int py) {
      if (px < 0 || py < 0 || px >= getWidth() || py >= getHeight()) return -1;
      return flags[py / tileHeight * columns + px / tileWidth];
    }
  }

  /**
   * Returns null, after printing a line, when the resource is missing. x and y place the map's
   * top left corner.
   */
  public static Animation create(String name, String path, int x, int y) {
    InputStream is = Animation.class.getResourceAsStream(path + name);
    if (is == null) {
      System.out.println("map error " + name);
      return null;
    }
    Animation animation = new Animation();
    animation.x = x;
    animation.y = y;
    Grid grid = animation.grid = new Grid();
    try {
      DataInputStream dis = new DataInputStream(is);
      String folder = dis.readUTF();
      Sprite2 tile = Sprite2.create(dis.readUTF(), "/animation/" + folder + "/");
      grid.columns = dis.readShort();
      grid.rows = dis.readShort();
      grid.tileWidth = dis.readShort();
      grid.tileHeight = dis.readShort();
      animation.tiles = new byte[grid.columns * grid.rows];
      grid.flags = new byte[animation.tiles.length];
      int kinds = 0;
      for (int i = 0; i < animation.tiles.length; ++i) {
        animation.tiles[i] = dis.readByte();
        grid.flags[i] = dis.readByte();
        kinds = Math.max(kinds, animation.tiles[i] + 1);
      }
      dis.close();
      // One copy per tile number, so each plays its own sequence at its own pace.
      animation.tileSprites = new Sprite2[kinds];
      for (int k = 0; k < kinds; ++k) {
        animation.tileSprites[k] = new Sprite2(tile);
        animation.tileSprites[k].setAnimation(k);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return animation;
  }

  /**
   * Draws the cells at the view offset, then advances every tile by deltaTime.
   */
  public final void draw(Graphics g, int viewX, int viewY, long deltaTime) {
    for (int i = 0; i < tiles.length; ++i) {
      if (tiles[i] < 0) continue;
      Sprite2 tile = tileSprites[tiles[i]];
      tile.setPosition(x + i % grid.columns * grid.tileWidth, y + i / grid.columns * grid.tileHeight);
      tile.draw(g, viewX, viewY);
    }
    for (int k = 0; k < tileSprites.length; ++k)
      tileSprites[k].update(deltaTime);
  }
}
