/*
 * Starts one headless emulator running GameMIDlet, then checks the MIDlet, its GameScreen and
 * SpriteSheet frame drawing against that shared instance. startEmulator runs the emulator on a
 * daemon thread and polls until GameMIDlet.instance exists and its Display shows a GameScreen,
 * then keeps that Display and screen in static fields for every test. Drawing tests paint into an
 * off-screen 240x320 image and read single pixels back, comparing RGB with the alpha byte dropped.
 * Display changes land on the emulator's event thread, so those tests poll with awaitCurrent.
 * Name-ascending order keeps destroyApp last, since it ends the shared MIDlet.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.*;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// One emulator start for all tests; zDestroyAppEndsMidlet runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMIDletTest {
    static Display display;
    static GameScreen screen;

    @BeforeClass
    public static void startEmulator() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // The system class loader lets the test read the same static GameMIDlet.instance the
        // emulator sets. 240 320 matches the size asserted below, and the descriptor supplies the
        // language checked in languageComesFromDescriptor.
        Thread host = new Thread(() -> Headless.main(new String[] { "--rms", "memory",
            "--appclassloader", "system", "--resizableDevice", "240", "320",
            "--propertiesjad", "src/test/resources/game.jad", "game.GameMIDlet" }));
        // A daemon thread does not keep the JVM alive after the tests end.
        host.setDaemon(true);
        host.start();
        // Waits at most 200 x 50 ms, which is 10 s.
        for (int i = 0; i < 200 && (GameMIDlet.instance == null
                || !(Display.getDisplay(GameMIDlet.instance).getCurrent() instanceof GameScreen)); i++) {
            Thread.sleep(50);
        }
        display = Display.getDisplay(GameMIDlet.instance);
        screen = (GameScreen) display.getCurrent();
    }

    // Display.setCurrent(Displayable) takes effect on the emulator's event thread.
    static Object awaitCurrent(Object expected) throws InterruptedException {
        // Waits at most 100 x 50 ms, which is 5 s. It returns whatever is current even on timeout,
        // so the caller's assertSame reports the mismatch.
        for (int i = 0; i < 100 && display.getCurrent() != expected; i++) {
            Thread.sleep(50);
        }
        return display.getCurrent();
    }

    static void assertColour(Image image, int colour, int... xy) {
        int[] pixel = new int[1];
        for (int i = 0; i < xy.length; i += 2) {
            image.getRGB(pixel, 0, 1, xy[i], xy[i + 1], 1, 1);
            assertEquals(colour, pixel[0] & 0xFFFFFF);
        }
    }

    // The test sheet is 4x2 frames of 16x16, frame i filled with this colour.
    static int frameColour(int frame) {
        // Frame 0 gives 0x0AFF80. Frame 6 gives red 190 (0xBE) and green 75 (0x4B), so 0xBE4B80.
        return (frame * 30 + 10) << 16 | (255 - frame * 30) << 8 | 0x80;
    }

    static final int WHITE = 0xFFFFFF;
    /**
     * JUnit 4 builds a new test object for each method, so every test gets a fresh sheet and
     * image.
     */
    final SpriteSheet sheet = new SpriteSheet("/sheet.png", 4, 2);
    final Image image = Image.createImage(240, 320);

    void drawOnWhite(int posx, int posy, int frame, int anchor) {
        Graphics g = image.getGraphics();
        g.setColor(WHITE);
        g.fillRect(0, 0, 240, 320);
        sheet.drawFrame(g, posx, posy, frame, anchor);
    }

    @Test
    public void gameScreenIsCurrentAndPaintsSpriteAtCentre() {
        assertEquals(240, screen.getWidth());
        assertEquals(320, screen.getHeight());
        // Calling paint directly avoids waiting for an emulator repaint. (120, 160) is the centre,
        // and (0, 0) is the black background.
        screen.paint(image.getGraphics());
        assertColour(image, 0xFFCC00, 120, 160);
        assertColour(image, 0x000000, 0, 0);
    }

    @Test
    public void languageComesFromDescriptor() {
        assertEquals("de", GameMIDlet.sLang);
    }

    @Test
    public void pauseThenStartShowsGameScreenAgain() throws Exception {
        Form other = new Form("other");
        display.setCurrent(other);
        assertSame(other, awaitCurrent(other));
        GameMIDlet.instance.pauseApp();
        GameMIDlet.instance.startApp();
        assertSame(screen, awaitCurrent(screen));
    }

    @Test
    public void setCurrentShowsScreen() throws Exception {
        Form form = new Form("form");
        GameMIDlet.instance.setCurrent(form);
        assertSame(form, awaitCurrent(form));
    }

    @Test
    public void setCurrentShowsAlertThenNext() throws Exception {
        Alert alert = new Alert("alert");
        alert.setTimeout(200);
        Form next = new Form("next");
        GameMIDlet.instance.setCurrent(alert, next);
        // Checked at once, before the 200 ms timeout shows next.
        assertSame(alert, display.getCurrent());
        assertSame(next, awaitCurrent(next));
    }

    @Test
    public void sheetDrawsOneFrameClippedToItsRectangle() {
        drawOnWhite(100, 100, 6, Graphics.TOP | Graphics.LEFT);
        assertColour(image, frameColour(6), 100, 100, 115, 115);
        // The pixels one past the left, right and bottom edges stay white, so only the 16x16 frame
        // was drawn.
        assertColour(image, WHITE, 99, 100, 116, 100, 100, 116);
    }

    @Test
    public void sheetCentreAnchors() {
        // HCENTER at x 120 with a 16-wide frame gives columns 112..127.
        drawOnWhite(120, 50, 1, Graphics.HCENTER | Graphics.TOP);
        assertColour(image, frameColour(1), 112, 50, 127, 65);
        assertColour(image, WHITE, 111, 50, 112, 49);
        // VCENTER at y 200 gives rows 192..207.
        drawOnWhite(50, 200, 0, Graphics.VCENTER | Graphics.LEFT);
        assertColour(image, frameColour(0), 50, 192, 65, 207);
        assertColour(image, WHITE, 49, 192, 50, 191);
        // draw places the whole sheet, past the clip that drawFrame left.
        sheet.draw(image.getGraphics(), 120, 240, Graphics.HCENTER | Graphics.TOP);
        assertColour(image, frameColour(0), 112, 240);
        assertColour(image, frameColour(7), 175, 271);
        assertColour(image, WHITE, 111, 240);
    }

    @Test
    public void sheetBottomRightAnchor() {
        // BOTTOM|RIGHT at (100, 100) makes the frame end at 99, so it spans 84..99.
        drawOnWhite(100, 100, 0, Graphics.BOTTOM | Graphics.RIGHT);
        assertColour(image, frameColour(0), 84, 84, 99, 99);
        assertColour(image, WHITE, 100, 99, 99, 100);
    }

    @Test
    public void sheetThatDoesNotLoadHasZeroFrames() {
        // A missing image leaves frameHeight at 0 and does not throw.
        assertEquals(0, new SpriteSheet("/missing.png", 4, 2).frameHeight);
    }

    @Test
    public void zDestroyAppEndsMidlet() {
        GameMIDlet.instance.destroyApp(true);
        assertNull(MIDletBridge.getMIDletContext(GameMIDlet.instance));
    }
}
