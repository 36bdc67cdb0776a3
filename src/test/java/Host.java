import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Carnival as the host starts it: MicroEmulator headless on the test's own classes, its own frame
 * loop running, keys sent through the host. Each test starts from empty record stores.
 */
public abstract class Host {

    /**
     * The negative codes are the host's arrows and fire. STAR, POUND and ZERO are the MIDP key
     * codes for *, # and 0.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int STAR = 42;
    static final int POUND = 35;
    static final int ZERO = 48;

    Carnival app;

    @Before
    public void emptyStores() {
        // The host's file record stores are kept under this folder. Deleting it only before each
        // test lets start() keep them within a test.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    @After
    public void end() {
        if (app != null) {
            // destroyApp stops the frame loop and closes the music; notifyDestroyed tells the host
            // that the MIDlet ended.
            app.destroyApp(true);
            app.notifyDestroyed();
        }
    }

    /** Starts Carnival in the host, on the record stores that the last start left. */
    void start() throws Exception {
        // A running Carnival is ended first so that two frame loops never run at once.
        end();
        // With the system class loader, the MIDlet uses the test's own classes, so Carnival.state
        // and the cast below refer to the same class.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "Carnival"});
        app = (Carnival) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts Carnival, answers the sound prompt with fire and leaves the intro: the main menu. */
    void startToMenu() throws Exception {
        start();
        waitFor("the sound prompt", () -> Carnival.state == 1000);
        press(FIRE);
        waitFor("the intro", () -> Carnival.state == 1);
        press(FIRE);
        waitFor("the main menu", () -> Carnival.state == 2);
    }

    /** From the main menu to the grid, the tile's game (0..3, two a row) and its first round. */
    void startGame(int tile, int loaded) throws Exception {
        startToMenu();
        press(FIRE);
        waitFor("the game grid", () -> Carnival.state == 3);
        openGame(tile);
        press(FIRE);
        // loaded is the loadStep a round reaches once loaded: 3 for Robot Shooter, 1 for the games
        // tested here.
        nextAttempt(loaded);
    }

    /** From the grid, fire on the tile: its game's instructions. */
    void openGame(int tile) throws Exception {
        // The tiles run 0 and 1 on the top row and 2 and 3 below, e.g. tile 3 is right then down.
        if (tile % 2 == 1) {
            press(RIGHT);
        }
        if (tile > 1) {
            press(DOWN);
        }
        press(FIRE);
        waitFor("the game's instructions", () -> app.display.getCurrent() == app.gameCanvas && app.gameCanvas.screenState == 2);
        // gameIndex counts from 1, e.g. tile 2 gives 3.
        assertEquals(tile + 1, app.gameCanvas.gameIndex);
    }

    /** Past the attempt's "Press5/joystick" wait into its round, once the game has loaded. */
    void nextAttempt(int loaded) throws Exception {
        // gameMode 10 is the attempt's wait screen and 1 is the round.
        waitFor("the attempt's wait screen", () -> app.gameCanvas.screenState == 0 && game("gameMode") == 10);
        press(FIRE);
        waitFor("the round", () -> game("gameMode") == 1 && game("loadStep") == loaded);
    }

    /** Strong Arm: 5 builds the power, 0 punches the moving target and the punch climbs. */
    void punch() throws Exception {
        // Ten taps of 5 build the power before 0 punches.
        for (int tap = 0; tap < 10; tap++) {
            press(FIRE);
        }
        assertTrue("5 built power", game("power") > 0);
        press(ZERO);
        waitFor("the result panel", () -> game("roundState") == 3);
        assertTrue("the punch climbed", game("scrollOffset") > 0);
    }

    /** 5 on the result panel: the next attempt, the next game or the scorecard. */
    void endAttempt() throws Exception {
        int attempt = app.gameCanvas.attempt;
        int gameIndex = app.gameCanvas.gameIndex;
        press(FIRE);
        // One of the three shows that the press was handled: the attempt count, the game or the
        // scorecard has changed.
        waitFor("the attempt's end", () -> app.gameCanvas.attempt != attempt || app.gameCanvas.gameIndex != gameIndex || app.gameCanvas.screenState == 1);
    }

    /**
     * Presses and releases a key, waits until the host's event thread has handled both, then
     * leaves the frame loop time for a frame.
     */
    static void press(int key) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
        // callSerially runs its runnable on the event thread after the events queued before it, so
        // the latch proves that both key events were handled.
        CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(handled::countDown);
        handled.await();
        // 150 ms exceeds the loop's 100 ms sleep, so at least one frame follows.
        Thread.sleep(150);
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // A state not reached within 90 s fails the test with its name.
        long end = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean()) {
            assertTrue("never reached: " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** A number field of the game canvas, private ones included. */
    int game(String name) {
        return ((Integer) field(app.gameCanvas, name)).intValue();
    }

    static Object field(Object canvas, String name) {
        try {
            // getDeclaredField finds only fields declared in the object's own class, private ones
            // included, and none that it inherits.
            Field field = canvas.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(canvas);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void delete(File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a missing path. A folder's contents go first,
        // since a folder that is not empty cannot be deleted.
        for (int index = 0; files != null && index < files.length; index++) {
            delete(files[index]);
        }
        file.delete();
    }
}
