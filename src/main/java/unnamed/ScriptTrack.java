/*
 * Event that plays a list of script steps on one scene object or, with target -2, on the scene's
 * current entity. play() calls playStep once per frame with time capped at 30 ms, then renders and
 * flushes, until index passes the last step. playStep dispatches on the step's type and advances
 * index only when that step reports it is done.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import core.MainCanvas;

/**
	ScriptTrack		Event that runs a list of script steps on a sprite or entity.
*/
public final class ScriptTrack extends Event {
	// Private variables.
	private short targetIndex = 0;
	private int speed;
	private ScriptStep[] steps;
	/**
	 * Position in steps; init and a true isFinished reset it to 0, and only playStep moves it
	 * forward.
	 */
	private short index;
	
	// Constructor.
	public ScriptTrack(DataInputStream dis) {
		try {
			targetIndex = dis.readShort();
			dis.readByte();
			speed = dis.readShort();
			steps = new ScriptStep[dis.readShort()];
			for (int i = 0; i < steps.length; i++) {
				steps[i] = ScriptStep.read(dis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Inherited abstract methods.
	public final void init(Scene scene) {
		index = 0;
		for (int i = 0; i < steps.length; i++) {
			steps[i].reset();
		}
	}
	
	public final boolean isFinished() {
		// Resets index when done, so right after completion one call returns true and the next
		// returns false unless steps is empty.
		boolean fin = index >= steps.length;
		if (fin) {
			index = 0;
		}
		return fin;
	}
	
	public final String toString() {
		return "設定事件(扁扁人)移動:速度" + speed;
	}
	
	public final void play(Scene scene, Entity entity) {
		while (!isFinished()) {
			long time = Math.min(
				MainCanvas.frameTime,
				30L
			);
			// A target index of -2 runs the steps on the scene's current entity.
			if (targetIndex == -2) {
				playStep(scene, null, time);
			} else {
				// A non-negative target indexes scene.objects.
				playStep(scene, scene.objects[targetIndex], time);
			}
			scene.render(scene.graphics, MainCanvas.frameTime);
			scene.canvas.flushGraphics();
		}
	}
	
	public final void playStep(Scene scene, Entity entity, long time) {
		Sprite2 sp = scene.currentEntity.getSprite();
		if (entity != null) {
			sp = entity.getSprite();
		}
		if (steps[index] instanceof Movement) {
			Movement mv = (Movement) steps[index];
			mv.update(
				speed,
				time
			);
			// A movement sits in the scene's or entity's list only while pending; contains keeps
			// it from being added twice, and it is removed once its offset is applied.
			Vector moveList = scene.movements;
			if (entity != null) {
				moveList = entity.movements;
			}
			if (!moveList.contains(mv)) {
				moveList.addElement(mv);
			}
			if (mv.isDue(speed)) {
				if (entity != null) {
					entity.x += mv.offsetX;
					entity.y += mv.offsetY;
				} else {
					scene.currentEntity.getSprite().move(
						(int) mv.offsetX,
						(int) mv.offsetY
					);
				}
				moveList.removeElement(mv);
				index++;
			}
		} else if (steps[index] instanceof SoundStep) {
			SoundStep ss = (SoundStep) steps[index];
			if (sp != null) {
				sp.setAnimation(ss.animIndex);
			}
			index++;
		} else if (steps[index] instanceof RepeatStep) {
			RepeatStep rs = (RepeatStep) steps[index];
			// Each play rewinds the sprite's index and elapsed once; tickFrame's end signal counts
			// a play, so with times 2 the step ends after the second play. Meanwhile an entity's
			// held flag stays true.
			sp.looping = rs.looping;
			if (sp.animIndex != rs.animIndex) {
				sp.setAnimation(rs.animIndex);
			}
			if (!rs.started) {
				sp.index = 0;
				sp.elapsed = 0;
				rs.started = true;
			}
			boolean animationEnded = sp.tickFrame(time);
			if (animationEnded) {
				rs.counter++;
				rs.started = false;
			}
			boolean complete = false;
			if (rs.counter >= rs.times) {
				rs.counter = 0;
				rs.started = false;
				complete = true;
			}
			if (entity != null) {
				entity.held = !complete;
			}
			if (complete) {
				index++;
			}
		} else if (steps[index] instanceof DelayStep) {
			DelayStep ds = (DelayStep) steps[index];
			if (ds.update(time)) {
				index++;
			}
		} else if (steps[index] instanceof PathMover) {
			PathMover pm = (PathMover) steps[index];
			// With no target entity, the goal y is lifted by sprite height less tile height and
			// floored at 0; for example targetY 100, height 32 and tile 16 give 84.
			int spriteHeight = 16;
			if (sp != null) {
				spriteHeight = sp.getHeight();
			}
			if (entity != null) {
				pm.start(scene, entity.x, entity.y, pm.targetY);
			} else {
				pm.start(
					scene,
					scene.currentEntity.getX(),
					scene.currentEntity.getY(),
					Math.max(pm.targetY - spriteHeight + scene.tileHeight, 0)
				);
			}
			// The done test comes before the step, so the step that reaches the goal is still drawn.
			if (pm.finishIfDone(speed)) {
				index++;
			} else if (entity != null) {
				pm.update(scene, speed, time);
				if (pm.kind == 0) {
					Entity.faceSprite(sp, pm.direction);
				}
				entity.x = (int) pm.x;
				entity.y = (int) pm.y;
			} else {
				pm.update(scene, speed, time);
				if (pm.kind == 0) {
					Entity.faceSprite(sp, pm.direction);
				}
				sp.setPosition((int) pm.x, (int) pm.y);
				sp.update(time);
			}
		}
	}
}
