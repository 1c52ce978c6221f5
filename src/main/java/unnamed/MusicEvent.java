/*
 * Plays a music track whose name is read from the stream at construction, each time the event
 * plays.
 */
package unnamed;

import java.io.DataInputStream;

public final class MusicEvent extends Event {
    private String path;

    public MusicEvent(DataInputStream stream) {
        try {
            this.path = stream.readUTF();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void play(final Scene scene, Entity entity) {
        // The name is resolved under /music/ and played once.
        MusicPlayer musicPlayer = new MusicPlayer("/music/" + this.path);
        musicPlayer.setLoops(1);
        musicPlayer.play();
    }
}
