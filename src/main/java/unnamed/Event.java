/*
 * Decodes script events from a binary stream and replays them against a scene. readEvent reads one
 * type byte and builds the matching subclass, which reads its own fields from the same stream. It
 * then stamps the event with a sequential id. run is the gated entry point: it records the event's
 * id in the scene and, while a saved position is pending, skips events until it reaches the one
 * with that id. Subclasses supply play and may override init and finish.
 */
package unnamed;

import java.io.DataInputStream;

public abstract class Event {
    /**
     * Shared id counter, incremented before each decode, so an unknown tag or failed record still
     * uses up one id.
     */
    public static short nextId;
    private short id;

    public static Event readEvent(DataInputStream stream) {
        Event event1 = null;
        short key = ++nextId;
        try {
            // Tag 5 and any tag outside 0 to 21 match no case and leave event1 null; tags 3 and 12
            // both build a MusicEvent.
            switch (stream.readByte()) {
                case 0: {
                    event1 = new SceneEvent(stream);
                    break;
                }
                case 1: {
                    event1 = new ShowEvent(stream);
                    break;
                }
                case 2: {
                    event1 = new HideEvent(stream);
                    break;
                }
                case 3: {
                    event1 = new MusicEvent(stream);
                    break;
                }
                case 4: {
                    event1 = new FlashEvent(stream);
                    break;
                }
                case 6: {
                    event1 = new ScriptTrack(stream);
                    break;
                }
                case 7: {
                    event1 = new AnimationAction(stream);
                    break;
                }
                case 8: {
                    event1 = new ActionEvent(stream);
                    break;
                }
                case 9: {
                    event1 = new WaitEvent(stream);
                    break;
                }
                case 10: {
                    event1 = new FadeEvent(stream);
                    break;
                }
                case 11: {
                    event1 = new TextAction(stream);
                    break;
                }
                case 12: {
                    event1 = new MusicEvent(stream);
                    break;
                }
                case 13: {
                    event1 = new ShakeEvent(stream);
                    break;
                }
                case 14: {
                    event1 = new ChoiceEvent(stream);
                    break;
                }
                case 15: {
                    event1 = new Quake(stream);
                    break;
                }
                case 16: {
                    event1 = new PauseEvent(stream);
                    break;
                }
                case 17: {
                    event1 = new SpawnAction(stream);
                    break;
                }
                case 18: {
                    event1 = new CounterAction(stream);
                    break;
                }
                case 19: {
                    // Tags 19 and 21 read nothing further from the stream.
                    event1 = new DataEvent();
                    break;
                }
                case 20: {
                    event1 = new LoopEvent(stream);
                    break;
                }
                case 21: {
                    event1 = new SkipEvent();
                    break;
                }
            }
            if (event1 == null) {
                return null;
            }
            event1.id = key;
            return event1;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public void init(Scene scene) {
    }

    public final void run(Scene scene, Entity entity) {
        // When Entity.running is false, the event is not played and savedSubIndex is left
        // unchanged.
        if (!Entity.running) return;

        scene.savedSubIndex = id;
        // Example: with savedFrame 5, events with ids 3 and 4 return without playing, though a
        // ShakeEvent or PauseEvent still gets finish. The event with id 5 resets savedFrame to -1
        // and plays, and later events play normally.
        if(scene.savedFrame != -1) {
            if(scene.savedFrame == id) scene.savedFrame = -1;
            else {
                if(this instanceof ShakeEvent || this instanceof PauseEvent) finish(scene, entity);
                return;
            }
        }

        this.play(scene, entity);
    }

    public abstract void play(Scene scene, Entity entity);

    public void finish(Scene scene, Entity entity) {
    }

}
