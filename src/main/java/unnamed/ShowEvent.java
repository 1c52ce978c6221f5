package unnamed;

/**
 * Shows a dialog. Layout is the UTF section name and the UTF speak file under /file/speak/.
 */
public final class ShowEvent extends Event {
  private String name;
  private String file;

  public ShowEvent(java.io.DataInputStream stream) {
    try {
      name = stream.readUTF();
      file = stream.readUTF();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void play(Scene scene, Entity entity) {
    SpeakBox box = SpeakBox.load(name, file);
    if (box != null) box.runDialog(scene);
  }
}
