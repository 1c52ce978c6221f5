/*
 * Steps through a scene's events one at a time for a single entity. update works on the current
 * event and moves index forward when that event is complete. ScriptTrack, WaitEvent and
 * AnimationAction may span several updates, while every other event completes in one call. The
 * caller must check isFinished before each update, because update reads the element at index
 * without a bounds check. paint draws the animation in progress, if there is one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Timeline {
    private Scene scene;
    private Entity entity;
    private Vector events;
    private int index;
    private Sprite2 animation;

    public Timeline(Scene scene, Entity entity, SceneData sceneData) {
        this.scene = scene;
        this.entity = entity;
        this.events = new Vector();
        for (int i = 0; i < sceneData.actions.length; i++) {
            Event event = sceneData.actions[i];
            this.events.addElement(event);
        }
        // reset calls init with the scene on every event and starts from the first one.
        reset();
    }

    private void reset() {
        this.animation = null;
        for (int i = 0; i < this.events.size(); i++) {
            Event event = (Event) this.events.elementAt(i);
            event.init(this.scene);
        }
        this.index = 0;
    }

    public final void update(long dt) {
        Object obj = this.events.elementAt(this.index);
        if (obj instanceof ScriptTrack) {
            ScriptTrack track = (ScriptTrack) obj;
            track.playStep(this.scene, this.entity, dt);
            if (track.isFinished()) {
                this.index++;
            }
        } else if (obj instanceof WaitEvent) {
            WaitEvent wev = (WaitEvent) obj;
            if (wev.update(dt)) {
                this.index++;
            }
        } else if (obj instanceof AnimationAction) {
            AnimationAction action = (AnimationAction) obj;
            action.advance(dt);
            if (!action.isFinished()) {
                // Kept for paint while the action runs; cleared once it finishes.
                this.animation = action.animation;
            } else {
                this.index++;
                this.animation = null;
            }
        } else if (obj instanceof ActionEvent) {
            ActionEvent act = (ActionEvent) obj;
            act.execute(this.scene);
            this.index++;
        } else {
            // Remaining events are played through play rather than run, so Entity.running and the
            // saved-position skipping do not apply here.
            Event event = (Event) obj;
            event.play(this.scene, this.entity);
            this.index++;
        }
    }

    public final boolean isFinished() {
        if (this.index >= this.events.size()) {
            return true;
        }
        return false;
    }

    public final void paint(Graphics graphics) {
        if (this.animation != null) {
            this.animation.setPosition((this.scene.viewX + this.entity.alignedX(this.animation)), (this.scene.viewY + this.entity.alignedY(this.animation)));
            this.animation.draw(graphics, 0, 0);
        }
    }
}
