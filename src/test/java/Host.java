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
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    @After
    public void end() {
        if (app != null) {
            app.destroyApp(true);
            app.notifyDestroyed();
        }
    }

    /** Starts Carnival in the host, on the record stores that the last start left. */
    void start() throws Exception {
        end();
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

    /**
     * Presses and releases a key, waits until the host's event thread has handled both, then
     * leaves the frame loop time for a frame.
     */
    static void press(int key) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
        CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(handled::countDown);
        handled.await();
        Thread.sleep(150);
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean()) {
            assertTrue("never reached: " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** A field of the game canvas, private ones included. */
    int game(String name) {
        return field(app.gameCanvas, name);
    }

    static int field(Object canvas, String name) {
        try {
            Field field = canvas.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(canvas);
        } catch (Exception e) {
            throw new AssertionError(e);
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
