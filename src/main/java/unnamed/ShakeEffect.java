/*
 * Produces a shrinking back-and-forth displacement along one of eight directions. update writes it
 * into offsetX and offsetY for callers to read, while applyShake translates a Graphics directly.
 * update works from offset and repeatsLeft: each time the decay runs out it restarts at full
 * amplitude until no repeats remain, and in mode 1 it picks a random direction for each repeat.
 * applyShake shrinks amplitude itself every second call and ends the shake when amplitude reaches
 * zero. Both paths share step, tick, offsetX and offsetY, so using both on one instance mixes
 * their counters.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class ShakeEffect {
	private static Random rng = new Random();

	private boolean shaking = false;
	private boolean pendingReset = false;
	private byte direction;
	private int damping = 1;
	private int amplitude = 0;
	public short offsetX;
	public short offsetY;
	private int step;
	private short tick;
	private int offset;
	private int repeatsLeft;
	private byte mode;

	/**
	 * The comparison uses the absolute amplitude because applyShake flips its sign on every call.
	 * Each accepted start sets damping to 2.
	 */
	public final void start(int mode, int amplitude, int offset,
			int direction, int repeats) {
		this.mode = (byte) mode;
		// a weaker shake never overrides a stronger one that is running
		if (amplitude >= Math.abs(this.amplitude)) {
			this.offset = amplitude;
			this.amplitude = amplitude;
			this.damping = 2;
			this.shaking = this.pendingReset = true;
			this.direction = (byte) direction;
			this.repeatsLeft = repeats;
		}
	}

	public final boolean isDone() {
		if (this.repeatsLeft == 0) {
			return true;
		}
		return false;
	}

	public final void update() {
		if (this.isDone()) {
			return;
		}
		++this.tick;
		// Every second call recomputes offset. A positive offset becomes amplitude minus
		// damping*step, so amplitude 10 at step 3 gives 4. A negative offset is shrunk from its
		// own current size. Once damping*step exceeds the offset's size, the swing restarts at
		// full amplitude and one repeat is used up.
		if (this.tick % 2 == 0) {
			++this.step;
			if (Math.abs(this.offset) >= Math
					.abs(this.damping * this.step)) {
				if (this.offset >= 0) {
					this.offset = this.amplitude
							- this.damping * this.step;
				} else {
					this.offset = -(Math.abs(this.offset) - this.damping
							* this.step);
				}
			} else {
				this.offset = this.amplitude;
				this.step = 0;
				this.tick = 0;
				--this.repeatsLeft;
				if (this.mode == 1) {
					this.direction = (byte) rng.nextInt(8);
				}
			}
			// Because offset changes sign at the end of every call, one call displaces and the
			// next undoes it. For example, direction 3 with offset 6 gives offsetX 6 and then 0.
			this.offsetY = this.offsetX = 0;
			this.tick = 0;
		}
		// 0 and 1 shift along -y and +y, and 2 and 3 along -x and +x. 4 to 7 shift both axes with
		// the sign pairs shown.
		switch (this.direction) {
		case 0: {
			this.offsetY -= this.offset;
			break;
		}
		case 1: {
			this.offsetY += this.offset;
			break;
		}
		case 2: {
			this.offsetX -= this.offset;
			break;
		}
		case 3: {
			this.offsetX += this.offset;
			break;
		}
		case 4: {
			this.offsetX -= this.offset;
			this.offsetY -= this.offset;
			break;
		}
		case 5: {
			this.offsetX += this.offset;
			this.offsetY += this.offset;
			break;
		}
		case 6: {
			this.offsetX += this.offset;
			this.offsetY -= this.offset;
			break;
		}
		case 7: {
			this.offsetX -= this.offset;
			this.offsetY += this.offset;
			break;
		}
		}
		this.offset = -this.offset;
	}

	public final void applyShake(Graphics graphics) {
		if (this.shaking) {
			// The first call after start only undoes the translation left by an earlier shake and
			// resets the counters. Shaking begins on the next call.
			if (this.pendingReset) {
				graphics.translate(-this.offsetX, -this.offsetY);
				this.offsetY = this.offsetX = 0;
				this.tick = 0;
				this.pendingReset = false;
				this.step = 0;
			} else {
				++this.tick;
				if (this.tick % 2 == 0) {
					++this.step;
					if (Math.abs(this.amplitude) >= Math.abs(this.damping
							* this.step)) {
						if (this.amplitude >= 0) {
							this.amplitude -= this.damping * this.step;
						} else {
							this.amplitude = -(Math.abs(this.amplitude) - this.damping
									* this.step);
						}
					} else {
						this.amplitude = 0;
					}
					// The previous translation is undone before the new one is applied, so the
					// Graphics never holds more than one shake offset.
					graphics.translate(-this.offsetX, -this.offsetY);
					this.offsetY = this.offsetX = 0;
					this.tick = 0;
				}
				switch (this.direction) {
				case 0: {
					graphics.translate(0, -this.amplitude);
					this.offsetY -= this.amplitude;
					break;
				}
				case 1: {
					graphics.translate(0, this.amplitude);
					this.offsetY += this.amplitude;
					break;
				}
				case 2: {
					graphics.translate(-this.amplitude, 0);
					this.offsetX -= this.amplitude;
					break;
				}
				case 3: {
					graphics.translate(this.amplitude, 0);
					this.offsetX += this.amplitude;
					break;
				}
				case 4: {
					graphics.translate(-this.amplitude, -this.amplitude);
					this.offsetX -= this.amplitude;
					this.offsetY -= this.amplitude;
					break;
				}
				case 5: {
					graphics.translate(this.amplitude, this.amplitude);
					this.offsetX += this.amplitude;
					this.offsetY += this.amplitude;
					break;
				}
				case 6: {
					graphics.translate(this.amplitude, -this.amplitude);
					this.offsetX += this.amplitude;
					this.offsetY -= this.amplitude;
					break;
				}
				case 7: {
					graphics.translate(-this.amplitude, this.amplitude);
					this.offsetX -= this.amplitude;
					this.offsetY += this.amplitude;
					break;
				}
				}
				// Amplitude 0 ends the shake, so isDone() answers true, and lets any later start pass the
				// strength check.
				if (this.amplitude == 0) {
					this.shaking = false;
					this.repeatsLeft = 0;
					this.step = 0;
					this.tick = 0;
				}
				// Flipping the sign makes the next call push to the opposite side.
				this.amplitude = -this.amplitude;
			}
		}
	}
}
