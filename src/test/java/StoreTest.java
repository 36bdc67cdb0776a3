/*
 * Checks the record stores "usage" and "scores" across restarts of Carnival. The first test opens
 * a game seven times, checking after each that playCount was already written, and then meets the
 * trial-expired dialog (state 7777) on the eighth. The second plays Strong Arm's three attempts,
 * checks the total's place in the top five and in the TOP SCORE screen's drawing, and restarts.
 * Each later call to start ends the running MIDlet and starts it on the stores that the earlier
 * run left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The trial count and the top five scores, kept in the host's record stores. */
public class StoreTest extends Host {

    @Test
    public void sevenPlaysCountAndTheEighthShowsTheTrialExpiredDialog() throws Exception {
        startToMenu();
        press(FIRE);
        waitFor("the game grid", () -> Carnival.state == 3);
        for (int play = 1; play <= 7; play++) {
            openGame(0);
            assertEquals(play, app.usage.playCount);
            // A fresh Usage reads the store itself, so the count was written when the game was
            // opened and not only at exit.
            assertEquals("the saved count", play, new Usage().playCount);
            // Back to the grid through a round and the pause menu's NEW GAME.
            press(FIRE);
            nextAttempt(3);
            press(STAR);
            waitFor("the pause menu", () -> Carnival.state == 100);
            press(DOWN);
            press(FIRE);
            waitFor("the game grid", () -> Carnival.state == 3);
        }
        // The eighth FIRE on a tile shows the dialog instead of the game, and the count stays at
        // 7.
        press(FIRE);
        waitFor("the trial-expired dialog", () -> Carnival.state == 7777);
        assertEquals(7, app.usage.playCount);
        press(UP);
        // The dialog holds three boxes, 0..2, and UP from the first wraps to the last.
        assertEquals("the red box wraps to the last box", 2, field(app.menuCanvas, "dialogOption"));
        press(DOWN);
        assertEquals("and back to the first", 0, field(app.menuCanvas, "dialogOption"));
        press(FIRE);
        assertEquals("nothing leads past it", 7777, Carnival.state);

        // Restarting on the same stores reads the saved count back.
        start();
        assertEquals(7, app.usage.playCount);
    }

    @Test
    public void aFullGameFromStrongArmPutsItsTotalIntoTheTopFiveThatTheNextStartReads() throws Exception {
        // Tile 3 opens Strong Arm, the last game, so its three attempts lead straight to the
        // scorecard.
        startGame(3, 1);
        // Set in memory only; it reaches the store when ScoreStore.save writes the whole array
        // after the game, and a total below 1000 then moves up from slot 5 only to slot 1.
        app.menuCanvas.scores[0] = 1000;
        for (int attempt = 1; attempt <= 3; attempt++) {
            if (attempt > 1) {
                nextAttempt(1);
            }
            punch();
            endAttempt();
        }
        waitFor("the scorecard", () -> app.gameCanvas.screenState == 1);
        int total = app.gameCanvas.totalScore;
        assertTrue("a total above 0", total > 0);
        press(FIRE);
        waitFor("the main menu", () -> Carnival.state == 2 && app.display.getCurrent() == app.menuCanvas);
        // Three DOWNs select the fourth row, TOP SCORE (state 23).
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitFor("TOP SCORE", () -> Carnival.state == 23);
        int[] topFive = {1000, total, 0, 0, 0};
        assertArrayEquals(topFive, Arrays.copyOf(app.menuCanvas.scores, 5));
        Image screen = Image.createImage(app.screenWidth, app.screenHeight);
        app.menuCanvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        // One pixel at (20, 64) is read as ARGB, and the mask drops its alpha before the
        // comparison.
        screen.getRGB(pixel, 0, 1, 20, 64, 1, 1);
        assertEquals("the list's first white rule is drawn", 0xffffff, pixel[0] & 0xffffff);

        // The restart reads the same top five back from the store "scores".
        start();
        assertArrayEquals(topFive, Arrays.copyOf(app.menuCanvas.scores, 5));
    }
}
