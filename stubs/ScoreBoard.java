import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the global scorecard, whose server can't be had. Only menu state 24 reaches it, and
 * nothing in the game sets that state, so this is just the screen type that Carnival declares.
 */
final class ScoreBoard extends Canvas {

    int requestType;

    protected void paint(Graphics g) {
    }
}
