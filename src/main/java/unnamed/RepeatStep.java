package unnamed;

import java.io.DataInputStream;

/**
 * RepeatStep.java: A step of ScriptTrack that plays an animation a number of times.
 */
public final class RepeatStep extends ScriptStep {
	// Public variables.
	public byte direction;
	public byte times;
	public boolean flipped;
	public byte counter;
	// Whether the play under way has begun; each play starts from the animation's first step.
	public boolean started;
	
	// Constructor.
	public RepeatStep(DataInputStream dis) {
		// Read order is direction byte, times byte, flipped boolean, and a failed read leaves the
		// later fields at zero. ScriptTrack advances and resets counter.
		try {
			direction = dis.readByte();
			times = dis.readByte();
			flipped = dis.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
