/*
 * Loads a scripted actor from a data resource under /file/man/, builds its optional sprite from an
 * animation folder, and then steps through a looping list of script steps on each update call.
 * create opens the stream, and load reads the fields in a fixed order, so the file's byte layout
 * must follow that order. update runs only when mode is 2 and moves cursor forward modulo the step
 * count. Movement steps stay registered in a movement list until they are due, sound steps switch
 * the sprite animation at once, and delay steps wait until their own update reports completion.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Actor implements Position {
	private byte facing;
	private byte mode;
	public byte layer;
	private int duration;
	private ScriptStep[] commands;
	public Sprite2 sprite;
	private int cursor;

	private Actor( DataInputStream dataInputStream ) {
		this.load( dataInputStream );
	}

	/**
	 * Reads, in order: folder, sprite name (empty means no sprite), facing, mode, layer, duration
	 * as a short, one boolean that is dropped, then a step count and the steps. Any exception is
	 * printed, and the fields after the failing read keep their defaults.
	 */
	private void load( DataInputStream dataInputStream ) {
		try {
			String folder = dataInputStream.readUTF();
			String spriteName;
			if (!(spriteName = dataInputStream.readUTF()).equals("")) {
				this.sprite = Sprite2.create(spriteName, "/animation/" + folder + "/");
			}
			this.facing = dataInputStream.readByte();
			this.mode = dataInputStream.readByte();
			this.layer = dataInputStream.readByte();
			this.duration = dataInputStream.readShort();
			dataInputStream.readBoolean();
			final short stepCount;
			// A count of zero or less leaves commands null, which makes update return at once.
			if ((stepCount = dataInputStream.readShort()) > 0) {
				this.commands = new ScriptStep[stepCount];
				for (int i = 0; i < this.commands.length; ++i) {
					this.commands[i] = ScriptStep.read(dataInputStream);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void update( Scene scene, Entity entity, long interval) {
		if ( commands == null ) {
			return;
		}

		if ( mode == 2 ) {
				if ( commands[cursor] instanceof Movement ) {
					Movement movement = (Movement)commands[cursor];
					movement.update(this.duration, interval);
					// Movements go to the entity's own list when an entity is given, otherwise to
					// the scene's. The contains check stops the same movement from being added
					// again on later frames.
					Vector vector = scene.movements;
					if ( entity != null ) {
						vector = entity.movements;
					}
					if ( !vector.contains( movement ) ) {
						vector.addElement( movement );
					}
					// When the movement is due, its offset is applied once and the movement leaves
					// the list. The cursor then wraps: with 3 steps, cursor 2 becomes 0.
					if ( movement.isDue( this.duration ) ) {
						if ( entity != null ) {
							entity.x = (int) (entity.x + movement.offsetX);
							entity.y = (int) (entity.y + movement.offsetY);
						} else {
							scene.currentEntity.getSprite().move((int) movement.offsetX, (int)movement.offsetY);
						}
						vector.removeElement(movement);
						cursor = (cursor + 1) % commands.length;
					}
				} else {
					if ( commands[cursor] instanceof SoundStep ) {
						SoundStep sound;
						sound = (SoundStep) commands[cursor];
						if ( sprite != null ) {
							sprite.setAnimation( sound.animIndex );
							
						}
						cursor = ( cursor + 1 ) % commands.length;
					} else {
						DelayStep delay;
						// A delay step advances the cursor only on the call where its update
						// returns true.
						if ( commands[cursor] instanceof DelayStep && ( delay = (DelayStep)commands[cursor] ).update( interval ) ) {
							cursor = (cursor + 1) % commands.length;
						}
					}
				}
			
		}
	}

	/**
	 * The facing value also serves as the sprite's animation index.
	 */
	public final void setFacing(int facing) {
		this.facing = (byte) facing;
		if (this.sprite != null) {
			this.sprite.setAnimation(this.facing);
		}
	}


	public final Sprite2 getSprite() {
		return this.sprite;
	}

	/**
	 * Returns null when the resource is absent. A failed close only prints the path, and the
	 * loaded actor is still returned.
	 */
	public static Actor create(String name) {
		final InputStream inputStream;
		if ((inputStream = Actor.class.getResourceAsStream("/file/man/" + name)) != null) {
			final DataInputStream dataInputStream = new DataInputStream(
					inputStream);
			final Actor actor = new Actor(dataInputStream);
			try {
				dataInputStream.close();
			} catch (IOException ex) {
				System.out.println("/file/man/" + name);
			}
			return actor;
		}
		return null;
	}

	/**
	 * -1 is returned when there is no sprite, and getY does the same.
	 */
	public final int getX() {
		if ( this.sprite != null ) {
			return sprite.x;
		}
		return -1;

	}

	public final int getY() {
		if ( this.sprite != null ) {
			return sprite.y;
		}
		return -1;
	}
}
