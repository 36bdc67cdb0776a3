import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The canvases' text: white, in the small system font, over the bars that the callers fill
 * themselves. The Graphics' colour and font are left as they were.
 */
final class GameFont {

    private static final Font SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    final void drawString(Graphics g, String text, int x, int y, int anchor) {
        int colour = g.getColor();
        Font font = g.getFont();
        g.setColor(0xffffff);
        g.setFont(SMALL);
        // Graphics.drawString refuses VCENTER: the line is centred on y from its top instead.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= SMALL.getHeight() / 2;
            // With VCENTER set and TOP not, the XOR swaps one for the other and keeps the
            // horizontal bits.
            anchor ^= Graphics.VCENTER | Graphics.TOP;
        }
        g.drawString(text, x, y, anchor);
        g.setColor(colour);
        g.setFont(font);
    }
}
