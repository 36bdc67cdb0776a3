import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Carnival as the host starts it: MicroEmulator headless on the test's own classes, its own frame
 * loop running, keys sent through the host.
 */
public class CarnivalTest {

    static final int FIRE = -5;

    Carnival app;

    @Before
    public void emptyStores() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    @After
    public void end() {
        if (app != null) {
            app.destroyApp(true);
            app.notifyDestroyed();
        }
    }

    @Test
    public void launchPassesTheLoadingScreensAndTheSoundPromptToTheMainMenu() throws Exception {
        start();
        waitFor("the sound prompt after both loading screens", () -> Carnival.state == 1000);
        press(FIRE);
        waitFor("the intro", () -> Carnival.state == 1);
        press(FIRE);
        waitFor("the main menu", () -> Carnival.state == 2);
        assertArrayEquals(new String[]{"START GAME", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "EXIT"}, app.menuCanvas.menuItems);
    }

    /** Starts Carnival in the host, on the record stores that the last start left. */
    void start() throws Exception {
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "Carnival"});
        app = (Carnival) MIDletBridge.getCurrentMIDlet();
    }

    /** Presses and releases a key, then leaves the frame loop time for a frame. */
    static void press(int key) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
        Thread.sleep(150);
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("never reached: " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static void delete(File file) {
        File[] files = file.listFiles();
        for (int index = 0; files != null && index < files.length; index++) {
            delete(files[index]);
        }
        file.delete();
    }
}
