/*
 * Draws white bold 16-point Arial text on a grid of 16-pixel rows, either centred across 640
 * pixels or starting at a 16-pixel column.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class XText {

	// ------------------------------------------------------------
	// Fonts
	// ------------------------------------------------------------
	private final Font medFont = new Font("Arial", Font.BOLD, 16);

	private FontMetrics fmetric;

	// ------------------------------------------------------------
	// Format Text
	// ------------------------------------------------------------
	public void center(Graphics g, String text, int y) {
		// Row n gets the baseline (n+1)*16-2, e.g. row 13 at 222; centring halves the spare width,
		// so text 200 wide starts at x=220.
		y = y + 1;

		g.setFont(medFont);
		g.setColor(Color.white);
		fmetric = g.getFontMetrics(medFont);

		g.drawString(text, (640 - fmetric.stringWidth(text)) >> 1, (y * 16) - 2);
	}

	public void draw(Graphics g, String text, int x, int y) {
		y = y + 1;

		g.setFont(medFont);
		g.setColor(Color.white);

		g.drawString(text, x * 16, (y * 16) - 2);
	}

}
