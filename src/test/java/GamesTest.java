/*
 * Plays each of the four games through the host and checks their rounds, attempts, scorecard and
 * pause menu. Keys go in through Host's press, and the game canvas's private fields (roundState,
 * timeLeft, pushPosition, finalScore and others) are read by reflection through game and field. A
 * round is driven until roundState reaches 3, the result panel, and then bestScores, totalScore or
 * the menu state is checked. Arm Wrestling and Strong Arm are followed through all their attempts
 * to the scorecard and back to the main menu, and the pause menu's four items are tried in turn,
 * ending with EXIT.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** The four games, their attempts and scorecard, and the pause menu, each reached from the grid. */
public class GamesTest extends Host {

    /**
     * The MIDP key code of 8 (KEY_NUM8); press sends the press and the release together, so this
     * key is sent through DisplayAccess directly to be held.
     */
    static final int EIGHT = 56;

    @Test
    public void robotShooterRoundShowsScoreAccuracyAndTotal() throws Exception {
        // Tile 0 is Robot Shooter, gameIndex 1; its round starts once loadStep reaches 3.
        startGame(0, 3);
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Held down until cursorY reaches 20, then released, so the crosshair stays on that line
        // for the whole round.
        display.keyPressed(EIGHT);
        waitFor("the crosshair down on the ducks' line", () -> game("cursorY") == 20);
        display.keyReleased(EIGHT);
        // FIRE is pressed again and again for as long as the round runs, until all 50 shots are
        // spent.
        while (game("roundState") == 0) {
            press(FIRE);
        }
        waitFor("the result panel", () -> game("roundState") == 3);
        assertEquals("every 5 fired one of the 50 shots", 50, game("shotsFired"));
        assertTrue("hits score 10 each", game("score") > 0 && game("score") % 10 == 0);
        // Accuracy is hits times 100 over 50 shots in integer division: a score of 230 is 23 hits,
        // 2300 / 50 = 46.
        assertEquals(game("score") / 10 * 100 / 50, game("accuracy"));
        assertAttemptKept(0);
    }

    @Test
    public void whackARobotRoundStrikesTheHolesWithOneToSix() throws Exception {
        startGame(1, 1);
        while (game("roundState") == 0) {
            int[] holes = (int[]) field(app.gameCanvas, "targetState");
            // Keys 49..54 are the MIDP codes of 1..6, so hole h is struck with key 49 + h; the
            // last hole whose targetState is above 0 is chosen, and with none up 1 is pressed
            // anyway.
            int key = 49;
            for (int hole = 0; hole < holes.length; hole++) {
                if (holes[hole] > 0) {
                    key = 49 + hole;
                }
            }
            press(key);
        }
        waitFor("the result panel", () -> game("roundState") == 3);
        assertTrue("whacked robots score", game("score") > 0);
        assertAttemptKept(1);
    }

