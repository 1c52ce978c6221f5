/*
 * Draws a five-cell strip cut from one image as a carousel in which paint clips to a single cell
 * at the origin, so only the front cell shows. scrollIn and scrollOut only set a target offset of
 * one cell plus the gap. Each paint moves the offset toward that target and draws the neighbours
 * sliding through the clip. On arrival it resets the offset and rotates the frame order so
 * frames[0] is the cell now in front, which getFirstFrame reports.
 */
package core;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollStrip {
    private Sprite sprite;
    /**
     * Frame order of the cells starting from the front, a permutation of 0..4 after setup.
     */
    private byte frames[];
    /**
     * Clip rectangle x, y, width, height covering one cell at the origin.
     */
    private short bounds[] = {0, 0, 0, 0};
    private byte direction = 0;
    private boolean horizontal = true;
    private byte gap = 1;
    /**
     * startPos is the front cell's coordinate; offset moves from 0 to targetPos during a slide,
     * and targetPos 0 means idle.
     */
    private short startPos, offset, targetPos;
    private short savedClip[] = {0, 0, 0, 0};
    private short originX, originY;

    public ScrollStrip()
    {
        startPos = 0;
        targetPos = 0;
        offset = 0;
    }

    public final void setup(int x, int y, String imagePath, int width, int height)
    {
        try
        {
            Image image = Image.createImage(imagePath);
            // Each cell is a fifth of the image wide and the full image high, so the image holds
            // five cells side by side.
            sprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
            System.gc();
        }
        catch(IOException e)
        {
            System.err.println("Failed loading images");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        originX = (short) x;
        originY = (short) y;
        bounds[0] = originX;
        bounds[1] = originY;
        bounds[2] = (short) sprite.getWidth();
        bounds[3] = (short) sprite.getHeight();
        startPos = originX;
        sprite.setPosition(originX, originY);
        frames = new byte[] {0, 1, 2, 3, 4};
    }

    public final void scrollOut()
    {
        // One step is one cell plus the gap, along x when horizontal.
        if(horizontal)
            targetPos = (short) -(sprite.getWidth() + gap);
        else
            targetPos = (short) -(sprite.getHeight() + gap);
    }

    public final void scrollIn()
    {
        if(horizontal)
            targetPos = (short) (sprite.getWidth() + gap);
        else
            targetPos = (short) (sprite.getHeight() + gap);
    }

    public final void paint(Graphics g)
    {
        if(offset != targetPos)
        {
            // Move halfway towards the target, or a single step when close
            int delta = targetPos - offset;
            // With a 40-pixel cell, gap 1 and target -41, offset goes 0, -21, -31, -36, -39, -40,
            // -41, since the shift rounds toward negative infinity and distances within 2 move by
            // one.
            offset = (short)(offset + (delta == 0 ? 0 : delta <= 2 && delta >= -2 ? delta <= 0 ? -1 : 1 : delta >> 1));
        }
        // The caller's clip is saved here and restored at the end, so later drawing is not limited
        // to this cell.
        savedClip[0] = (short)g.getClipX();
        savedClip[1] = (short)g.getClipY();
        savedClip[2] = (short)g.getClipWidth();
        savedClip[3] = (short)g.getClipHeight();
        g.setClip(bounds[0], bounds[1], bounds[2], bounds[3]);
        if(targetPos == 0)
        {
            for(int i = 0; i < frames.length; i++)
            {
                if(horizontal)
                    sprite.setPosition(startPos + (sprite.getWidth() + gap) * i, sprite.getY());
                else
                    sprite.setPosition(sprite.getX(), startPos + (sprite.getHeight() + gap) * i);
                if(i >= sprite.getRawFrameCount())
                    sprite.setFrame(frames[i - sprite.getRawFrameCount() - 1]);
                else
                    sprite.setFrame(frames[i]);
                sprite.paint(g);
            }

        } else
        if(targetPos < 0)
        {
            // Sliding left draws one extra cell after the last, showing frames[0] again so the
            // strip wraps.
            for(int i = 0; i < frames.length + 1; i++)
            {
                if(horizontal)
                    sprite.setPosition(startPos + (sprite.getWidth() + gap) * i + offset, sprite.getY());
                else
                    sprite.setPosition(sprite.getX(), startPos + (sprite.getHeight() + gap) * i + offset);
                if(i >= frames.length)
                    sprite.setFrame(frames[0]);
                else
                    sprite.setFrame(frames[i]);
                sprite.paint(g);
            }

            // Checked after drawing, so the final position is painted once before the reset.
            if(offset == targetPos)
            {
                offset = 0;
                targetPos = 0;
                // Rotate the frame order one step to the left
                for(int i = frames.length - 1; i > 0; i--)
                {
                    // The add and subtract steps swap frames[0] with frames[i]; going down from
                    // the last index, {0,1,2,3,4} becomes {1,2,3,4,0}, so the cell that slid in is
                    // now frames[0].
                    frames[0] += frames[i];
                    frames[i] = (byte)(frames[0] - frames[i]);
                    frames[0] -= frames[i];
                }

            }
        } else
        {
            // Sliding right draws from the last cell down to index -1, one cell before the front,
            // which shows the last frame so it wraps in from the left.
            for(int i = frames.length - 1; i >= -1 ; i--)
            {
                if(horizontal)
                    sprite.setPosition(startPos + (sprite.getWidth() + gap) * i + offset, sprite.getY());
                else
                    sprite.setPosition(sprite.getX(), startPos + (sprite.getHeight() + gap) * i + offset);
                if(i < 0)
                    sprite.setFrame(frames[frames.length - 1]);
                else
                    sprite.setFrame(frames[i]);
                sprite.paint(g);
            }

            if(offset == targetPos)
            {
                // Swapping each index with the last turns {a,b,c,d,e} into {e,a,b,c,d}.
                offset= 0;
                targetPos = 0;
                // Rotate the frame order one step to the right
                for(int i = 0; i < frames.length - 1; i++)
                {
                    frames[i] += frames[frames.length - 1];
                    frames[frames.length - 1] = (byte)(frames[i] - frames[frames.length - 1]);
                    frames[i] -= frames[frames.length - 1];
                }

            }
        }
        g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
    }

    public final int getFirstFrame() {
        return frames[0];
    }
}
