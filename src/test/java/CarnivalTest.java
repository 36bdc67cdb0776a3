/*
 * Drives Carnival through the host from launch to the main menu and out through EXIT, checking
 * after each key the menu state that the canvases share in the static Carnival.state. Each test
 * starts the MIDlet through Host, presses keys and polls that state: 1000 is the sound prompt, 1
 * the intro, 2 the main menu and 21 and 212 the instructions. The menu's rows, the sound flag and
 * the volume are read straight from the running app, and the exit test checks the record store
 * "usage" and the end of the frame loop.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The launch and the main menu: instructions, sound and exit. */
public class CarnivalTest extends Host {

    @Test
    public void launchPassesTheLoadingScreensAndTheSoundPromptToTheMainMenu() throws Exception {
        start();
        waitFor("the sound prompt", () -> Carnival.state == 1000);
        // Asserted without waiting, since press returns only after the host's event thread has
        // handled the key.
        press(STAR);
        assertEquals("YES(*) leads to the intro", 1, Carnival.state);
        assertEquals(0, app.soundDisabled);
        press(FIRE);
        waitFor("the main menu", () -> Carnival.state == 2);
        assertArrayEquals(new String[]{"START GAME", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "EXIT"}, app.menuCanvas.menuItems);
    }

    @Test
    public void instructionsListTheGamesAndPageTheChosenOnesText() throws Exception {
        startToMenu();
        press(DOWN);
        press(FIRE);
        waitFor("INSTRUCTIONS", () -> Carnival.state == 21);
        press(UP);
        // Starting on the first game, UP wraps to index 3, so the list holds four games.
        assertEquals("up wraps to the last game", 3, field(app.menuCanvas, "selectedGame"));
        press(DOWN);
        assertEquals("down wraps to the first", 0, field(app.menuCanvas, "selectedGame"));
        // From 0, two DOWNs select index 2, the game whose text the next wait names.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitFor("Arm Wrestling's text, first page", () -> Carnival.state == 212 && app.menuCanvas.pageIndex == 1);
        press(DOWN);
        waitFor("the second page", () -> app.menuCanvas.pageIndex == 2);
        press(UP);
        waitFor("the first page", () -> app.menuCanvas.pageIndex == 1);
        press(POUND);
        waitFor("the main menu", () -> Carnival.state == 2);
    }

    @Test
    public void soundPromptNoThenTheSoundRowSwitchesSoundAndVolume() throws Exception {
        start();
        waitFor("the sound prompt", () -> Carnival.state == 1000);
        press(POUND);
        waitFor("the intro", () -> Carnival.state == 1);
        assertEquals(1, app.soundDisabled);
        press(FIRE);
        waitFor("the main menu", () -> Carnival.state == 2);
        assertEquals("SOUND OFF", app.menuCanvas.menuItems[2]);
        // Two DOWNs from START GAME reach row 2, the sound row, where each FIRE flips the label
        // and soundDisabled together.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals("SOUND ON", app.menuCanvas.menuItems[2]);
        assertEquals(0, app.soundDisabled);
        press(FIRE);
        assertEquals("SOUND OFF", app.menuCanvas.menuItems[2]);
        assertEquals(1, app.soundDisabled);
        // Six presses reach the cap from any starting level in 0..5 with at least one press to
        // spare, which checks that the level stops there.
        for (int step = 0; step < 6; step++) {
            press(RIGHT);
        }
        assertEquals("the volume stops at 5", 5, app.volumeLevel);
        for (int step = 0; step < 6; step++) {
            press(LEFT);
        }
        assertEquals("and at 0", 0, app.volumeLevel);
    }

    @Test
    public void exitSavesTheUsageDataAndEndsTheMidlet() throws Exception {
        startToMenu();
        // Usage's constructor already created the store when the MIDlet started, so records can
        // open it and finds it empty: no usage record until EXIT.
        assertEquals(0, records("usage"));
        // UP from the first row wraps to EXIT, the last of the five rows.
        press(UP);
        press(FIRE);
        waitFor("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != app);
        // The frame loop checks running after each sleep of 100 ms, so one second is ample for it
        // to end.
        app.ticker.join(1000);
        assertFalse("the frame loop ended", app.ticker.isAlive());
        assertEquals("the usage data saved", 1, records("usage"));
    }

    /**
     * Opens without creating, so a store that was never created makes the test fail instead of
     * counting 0.
     */
    static int records(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        int records = store.getNumRecords();
        store.closeRecordStore();
        return records;
    }
}
