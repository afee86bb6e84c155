/*
 * Loads one image laid out as a grid of equal frames and draws either the whole image or one frame
 * at an anchored point. The constructor derives the frame and half-frame sizes from the image size
 * divided by columns and rows. Both draw methods shift the point by those sizes for BOTTOM/VCENTER
 * and RIGHT/HCENTER anchors, then draw top-left.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
	int frameHeight;
	
    private int halfFrameHeight;
    private int frameWidth;
    private int halfFrameWidth;
    private Image image;
    private String imagePath;
    private int columns = 1;
    private int rows = 1;

    /**
     * A failed load is swallowed, leaving image null and every size zero. Integer division drops
     * leftover pixels: a 50-pixel-wide image with 3 columns gives 16-pixel frames.
     */
    public SpriteSheet( String file, int columns, int rows )
    {
        this.imagePath = file;
        this.columns = columns;
        this.rows = rows;

        try {
            image = Image.createImage(imagePath);
            frameWidth     = (image.getWidth()  / columns);
            frameHeight    = (image.getHeight() / rows);
            halfFrameWidth  = (frameWidth  / 2);
            halfFrameHeight = (frameHeight / 2);
        } catch (Exception exc) {
        }
    }

    public final void draw( Graphics graphics, int posx, int posy, int anchor )
    {
        if( (anchor & Graphics.BOTTOM) != 0 )
        {
            posy -= frameHeight;
        }
        else if( (anchor & Graphics.VCENTER) != 0 )
        {
            posy -= halfFrameHeight;
        }

        if( (anchor & Graphics.RIGHT) != 0 )
        {
            posx -= frameWidth;
        }
        else if( (anchor & Graphics.HCENTER) != 0 )
        {
            posx -= halfFrameWidth;
        }

        // Widens the clip to a fixed region at the origin, because drawFrame leaves it narrowed to
        // a single frame.
        graphics.setClip(0, 0, 240, 320);        
        graphics.drawImage(image, posx, posy, Graphics.LEFT | Graphics.TOP);
    }

    // Draws a single frame of the sheet by clipping to the frame and offsetting the whole image.
    final void drawFrame( Graphics graphics, int posx, int posy, int frame, int anchor )
    {
        if( (anchor & Graphics.BOTTOM) != 0 )
        {
            posy -= frameHeight;
        }
        else if( (anchor & Graphics.VCENTER) != 0 )
        {
            posy -= halfFrameHeight;
        }

        if( (anchor & Graphics.RIGHT) != 0 )
        {
            posx -= frameWidth;
        }
        else if( (anchor & Graphics.HCENTER) != 0 )
        {
            posx -= halfFrameWidth;
        }

        graphics.setClip(posx, posy, frameWidth, frameHeight);

        // With 4 columns and 16-pixel frames, frame 6 is column 2, row 1, so the image is drawn 32
        // left of and 16 above the point, placing that cell inside the clip.
        int x = frame % columns;
        if (x < 0) x = -x;
        x *= frameWidth;
        x = posx - x;

        int y = frame / columns;
        y *= frameHeight;
        y = posy - y;

        graphics.drawImage(image, x, y, 0);
    }
}
