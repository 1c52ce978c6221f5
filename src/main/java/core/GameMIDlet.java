/*
 * Entry point: the first startApp stores this MIDlet and its Display where other classes reach
 * them via instance, then builds MainCanvas; later calls do nothing, and exit signals termination.
 */
package core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet
        extends MIDlet
    {
    
    public Display display;   
    public static GameMIDlet instance;
    
    /** Initialize the Game */
    protected void startApp() {
        if(display == null) {
            instance = this;
            display = Display.getDisplay(this);
            new MainCanvas();
        }
    }
    
    protected void pauseApp() {}
    public void destroyApp(boolean unconditional){}
    
    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
        
}
