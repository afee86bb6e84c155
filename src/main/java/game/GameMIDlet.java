/*
 * Entry point of the MIDlet. The constructor builds the GameScreen, publishes itself in the static
 * instance, and stores the gamelet-Language application property in sLang, using "en" when it is
 * absent. startApp shows that screen, and the setCurrent overloads let other code switch what the
 * Display shows.
 */
package game;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    /**
     * Assigned after GameScreen is constructed, so that constructor cannot yet read this MIDlet
     * through instance.
     */
    public static GameMIDlet instance;
    public static String sLang = null;
    private GameScreen screen;

    public GameMIDlet() {
        screen = new GameScreen( this );
        instance = this;
        String tmpLang = getAppProperty("gamelet-Language");
        if (tmpLang==null) {
            tmpLang = "en";
        }
        sLang= tmpLang;
    }

    public void destroyApp(boolean unconditional) { 
        notifyDestroyed(); 
    } 
    
    public void pauseApp() { 
    } 

    public void startApp() { 
        Display display = Display.getDisplay( this );
        display.setCurrent( screen );
    }

    public void setCurrent(Displayable screen) {
        Display display = Display.getDisplay(this);
        display.setCurrent(screen);
    }

    public void setCurrent(Alert alert,Displayable next) {
        Display display = Display.getDisplay(this);
        display.setCurrent(alert,next);
    }
}
