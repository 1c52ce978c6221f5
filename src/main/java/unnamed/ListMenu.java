/*
 * Draws a scrollable single-selection list of objects inside a fixed rectangle on a supplied
 * Graphics, wrapping each item's toString character by character. All rows share one height, which
 * is recomputed on each addItem from the item that wraps into the most lines; that height then
 * sets how many rows fit. selected and scrollTop stay -1 until the first item arrives. After that,
 * moveUp and moveDown shift the selection by one and scroll by one row to keep it in view. paint
 * saves and restores the caller's clip, and every paint of the selected row bumps a counter that
 * varies its outline color.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListMenu {
	public Vector items;
	private Graphics graphics;
	private int x;
	private int y;
	private int width = 100;
	private int height = 100;
	private int rowHeight;
	/**
	 * While this is -1, moveUp and moveDown do nothing and getSelectedItem returns null.
	 */
	private int selected = -1;
	private int scrollTop = -1;
	private byte visibleRows;
	private int blinkTick = 0;

	public ListMenu(Graphics g, int x, int y, int width, int height) {
		this.items = new Vector();
		this.graphics = g;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.updateRowHeight();
	}

	/**
	 * Adding directly to the public items vector skips updateRowHeight, so rowHeight and
	 * visibleRows would go stale.
	 */
	public final void addItem(Object obj) {
		if(this.items.size()==0){
			this.scrollTop=0; 
			this.selected=0;
		}
	   this.items.addElement(obj);
	   this.updateRowHeight();
	}

	public final int getSelected() {
	   return this.selected;
	}

	public final Object getSelectedItem() {
	   if (this.selected >= 0) {
		  return this.items.elementAt(this.selected);
	   }
	   return null;
	}

	public final void paint() {
	   int clipX = this.graphics.getClipX();
	   int clipY = this.graphics.getClipY();
	   int clipW = this.graphics.getClipWidth();
	   int clipH = this.graphics.getClipHeight();
	   // The clip has a one-pixel margin, because the background gradient is height+1 tall and
	   // drawRect reaches one pixel below each row.
	   this.graphics.setClip(this.x - 1, this.y - 1, this.width + 2, this.height + 2);
	   DrawHelper.drawGradient(this.graphics, 0, 0, 0, 110, 110, 110, this.x, this.y, this.width, this.height + 1);
	   if (this.items.size() > 0) {
		  // visibleRows is rounded up, so a partly visible last row is still drawn and the clip
		  // trims it.
		  for (int i = this.scrollTop; i < Math.min(this.items.size(),
			 this.scrollTop + this.visibleRows); i++) {
			 int rowY = this.y + (i - this.scrollTop) * this.rowHeight;
			 DrawHelper.drawGradient(this.graphics, 192, 192, 192, 255, 255, 255, this.x,
				rowY, this.width -1, this.rowHeight);
			 if (i == this.selected) {
				DrawHelper.drawGradient(this.graphics, 84, 84, 84, 101, 101, 101, this.x,
				   rowY, this.width - 2, this.rowHeight);
				this.graphics.setColor(84, 84, 84);
			 } else {
				this.graphics.setColor(192, 192, 192);
			 }
			 this.graphics.drawRect(this.x, rowY, this.width - 1, this.rowHeight);
			 if (i == this.selected) {
				   this.graphics.setColor(0xFFFFFF);
			 } else {
			   this.graphics.setColor(49, 38, 38);
			 }
			 String text = this.items.elementAt(i).toString();
			 int penX = 0;
			 int penY = 0;
			 int k = 0;
			 // draw the text char by char, wrapping at the row width
			 while (k < text.length()) {
				if (text.charAt(k) == '\n') {
				   penX = 0;
				   penY += graphics.getFont().getHeight();
				} else {
				   int charWidth = graphics.getFont().charWidth(text.charAt(k));
				   // A character that would pass the row width starts a new line at the left edge.
				   // Lines beyond rowHeight fall below the row.
				   if (penX + charWidth <= this.width) {
					  graphics.drawChar(text.charAt(k), this.x + penX, rowY + penY, 0);
					  penX += charWidth;
				   } else {
					  penY += graphics.getFont().getHeight();
					  graphics.drawChar(text.charAt(k), this.x, rowY + penY, 0);
					  penX = charWidth;
				   }
				}
				++k;
			 }
			 if (i == this.selected) {
				// The outline color changes only on some counts. At 0 or any multiple of 100 it is
				// light gray, at other multiples of 10 it is darker gray, and otherwise the white
				// set for the text stays. So count 10 gives dark gray and count 15 gives white.
				if (this.blinkTick % 100 == 0) {
				   this.graphics.setColor(154, 154, 154);
				} else if (this.blinkTick % 10 == 0) {
				   this.graphics.setColor(100, 100, 100);
				}
				this.graphics.drawRect(this.x, rowY, this.width - 1, this.rowHeight - 1);
				++this.blinkTick;
			 }
		  }
	   }
	   this.graphics.setClip(clipX, clipY, clipW, clipH);
	   
	}

	public final void setSelected(int index) {
	   this.selected = index;

	}

	public final void moveUp() {
	   if (this.selected == -1) {
		  return;
	   }
	   --this.selected;
	   if (this.selected < 0) {
		  this.selected = 0;
	   }
	   // Scrolls only when the selection moves above the first drawn row.
	   if (this.selected < this.scrollTop) {
		  --this.scrollTop;
		  if (this.scrollTop < 0) {
			 this.scrollTop = 0;
		  }
	   }
	}

	public final void moveDown() {
	   if (this.selected == -1) {
		  return;
	   }
	   ++this.selected;
	   if (this.selected > this.items.size() - 1) {
		  this.selected = this.items.size() - 1;
	   }
		// Scrolls when the selection passes the last drawn index, or sits on it while that row's
		// bottom passes the box. Example: height 100 and rowHeight 30 give visibleRows 4. With
		// scrollTop 0 and selected 3, (3-0+1)*30=120>100, so scrollTop becomes 1.
		int min = Math.min(this.scrollTop + this.visibleRows - 1,
		   this.items.size() - 1);
		if (this.selected > min || this.selected == min &&
		   (this.selected - this.scrollTop + 1) * this.rowHeight > this.height) {
		  ++this.scrollTop;
		  if (this.scrollTop > this.items.size() - 1) {
			 this.scrollTop = this.items.size() - 1;
		  }
	   }
	}

	/**
	 * Counts lines the same way paint wraps text: every newline and every wrap adds a line, plus
	 * one for the first line. rowHeight is maxLines times the font height, and visibleRows is the
	 * height divided by it, rounded up. With no items rowHeight is 0 and the division is skipped.
	 */
	private void updateRowHeight() {
	   int maxLines = 0;
	   int i = 0;
	   // row height fits the item that wraps into the most lines
	   while (i < this.items.size()) {
		  String text = this.items.elementAt(i).toString();
		  int penX = 0;
		  int lines = 0;
		  int k = 0;
		  while (k < text.length()) {
			 if (text.charAt(k) == '\n') {
				penX = 0;
				++lines;
			 } else {
				int charWidth = this.graphics.getFont().charWidth(text.charAt(k));
				if (penX + charWidth <= this.width) {
				   penX += charWidth;
				} else {
				   ++lines;
				   penX = charWidth;
				}
			 }
			 ++k;
		  }
		  maxLines = Math.max(maxLines, lines + 1);
		  ++i;
	   }
	   this.rowHeight = maxLines * this.graphics.getFont().getHeight();
	   if (this.items.size() > 0) {
		  this.visibleRows = (byte) (this.height / this.rowHeight);
		  if (this.height % this.rowHeight != 0) {
			 ++this.visibleRows;
		  }
	   }
	}
}
