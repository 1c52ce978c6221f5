/*
 * Writes the current stage's save data as a record stored under the scene's event name.
 */
package unnamed;

import core.GameStage;

public final class DataEvent extends Event{

	@Override
	public final void play(Scene scene, Entity entity) {
		byte[] data=GameStage.current.saveData(0);
		Assets.writeRecord(Scene.eventName, data, 1);
	}

}
