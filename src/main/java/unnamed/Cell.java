package unnamed;

import java.util.Vector;

/**
 * One tile of a scene's map for the path finder, at the tile's pixel position.
 */
public final class Cell extends PathNode {
  public int x;
  public int y;
  private Scene scene;

  public Cell(Scene scene, int x, int y) {
    this.scene = scene;
    this.x = x;
    this.y = y;
  }

  /**
   * The tiles above, below, left and right that one can walk on; Scene.cellAt gives null for the
   * others.
   */
  public final Vector neighbors() {
    Vector cells = new Vector();
    int[] steps = { 0, -scene.tileHeight, 0, scene.tileHeight, -scene.tileWidth, 0, scene.tileWidth, 0 };
    for (int i = 0; i < steps.length; i += 2) {
      Cell cell = scene.cellAt(x + steps[i], y + steps[i + 1]);
      if (cell != null) cells.addElement(cell);
    }
    return cells;
  }

  // Neighbours are one tile apart.
  public final int costTo(PathNode to) {
    return 1;
  }

  // The number of tiles across and down to the other cell.
  public final int estimateTo(PathNode to) {
    Cell cell = (Cell) to;
    return Math.abs(cell.x - x) / scene.tileWidth + Math.abs(cell.y - y) / scene.tileHeight;
  }
}
