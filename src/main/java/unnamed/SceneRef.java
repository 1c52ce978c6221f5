/*
 * Holds an object index and a second index read from a stream; resolve looks the object up in the
 * scene's array.
 */
package unnamed;

final class SceneRef {
  private short objectIndex;
  short index;

  public SceneRef(java.io.DataInputStream stream) {
    try {
      objectIndex = stream.readShort();
      index = stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final Entity resolve(Scene scene) {
    return scene.objects[objectIndex];
  }
}
