package unnamed;

import java.io.DataInputStream;

/**
 * RepeatStep.java: A step of ScriptTrack that plays an animation a number of times.
 */
public final class RepeatStep extends ScriptStep {
	// Public variables.
	public byte animIndex;
	public byte times;
	public boolean looping;
	public byte counter;
	// Whether the play under way has begun; each play starts from the animation's first step.
	public boolean started;
	
	// Constructor.
	public RepeatStep(DataInputStream dis) {
		// Read order is animation index byte, times byte, looping boolean, and a failed read leaves
		// the later fields at zero. ScriptTrack advances and resets counter.
		try {
			animIndex = dis.readByte();
			times = dis.readByte();
			looping = dis.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
