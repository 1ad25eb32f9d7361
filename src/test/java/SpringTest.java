import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Test;

// -----------------------------------------------------------
// Plays the game as main() joins it, one paint() a frame
// -----------------------------------------------------------
public class SpringTest {
	private static final int TITLE = 0, READY = 1, MAIN = 2, OVER = 3, COMPLETE = 5, NOJUMP = 6;

	private final Spring game = new Spring();
	private final BufferedImage screen = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.paint(screen.getGraphics());
		}
	}

	private void hold(int code, int n) {
		game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		frames(n);
		game.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private void type(char ch) {
		game.keyTyped(new KeyEvent(game, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
		frames(1);
	}

	private Field field(String name) throws Exception {
		Field f = Spring.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private int state() throws Exception {
		return field("state").getInt(game);
	}

	private Player player() throws Exception {
		return (Player) field("myplayer").get(game);
	}

	private Map map() throws Exception {
		return (Map) field("mymap").get(game);
	}

	private Inventory inventory() throws Exception {
		return (Inventory) field("myinventory").get(game);
	}

	// Title, then the ready screen of the given level, then play
	private void start(int level) throws Exception {
		type(' ');
		field("level").setInt(game, level);
		type(' ');
	}

	@Test
	public void titleScreenIsDrawnFromItsImages() throws Exception {
		frames(1);
		BufferedImage banner = ImageIO.read(Spring.class.getClassLoader().getResource("gfx/title/banner.gif"));
		BufferedImage ring = ImageIO.read(Spring.class.getClassLoader().getResource("gfx/title/darkring.gif"));
		assertEquals(banner.getRGB(0, 0), screen.getRGB(170, 5));
		assertEquals(ring.getRGB(0, 0), screen.getRGB(0, 0));
	}
}
