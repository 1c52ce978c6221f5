/*
 * Loads a layered 2D animation from a resource stream and plays one sequence of frame steps at a
 * time. The stream holds part images, drawing elements, frames built from those elements, and
 * sequences. Each sequence is a flat short array with four values per step: frame index, x offset,
 * y offset and transform. update and tickFrame add elapsed time against the current frame's
 * duration to move index forward. draw paints the current frame with the step's offsets and
 * combined transform. It paints directly, or, when offscreen is on and the frame is flagged
 * visible, through a private buffer turned into a one-color silhouette. The copy constructor
 * shares the loaded arrays with its source.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2 {
	public short width;
	public short height;
	public SpriteFrame[] parts;
	public ElementGroup[] frames;
	public Orientation[] commands;
	private boolean hasClip;
	private short[][] sequences;
	public Sprite2[] children;
	public int x;
	public int y;
	public int index;
	public short[] currentSeq;
	public boolean visible;
	public boolean looping;
	private boolean offscreen;
	private Image buffer;
	private Graphics bufferGraphics;
	private int[] pixels;
	private int bgColor;
	public int transform;
	public byte animIndex;
	public int elapsed = 0;

	/**
	 * Reached only through create and createBinary. setAnimation(-1) then installs the default
	 * sequence of one step per frame.
	 */
	private Sprite2(final DataInputStream dataInputStream,
			final String path, boolean bin) {
		this.width = 100;
		this.height = 100;
		this.visible = true;
		this.offscreen = true;
		this.bgColor = -1;
		this.transform = 0;
		
			load(dataInputStream, path, bin);
			this.setAnimation(-1);
		
	}
	
	public Sprite2(final Sprite2 sprite) {
		this.width = 100;
		this.height = 100;
		this.visible = true;
		this.offscreen = true;
		this.bgColor = -1;
		this.transform = 0;
		this.width = sprite.width;
		this.height = sprite.height;
		this.parts = sprite.parts;
		this.frames = sprite.frames;
		this.commands = sprite.commands;
		this.hasClip = sprite.hasClip;
		this.animIndex = sprite.animIndex;
		this.sequences = sprite.sequences;
		this.currentSeq = sprite.currentSeq;
		this.index = sprite.index;
		this.children = sprite.children;
	}

	/**
	 * Fields are read in file order: size, a byte part count with int ids that become names,
	 * tagged elements, frames, the clip flag, sequences, a child count and one dropped boolean.
	 * binary chooses SpriteFrame.fromBinary instead of fromText. An IOException is printed and
	 * leaves the later fields unset.
	 */
	private void load(final DataInputStream input, String path, boolean binary) {
		try {
			this.width = input.readShort();
			this.height = input.readShort();
			final short partCount = input.readByte();
			this.parts = new SpriteFrame[partCount];
			for (int n = 0; n < this.parts.length; ++n) {
				if (binary) {
					this.parts[n] = SpriteFrame.fromBinary(String.valueOf(input
							.readInt()), path);
				} else {
					this.parts[n] = SpriteFrame.fromText(String.valueOf(input
							.readInt()), path);
				}
 			}
			final short commandCount = input.readShort();
			this.commands = new Orientation[commandCount];
			for (int n = 0; n < this.commands.length; ++n) {
				// Tag 0 builds an ImageElement and tag 1 an IndirectElement; any other tag leaves
				// the slot null.
				switch (input.readByte()) {
				case 0:
					this.commands[n] = new ImageElement(input);
					break;

				case 1:
					this.commands[n] = new IndirectElement(input);
					break;

				}
			}
			
			final short frameCount = input.readShort();
			this.frames = new ElementGroup[frameCount];
			for (int n = 0; n < this.frames.length; ++n) {
				this.frames[n] = new ElementGroup(input);
			}

			this.hasClip = input.readBoolean();
			final short sequenceCount;
			if ((sequenceCount = input.readByte()) > 0) {
				this.sequences = new short[sequenceCount][];
				for (int seq = 0; seq < sequenceCount; ++seq) {
					// The sequence name is read and dropped.
					input.readUTF();
					final short stepCount;
					if ((stepCount = input.readShort()) > 0) {
						// each step: frame index, x offset, y offset, transform
						final short[] steps = new short[stepCount << 2];
						for (int step = 0; step < stepCount; ++step) {
							final int base = step << 2;
							steps[base] = input.readShort();
							steps[base + 1] = input.readShort();
							steps[base + 2] = input.readShort();
							steps[base + 3] = input.readByte();
						}

						this.sequences[seq] = steps;
					} else {
						// An empty sequence gets one all-zero step. Its length/4 is then 1, so
						// frame 0 is shown with no offset.
						this.sequences[seq] = new short[4];
					}
				}
			}
			// Only sized here; the loader fills no children.
			this.children = new Sprite2[input.readByte()];
			input.readBoolean();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Out-of-range values fall back to the default sequence, and that branch keeps the current
	 * index. Example: 3 frames with no sequences give {0,0,0,0, 1,0,0,0, 2,0,0,0}. A valid index
	 * shares the loaded array and restarts at step 0.
	 */
	public final void setAnimation(final int animIndex) {
		this.animIndex = (byte) animIndex;
		if (animIndex == -1 || this.sequences == null || animIndex >= this.sequences.length) {
			this.currentSeq = new short[this.frames.length << 2];
			for (int n = 0; n < this.frames.length; ++n) {
				this.currentSeq[n << 2] = (short) n;

			}
		} else {
			if (this.sequences != null) {
				this.currentSeq = this.sequences[animIndex];
				this.index = 0;
			}
		}
	}

	/**
	 * Wraps and reports the wrap. With 5 steps, index 4 goes to 0 and the method returns true.
	 */
	public final boolean advance() {
		final int next = this.index + 1;
		this.index = next % (this.currentSeq.length / 4);
		if (next >= this.currentSeq.length / 4) {
			return true;
		}
		return false;
	}

	/**
	 * Advances while elapsed is strictly greater than the current duration, keeping the remainder.
	 * Example: duration 100 and elapsed 250 give 50, one advance, and true. An elapsed equal to
	 * the duration waits for the next call.
	 */
	public final boolean update(final long delta) {
		this.elapsed = (int) (this.elapsed + delta);
		boolean advanced = false;
		while (this.elapsed > this.getDuration()) {
			this.elapsed %= this.getDuration();
			this.advance();
			advanced = true;
		}
		return advanced;
	}

	/**
	 * The frame's id field serves as its duration. Values below 1 become 1, so the modulo in
	 * update never divides by zero.
	 */
	public final int getDuration() {
		final ElementGroup currentFrame;
		if ((currentFrame = this.getCurrentFrame()) != null
				&& currentFrame.id >= 1) {
			return currentFrame.id;
		}
		return 1;
	}

	/**
	 * An index outside either array is caught and printed, and null is returned. draw then returns
	 * early.
	 */
	private ElementGroup getCurrentFrame() {
		ElementGroup f;
		try {
			f = this.frames[this.currentSeq[this.index << 2]];
		} catch (Exception ex) {
			System.out.println(this.frames.length + " " + this.currentSeq.length
					+ " " + this.index);
			f = null;
		}
		return f;
	}

	public final void move(final int dx, final int dy) {
		this.x += dx;
		this.y += dy;
	}

	public final void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public final void draw(final Graphics graphics, final int originX, final int originY) {
		if (this.visible) {
			// Values 1 and 2 of the step offset the frame, and value 3 is combined with the
			// sprite's own transform.
			final int frameTransform = Orientation.transformDirection(this.currentSeq[(this.index << 2) + 3], this.transform);
			final int drawX = originX + this.currentSeq[(this.index << 2) + 1];
			final int drawY = originY + this.currentSeq[(this.index << 2) + 2];
			final int clipX = graphics.getClipX();
			final int clipY = graphics.getClipY();
			final int clipWidth = graphics.getClipWidth();
			final int clipHeight = graphics.getClipHeight();
			if (this.hasClip) {
				graphics.setClip(drawX + this.x, drawY + this.y, this.width,
						this.height);
			}
			final ElementGroup currentFrame;
			if ((currentFrame = this.getCurrentFrame()) == null) {
				return;
			}
			// The buffer is created once at the sprite's size. fillRect uses the buffer Graphics'
			// current color, which is black by default on a new Image, so the pass below makes
			// that fill transparent.
			if (this.offscreen && currentFrame.visible) {
				if (this.buffer == null) {
					this.buffer = Image.createImage(this.width, this.height);
					this.bufferGraphics = this.buffer.getGraphics();
					this.pixels = new int[this.width * this.height];
				}
				this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
			}
			if (this.offscreen && currentFrame.visible) {
				// In the buffer the frame is drawn relative to the buffer's origin. The direct
				// path adds the sprite's x and y instead.
				currentFrame.draw(this.bufferGraphics, this, drawX, drawY, frameTransform);
			} else {
				currentFrame.draw(graphics, this,this.x + drawX,this.y + drawY, frameTransform);
			}
			if (this.offscreen && currentFrame.visible) {
				this.buffer.getRGB(this.pixels, 0, this.width, 0, 0,
						this.width, this.height);
				// opaque black becomes transparent, everything else takes the fill color
				for (int i = 0; i < this.pixels.length; ++i) {
					if (this.pixels[i] == -16777216) {
						this.pixels[i] = 0;
					} else {
						this.pixels[i] = this.bgColor;
					}
				}
				// The silhouette is placed at the sprite's x and y; the step offsets only move the
				// frame inside the buffer.
				graphics.drawRGB(this.pixels, 0, this.buffer.getWidth(),
						this.x, this.y, this.buffer.getWidth(),
						this.buffer.getHeight(), true);
			}
			graphics.setClip(clipX, clipY, clipWidth, clipHeight);

		}
	}

	/**
	 * Transform values 4 to 7 swap width and height, and getHeight mirrors this.
	 */
	public final int getWidth() {
		if (this.isRotated()) {
			return this.height;
		}
		return this.width;
	}

	public final int getHeight() {
		if (this.isRotated()) {
			return this.width;
		}
		return this.height;
	}

	private boolean isRotated() {
		if (this.transform == 4 || this.transform == 7
				|| this.transform == 6 || this.transform == 5) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null and prints the name when the resource is missing; text part loading is used.
	 */
	public static Sprite2 create(final String name, final String path) {
		final InputStream inputStream;
		// A path starting with / resolves from the archive root.
		if ((inputStream = Sprite2.class.getResourceAsStream(path + name)) != null) {
			final DataInputStream dataInputStream = new DataInputStream(inputStream);
			final Sprite2 sprite = new Sprite2(dataInputStream, path, false);
			try {
				dataInputStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return sprite;
		}
		System.out.println("newsprite error " + name);
		return null;
	}

	/**
	 * Reads every sprite from one newsprite.bin under path. DataSection selects the section by
	 * name, and parts load through SpriteFrame.fromBinary.
	 */
	public static Sprite2 createBinary(String name, String path) {
		final InputStream inputStream;
		if ((inputStream = Sprite2.class.getResourceAsStream(path + "newsprite.bin")) != null) {
			DataSection section = new DataSection(new DataInputStream(inputStream),
					name);
			Sprite2 sprite = new Sprite2(section.stream, path, true);
			section.close();
			return sprite;
		}
		System.out.println("newsprite error " + name);
		return null;
	}

	/**
	 * Unlike update, this never wraps past the last step. It returns true on every call once the
	 * last step's duration has been reached. It advances at most one step per call and drops the
	 * leftover time. Example: with 3 steps and duration 100, index 2 with elapsed 100 returns
	 * true.
	 */
	public final boolean tickFrame(final long delta) {
		this.elapsed = (int) (this.elapsed + delta);
		if (this.index == this.currentSeq.length / 4 - 1 && this.elapsed >= this.getDuration()) {
			return true;
		}
		if (this.elapsed >= this.getDuration()) {
			this.elapsed = 0;
			this.advance();
		}
		return false;
	}
}
