import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The launch and the main menu's jobs. */
public class CarnivalTest extends Host {

    @Test
    public void launchPassesTheLoadingScreensAndTheSoundPromptToTheMainMenu() throws Exception {
        startToMenu();
        assertArrayEquals(new String[]{"START GAME", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "EXIT"}, app.menuCanvas.menuItems);
    }
}
