/*
 * Loads one scene from a resource stream and runs it, holding the objects, local flags and values,
 * camera offset, music and a tile grid built on first use. create makes the instance and then
 * calls load. Each render eases the camera toward the focused entity and draws the map, the
 * objects and the player. toBytes writes the state out, while activateObjects, runPendingActions
 * and findPath drive object activation, blocking timeline playback and paths over the grid.
 */
package unnamed;

public class Scene implements Drawable {
  public static String eventName = "Event";
  private String basePath;
  public String mapName;
  private Animation map;
  public String musicName = "";

  public Entity[] objects;
  public byte tileWidth = 16;
  public byte tileHeight = 16;

  public boolean[] flags;
  public static boolean[] globalFlags;
  public short[] values;

  public javax.microedition.lcdui.Graphics graphics;
  public javax.microedition.lcdui.game.GameCanvas canvas;
  /**
   * Stays -1 until placePlayer sets it.
   */
  private short playerId = -1;
  public boolean playerVisible;


  public java.util.Vector movements = new java.util.Vector();


  private java.util.Vector objectList = new java.util.Vector();

  public java.util.Vector pendingActions = new java.util.Vector();

  /**
   * Camera offset added to every draw position; clampX and clampY keep it between screen size
   * minus map size and 0.
   */
  public int viewX;
  public int viewY;
  private Position pendingFocus;

  public Position currentEntity;

  public MusicPlayer musicPlayer;

  public javax.microedition.lcdui.Display display;

  private PathFinder pathfinder;

  private Cell[][] grid;
  private String mapAnimationName;
  public int score;
  public java.util.Hashtable animationCache;

  /**
   * -1 means no activation is in progress; activateObjects resumes from this index.
   */
  public int currentIndex = -1;
  public int savedSlot = -1;
  public int savedSubIndex = -1;
  public int savedFrame = -1;
  /**
   * Once true, render jumps straight to the target instead of easing toward it.
   */
  public boolean viewSnapped;

  private Scene(javax.microedition.lcdui.Display display, javax.microedition.lcdui.game.GameCanvas canvas, javax.microedition.lcdui.Graphics graphics, int playerId, short spawnX, short spawnY, boolean playerVisible, int flagCount, int valueCount, byte w, byte h) {
    this.display = display;
    this.canvas = canvas;
    this.graphics = graphics;
    this.playerVisible = playerVisible;
    // A width of 0 keeps the 16x16 default, and the height is taken only together with the width.
    if (w != 0) {
      this.tileWidth = w;
      this.tileHeight = h;
    }
    // The player is placed first so the camera focus starts on it.
    placePlayer(playerId, spawnX, spawnY);
    this.pendingFocus = this.currentEntity;
    if (pendingFocus != null) {
      clampX(pendingFocus.getX());
      clampY(pendingFocus.getY());
    }

    // Sized from the caller's counts, not from the stream.
    flags = new boolean[flagCount];
    values = new short[valueCount];
  }