    /**
     * Arm Wrestling's three attempts, each won, keep the best; Strong Arm follows with its three,
     * then the scorecard and its total, and 5 leads to the main menu's PLAY AGAIN and the grid.
     */
    @Test
    public void armWrestlingThenStrongArmAttemptsKeepTheBestUpToTheScorecard() throws Exception {
        // Tile 2 opens gameIndex 3, whose best goes to bestScores[2].
        startGame(2, 1);
        int best = 0;
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertEquals(attempt, app.gameCanvas.attempt);
            wrestle();
            assertEquals("a win scores the time left", game("timeLeft"), game("finalScore"));
            best = Math.max(best, game("finalScore"));
            endAttempt();
            // bestScores keeps the highest result so far: after 12 and then 9 it still holds 12.
            assertEquals(best, app.gameCanvas.bestScores[2]);
            if (attempt < 3) {
                nextAttempt(1);
            }
        }
        // After the third attempt the canvas moves on to gameIndex 4 with attempt back at 1 and
        // shows its instructions (screenState 2); FIRE leaves them, and each loop below waits for
        // the attempt's screen.
        waitFor("Strong Arm's instructions", () -> app.gameCanvas.screenState == 2);
        assertEquals(4, app.gameCanvas.gameIndex);
        assertEquals(1, app.gameCanvas.attempt);
        press(FIRE);
        best = 0;
        for (int attempt = 1; attempt <= 3; attempt++) {
            nextAttempt(1);
            punch();
            best = Math.max(best, game("finalScore"));
            endAttempt();
            assertEquals(best, app.gameCanvas.bestScores[3]);
        }
        waitFor("the scorecard", () -> app.gameCanvas.screenState == 1);
        // Only these two games were played, so the total is the sum of their two bests.
        assertEquals(app.gameCanvas.bestScores[2] + app.gameCanvas.bestScores[3], app.gameCanvas.totalScore);
        press(FIRE);
        // State 2 alone is not enough, since Carnival.state can hold a menu value while the game
        // canvas is still on screen, so the menu canvas must be the one shown.
        waitFor("the main menu", () -> Carnival.state == 2 && app.display.getCurrent() == app.menuCanvas);
        assertEquals("PLAY AGAIN", app.menuCanvas.menuItems[0]);
        press(FIRE);
        waitFor("the game grid", () -> Carnival.state == 3);
        // The grid draws with the menu's images loaded again after the game.
        Image screen = Image.createImage(app.screenWidth, app.screenHeight);
        // Painting the grid into an offscreen image runs its drawing directly, so any failure with
        // the reloaded images surfaces here as an exception.
        app.menuCanvas.paint(screen.getGraphics());
    }

    /** Pushed back to -3 while time is left, the attempt is lost and scores nothing. */
    @Test
    public void armWrestlingLostWithTimeLeftScoresNothing() throws Exception {
        startGame(2, 1);
        // pushPosition runs from -4, a loss, to 4, a win, as wrestle's loop shows; it is set by
        // reflection so that no key is needed.
        Field position = GameCanvas.class.getDeclaredField("pushPosition");
        position.setAccessible(true);
        // Two steps back already, as after two of the opponent's pushes: the next one loses.
        position.setInt(app.gameCanvas, -2);
        // No key is pressed: only the opponent moves the arm here.
        waitFor("the opponent's push and the loss", () -> game("pushPosition") == -4);
        assertTrue("time was left", game("timeLeft") > 0);
        waitFor("the next attempt", () -> app.gameCanvas.attempt == 2);
        // The lost attempt scores nothing, so bestScores[2] stays 0 as the next attempt starts.
        assertEquals(0, app.gameCanvas.bestScores[2]);
    }

    @Test
    public void pauseAndThePauseMenusFourItems() throws Exception {
        startGame(0, 3);
        // POUND pauses the round; 1.2 seconds is long enough for a running clock to have dropped
        // timeLeft.
        press(POUND);
        int timeLeft = game("timeLeft");
        Thread.sleep(1200);
        assertEquals("nothing moves while paused", timeLeft, game("timeLeft"));
        press(POUND);
        waitFor("the clock again", () -> game("timeLeft") < timeLeft);

        // STAR opens the pause menu (state 100), and FIRE on its first item returns to the same
        // round.
        press(STAR);
        waitFor("the pause menu", () -> Carnival.state == 100);
        press(FIRE);
        waitFor("CONTINUE: the round", () -> app.display.getCurrent() == app.gameCanvas && app.gameCanvas.screenState == 0);
        // loadStep is still 3, so continuing did not load the game again.
        assertEquals("where it was", 3, game("loadStep"));

        press(STAR);
        waitFor("the pause menu", () -> Carnival.state == 100);
        // Two DOWNs select the third item, MAIN MENU, whose first row then reads CONTINUE and
        // leads back to the pause menu.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitFor("MAIN MENU", () -> Carnival.state == 2);
        assertArrayEquals(new String[]{"CONTINUE", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "EXIT"}, app.menuCanvas.menuItems);
        press(FIRE);
        waitFor("CONTINUE, by way of the pause menu", () -> Carnival.state == 100);

        // One DOWN selects the second item, NEW GAME, which returns to the grid.
        press(DOWN);
        press(FIRE);
        waitFor("NEW GAME: the grid", () -> Carnival.state == 3);
        openGame(0);
        press(FIRE);
        nextAttempt(3);
        press(STAR);
        waitFor("the pause menu", () -> Carnival.state == 100);
        // UP wraps to the last of the four items, EXIT.
        press(UP);
        press(FIRE);
        waitFor("EXIT", () -> MIDletBridge.getCurrentMIDlet() != app);
        app.ticker.join(1000);
        assertFalse("the frame loop ended", app.ticker.isAlive());
    }

    /** Arm Wrestling: 5 with the arrow on the slot until the power is full, then 0, to a win. */
    void wrestle() throws Exception {
        // Polls every 5 ms: 0 when action is 2, and 5 when action is 0 and cursorX, counted one
        // ahead of targetSlot, is on the slot.
        while (game("pushPosition") < 4) {
            assertTrue("no loss", game("pushPosition") > -4);
            if (game("action") == 2) {
                press(ZERO);
            } else if (game("action") == 0 && game("cursorX") - 1 == game("targetSlot")) {
                press(FIRE);
            } else {
                Thread.sleep(5);
            }
        }
        waitFor("the result panel", () -> game("roundState") == 3);
    }

    /** The first attempt's result is what bestScores keeps for the game. */
    void assertAttemptKept(int game) throws Exception {
        // Read before endAttempt, since 5 on the result panel moves on to the next attempt.
        int result = game("finalScore");
        endAttempt();
        assertEquals(result, app.gameCanvas.bestScores[game]);
    }
}
