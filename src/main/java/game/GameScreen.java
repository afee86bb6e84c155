/*
 * Full-screen canvas that paints itself black, then draws frame 0 of a one-frame sprite sheet
 * centred on the screen.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends Canvas {
    private GameMIDlet midlet;
    private SpriteSheet sprites;

    public GameScreen(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        sprites = new SpriteSheet("/sprites.png", 1, 1);
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        // HCENTER|VCENTER puts the frame's centre on the midpoint, so a 240x320 screen centres it
        // on (120, 160).
        sprites.drawFrame(g, getWidth() / 2, getHeight() / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
    }
}