  // reads scene binary: map, music and objects
  public final void load(String path, java.io.DataInputStream is) {
    Entity.dirty = true;
    basePath = path;

    try {
      mapAnimationName = is.readUTF();
      // An empty name leaves map null, so map size falls back to the screen size.
      if (!mapAnimationName.equals(""))
        map = Animation.create(mapAnimationName, "/animation/map/", 0, 0);

      musicName = is.readUTF();
      // Read only to advance the stream; the value is discarded.
      is.readBoolean();

      objects = new Entity[is.readShort()];
      objectList.removeAllElements();
      for (int i = 0; i < objects.length; ++i) {
        objects[i] = new Entity(is);
        objectList.addElement(objects[i]);
      }

      // Two more fields are skipped the same way before the map name.
      is.readShort();
      is.readBoolean();
      mapName = is.readUTF();

      // Cleared so that cellAt and findPath rebuild for the new map.
      pathfinder = null;
      this.grid = null;
      currentIndex = -1;
      savedSlot = -1;
      savedSubIndex = -1;
      savedFrame = -1;

      is.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Runs even after a read failure, using whatever name was read.
    playMusic(musicName);
    System.gc();
  }

  public final void playMusic(String song) {
    musicName = song;

    if (musicPlayer != null) {
      // If the same track is already loaded it keeps playing, and an empty name leaves the current
      // player running untouched.
      if (musicName.equals("") || musicPlayer.path.equals("/music/" + musicName)) {
        System.gc();
        return;
      }
      musicPlayer.stop();
    }

    if (!musicName.equals("")) {
      musicPlayer = new MusicPlayer("/music/" + musicName);
      if (musicPlayer != null) {
        musicPlayer.setLoops(-1);
        musicPlayer.play();
      }
    }
  }

  public final void placePlayer(int id, int x, int y) {
    playerId = (short) id;
    currentEntity = Actor.create(String.valueOf(playerId));

    Sprite2 anim;
    if (currentEntity != null && (anim = currentEntity.getSprite()) != null) {
      // Bottom-centres the sprite on the tile: with 16 px tiles, a 24x32 sprite at x 32, y 48
      // lands at 28, 32.
      anim.setPosition(x + (tileWidth - anim.getWidth()) / 2, y + tileHeight - anim.getHeight());
      anim.visible = playerVisible;
    }
  }

  // serializes scene state
  public final byte[] toBytes() {
    // Writes the fields in a fixed order; writeShort keeps only the low 16 bits of positions and
    // counts. Returns null on failure.
    java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
    java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);

    try {
      dos.writeUTF(basePath);
      dos.writeUTF(musicName);
      dos.writeInt(currentIndex);
      dos.writeInt(savedSlot);
      dos.writeInt(savedSubIndex);
      dos.writeShort(playerId);
      dos.writeShort(currentEntity.getX());
      dos.writeShort(currentEntity.getY());
      dos.writeBoolean(playerVisible);

      dos.writeShort(flags.length);
      for (int i = 0; i < flags.length; ++i)
        dos.writeBoolean(flags[i]);

      dos.writeShort(values.length);
      for (int i = 0; i < values.length; ++i)
        dos.writeShort(values[i]);

      byte[] data = baos.toByteArray();
      dos.close();
      return data;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  // activates objects from the current index on until one of them succeeds
  public final void activateObjects(int cellX, int cellY, int dx) {
    // Resumes at currentIndex, so after a stop at object 3 the next call starts with object 3
    // again.
    int startIdx = (currentIndex == -1) ? 0 : currentIndex;

    Entity.dirty = true;
    for (int i = startIdx; i < objects.length; ++i) {
      currentIndex = i;
      // Stops at the first object whose activate returns true and leaves currentIndex pointing at
      // it.
      if (objects[i].activate(this, cellX, 0, 0, 1, 1))
        return;
    }

    // No object succeeded, so the next call starts again from 0.
    currentIndex = -1;
  }

  public final void runPendingActions() {
    // Blocks until every timeline has finished, redrawing the whole scene under them each frame.
    while (pendingActions.size() > 0) {
      render(core.MainCanvas.graphics, core.MainCanvas.frameTime);
      // Walks backwards so that removing an entry does not shift the ones still to visit.
      for (int i = pendingActions.size() - 1; i >= 0; --i) {
        Timeline t = (Timeline) pendingActions.elementAt(i);
        t.update(core.MainCanvas.frameTime);
        t.paint(core.MainCanvas.graphics);
        if (t.isFinished()) pendingActions.removeElementAt(i);
      }
      core.MainCanvas.instance.flushGraphics();
    }
  }

  public final void setFocus(Position entity) {
    pendingFocus = entity;
  }

  // renders map and all scene entities
  public final void render(javax.microedition.lcdui.Graphics g, long deltaTime) {
    g.setColor(0);
    g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

    if (pendingFocus != null) {
      int tx = clampX(pendingFocus.getX());
      int ty = clampY(pendingFocus.getY());

      if (!viewSnapped) {
        // Moves a tenth of the remaining distance each frame: from 0 toward -100 the camera goes
        // -10, -19, -27 …
        viewX += (tx - viewX) / 10;
        viewY += (ty - viewY) / 10;
        // Counts as snapped once both remaining distances are under 10, so the integer step would
        // be 0.
        viewSnapped = ((tx - viewX) / 10 == 0 && (ty - viewY) / 10 == 0);
      } else {
        viewX = tx;
        viewY = ty;
      }
    }

    if (map != null)
      map.draw(g, viewX, viewY, deltaTime);

    if (objects != null) {
      for (int i = 0; i < objects.length; ++i)
        objects[i].render(g, this, viewX, viewY, deltaTime);
    }

    // The player too, so it stays in view while actions draw the scene, with its steps under way.
    if (currentEntity != null && currentEntity.getSprite() != null)
      currentEntity.getSprite().draw(g, viewX + totalMovementX(), viewY + totalMovementY());
  }

  public final void render(javax.microedition.lcdui.Graphics g) {
    // Uses a fixed 30 ms frame time.
    render(g, 30);
  }


  /**
   * Unlike playMusic, this always restarts, even when the track is unchanged.
   */
  public final void reloadMusic() {
    if (musicPlayer != null) {
      musicPlayer.stop();
      musicPlayer = null;
    }

    if (!musicName.equals("")) {
      musicPlayer = new MusicPlayer("/music/" + musicName);
      musicPlayer.setLoops(-1);
      musicPlayer.play();
    }
  }

  public static Scene create(javax.microedition.lcdui.Display display, String path, String name, javax.microedition.lcdui.game.GameCanvas canvas, javax.microedition.lcdui.Graphics graphics, int playerId, short spawnX, short spawnY, boolean playerVisible, int flagCount, int valueCount, byte w, byte h) {
    java.io.DataInputStream dis = null;
    Scene scene = null;
    java.io.InputStream is;
    // Returns null if the resource is missing. The bare name, not path + name, becomes basePath.
    if ((is = Scene.class.getResourceAsStream(path + name)) != null) {
      dis = new java.io.DataInputStream(is);
      scene = new Scene(display, canvas, graphics, playerId, spawnX, spawnY, playerVisible, flagCount, valueCount, w, h);
      scene.load(name, dis);
      try {
        dis.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else System.out.println("scene error " + name);
    return scene;
  }

  private int clampX(int x) {
    // Centres x on screen, then clamps the offset between screen width minus map width and 0. With
    // a 240 px screen and a 480 px map, x 100 gives 0 and x 400 gives -240.
    return java.lang.Math.max(java.lang.Math.min(core.MainCanvas.width / 2 - x, 0), core.MainCanvas.width - getMapWidth());
  }

  private int clampY(int y) {
    return java.lang.Math.max(java.lang.Math.min(core.MainCanvas.height / 2 - y, 0), core.MainCanvas.height - getMapHeight());
  }

  public final int getMapWidth() {
    // Without a map the screen size is used, so the clamps always give 0.
    if (map != null) return map.grid.getWidth();
    return core.MainCanvas.width;
  }

  private int getMapHeight() {
    if (map != null) return map.grid.getHeight();
    return core.MainCanvas.height;
  }

  public final Cell cellAt(int x, int y) {
    if (grid == null) {
      int width = getMapWidth() / tileWidth;
      int height = getMapHeight() / tileHeight;
      // Built once per map as [row][col], with each cell at its tile's pixel origin.
      grid = new Cell[height][width];
      for (int i = 0; i < width; ++i) {
        for (int j = 0; j < height; ++j)
          grid[j][i] = new Cell(this, (short) (i * tileWidth), (short) (j * tileHeight));
      }
    }

    // Pixel to tile index: with 16 px tiles, point (35, 50) is column 2, row 3.
    int col = x / tileWidth;
    int row = y / tileHeight;

    // Cells are indexed [row][col]. Points off the grid, or on a tile whose map flag isn't 0, give
    // null.
    if (row < 0 || row >= grid.length)
      return null;

    if (col < 0 || col >= grid[0].length)
      return null;

    if (map != null && map.grid.flagAt(grid[row][col].x, grid[row][col].y) == 0)
      return grid[row][col];

    return map == null ? grid[row][col] : null;
  }

  public final java.util.Vector findPath(Cell from, Cell to) {
    // The path finder is created on first use.
    if (pathfinder == null) pathfinder = new PathFinder();
    java.util.Vector path = pathfinder.findPath(from, to);
    // The start cell is placed first, followed by whatever PathFinder returns.
    path.insertElementAt(from, 0);
    return path;
  }

  public final int totalMovementX() {
    int sum = 0;
    for (int j = 0; j < movements.size(); j++) {
      // Sums offsetX over the player's movements under way.
      sum = (int) (sum + ((Movement) movements.elementAt(j)).offsetX);
    }
    return sum;
  }

  /**
   * Vertical counterpart of totalMovementX.
   */
  public final int totalMovementY() {
    int sum = 0;
    for (int j = 0; j < movements.size(); j++) {
      sum = (int) (sum + ((Movement) movements.elementAt(j)).offsetY);
    }
    return sum;
  }

  public final void pauseMusic() {
    // Only stops playback; reloadMusic starts the track again.
    if (musicPlayer != null) musicPlayer.stop();
  }

}
