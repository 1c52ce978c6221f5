/*
 * Gives subclasses an empty drawFrame hook to override and a static table that combines an
 * orientation with a direction, both in the range 0 to 7.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
	Orientation		Base class with a drawing hook and a direction transform table.
*/
public abstract class Orientation {
	// Constructor and private methods.
	public Orientation() {
		
	}
	
	// Public and static methods.
	public void drawFrame(Graphics g, Sprite2 template, Sprite2 child, int dx, int dy, int dxOffset, int dyOffset, int direction, int localDirection) {
		
	}
	
	/**
	 * Orientation 0 returns the direction, and direction 0 returns the orientation. For
	 * orientations 1 to 3 the result equals orientation XOR direction, so 2 with 4 gives 6.
	 * Orientations 4 to 7 map directions 0 to 3 onto 4 to 7 and the reverse, each row a
	 * permutation, so 4 with 1 gives 6. Any value outside 0 to 7 returns 0.
	 */
	public static int transformDirection(int orientation, int direction) {
		switch (orientation) {
			case 0:
				return direction;
			case 1:
				switch (direction) {
					case 0:
						return orientation;
					case 1:
						return 0;
					case 2:
						return 3;
					case 3:
						return 2;
					case 4:
						return 5;
					case 5:
						return 4;
					case 6:
						return 7;
					case 7:
						return 6;
					default:
						break;
				}
				break;
			case 2:
				switch (direction) {
					case 0:
						return orientation;
					case 1:
						return 3;
					case 2:
						return 0;
					case 3:
						return 1;
					case 4:
						return 6;
					case 5:
						return 7;
					case 6:
						return 4;
					case 7:
						return 5;
					default:
						break;
				}
				break;
			case 3:
				switch (direction) {
					case 0:
						return orientation;
					case 1:
						return 2;
					case 2:
						return 1;
					case 3:
						return 0;
					case 4:
						return 7;
					case 5:
						return 6;
					case 6:
						return 5;
					case 7:
						return 4;
					default:
						break;
				}
				break;
			case 4:
				switch (direction) {
					case 0:
						return orientation;
					case 1:
						return 6;
					case 2:
						return 5;
					case 3:
						return 7;
					case 4:
						return 0;
					case 5:
						return 2;
					case 6:
						return 1;
					case 7:
						return 3;
					default:
						break;
				}
				break;
			case 5:
				switch (direction) {
					case 0:
						return orientation;
					case 1:
						return 7;
					case 2:
						return 4;
					case 3:
						return 6;
					case 4:
						return 1;
					case 5:
						return 3;
					case 6:
						return 0;
					case 7:
						return 2;
					default:
						break;
				}
				break;
			case 6:
				switch (direction) {
					case 0:
						return orientation;
					case 1:
						return 4;
					case 2:
						return 7;
					case 3:
						return 5;
					case 4:
						return 2;
					case 5:
						return 0;
					case 6:
						return 3;
					case 7:
						return 1;
					default:
						break;
				}
				break;
			case 7:
				switch (direction) {
					case 0:
						return orientation;
					case 1:
						return 5;
					case 2:
						return 6;
					case 3:
						return 4;
					case 4:
						return 3;
					case 5:
						return 1;
					case 6:
						return 2;
					case 7:
						return 0;
					default:
						break;
				}
				break;
			default:
				break;
		}
		return 0;
	}
}
