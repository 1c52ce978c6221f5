package unnamed;

/**
 * Runs other objects' pages side by side and waits until all have finished. Layout is a byte
 * count, then that many SceneRefs (short object index, short page index).
 */
public final class LoopEvent extends Event {
  private SceneRef[] refs;

  public LoopEvent(java.io.DataInputStream stream) {
    try {
      refs = new SceneRef[stream.readByte()];
      for (int i = 0; i < refs.length; ++i)
        refs[i] = new SceneRef(stream);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    for (int i = 0; i < refs.length; ++i) {
      Entity target = refs[i].resolve(scene);
      scene.pendingActions.addElement(new Timeline(scene, target, target.pages[refs[i].index]));
    }
    scene.runPendingActions();
  }
}
