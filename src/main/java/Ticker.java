import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

/**
 * The frame loop: repaints the canvas on screen about ten times a second, and each paint steps
 * that canvas. GameCanvas adds one to count every tenth frame.
 */
final class Ticker extends Thread {

    int count;
    volatile boolean running = true;
    private Carnival app;

    Ticker(Carnival app) {
        this.app = app;
    }

    public void run() {
        while (running) {
            // Only canvases are repainted; any other current screen just lets the loop sleep.
            Displayable current = app.display.getCurrent();
            if (current instanceof Canvas) {
                ((Canvas) current).repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the loop, just as running = false does.
                return;
            }
        }
    }
}
