import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It creates the menu canvas (GameCanvas2) and the game canvas
 * (GameCanvas), which share the state and the members below, shows the menu and runs the frame
 * loop.
 */
public final class Carnival extends MIDlet {

    // The menu state that GameCanvas2 draws and steps. 0 is the first loading screen.
    static int state;
    Display display;
    int screenWidth;
    int screenHeight;
    GameCanvas2 menuCanvas;
    GameCanvas gameCanvas;
    Ticker ticker;
    GameFont font = new GameFont();
    // The menu music. GameCanvas2 releases it while a game runs and creates it again after.
    Player player;
    InputStream musicStream;
    VolumeControl volumeControl;
    // 0..5, set on the music as volumeLevel * 20.
    int volumeLevel;
    // 0 plays the music and the game effects, 1 keeps them silent.
    int soundDisabled;
    Usage usage;
    ScoreStore scoreStore;
    // Reached only from menu states that nothing in the code sets (11, 13, 24).
    Displayable nameEntry;
    Displayable submitScreen;
    ScoreBoard scoreBoard;

    protected void startApp() {
        // The host starts the MIDlet again after a pause: everything is already there then.
        if (display != null) {
            return;
        }
        state = 0;
        display = Display.getDisplay(this);
        menuCanvas = new GameCanvas2(this);
        screenWidth = menuCanvas.getWidth();
        screenHeight = menuCanvas.getHeight();
        gameCanvas = new GameCanvas(this);
        usage = new Usage();
        // ScoreStore reads the top five straight into menuCanvas.scores, so the menu canvas has to
        // exist before it.
        scoreStore = new ScoreStore(this);
        // The menu's images, its music, realized, and the music's volume control, as the menu
        // loads them after a game.
        menuCanvas.loadResources();
        try {
            // The level runs 0..100 and becomes 0..5, e.g. 60 gives 3. Without a volume control
            // the call throws, the catch takes it and volumeLevel stays 0.
            volumeLevel = volumeControl.getLevel() / 20;
        } catch (Exception e) {
            e.printStackTrace();
        }
        display.setCurrent(menuCanvas);
        // The frame loop reads app.display, so it starts only after the display and the menu are
        // set.
        ticker = new Ticker(this);
        ticker.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The loop sees this after its current sleep, up to 100 ms later.
        ticker.running = false;
        if (player != null) {
            player.close();
        }
    }
}
