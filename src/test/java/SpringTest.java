/*
 * Drives the Spring game through its key, mouse and paint methods, with each paint into a 640x480
 * off-screen image counting as one frame. It reads and writes private game fields by reflection.
 * Each test moves the game through its states and levels and then checks player position, health,
 * jumps, map tiles, inventory counts or the state code.
 */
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
	/**
	 * These values must match the codes Spring stores in its private state field, since tests
	 * compare them with state() directly.
	 */
	private static final int TITLE = 0, READY = 1, MAIN = 2, OVER = 3, COMPLETE = 5, NOJUMP = 6;

	private final Spring game = new Spring();
	/**
	 * paint needs a Graphics to draw on, and this image supplies one every frame.
	 */
	private final BufferedImage screen = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.paint(screen.getGraphics());
		}
	}

	/**
	 * Held keys act once per frame, so n sets how far the player goes; on level 5, 16 frames
	 * carries the player from tile 1 to tile 2.
	 */
	private void hold(int code, int n) {
		game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		frames(n);
		game.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private void type(char ch) {
		// The event carries only the character, with no key code; the frame after it lets the game
		// act on the key before a test checks the result.
		game.keyTyped(new KeyEvent(game, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
		frames(1);
	}

	private Field field(String name) throws Exception {
		Field f = Spring.class.getDeclaredField(name);
		// The looked-up fields are private, so access is forced; a renamed field makes
		// getDeclaredField throw and the test fail.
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
		// level is written while the ready screen shows, so the second space starts the chosen
		// level instead of level 1.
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

	@Test
	public void spaceAndClickStartLevelOne() throws Exception {
		type(' ');
		assertEquals(READY, state());
		game.mouseClicked(new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		frames(1);
		assertEquals(MAIN, state());
		assertEquals(1, field("level").getInt(game));
		assertEquals(map().startx, player().x);
		assertEquals(map().starty, player().y);
		assertEquals(5, player().health);
		assertEquals(5, player().jumps);
	}

	@Test
	public void arrowsWalkJumpFallAndClimb() throws Exception {
		start(5);
		hold(KeyEvent.VK_RIGHT, 16);
		assertEquals(2, player().x);
		hold(KeyEvent.VK_UP, 1);
		frames(10);
		// Height in pixels is y*32+oy: the floor row 12 is 384, and after 11 frames the jump peaks
		// 20 pixels above it, at 364.
		assertEquals(12 * 32 - 20, player().y * 32 + player().oy);
		frames(40);
		assertEquals(12 * 32, player().y * 32 + player().oy);
		// Dropped from row 8, the player must fall and come to rest on the row 12 floor within 100
		// frames.
		player().set(3, 8);
		frames(100);
		assertEquals(12 * 32, player().y * 32 + player().oy);
		player().set(18, 12);
		// Climbing gains 2 pixels a frame: 20 frames up gives 384-40, and 10 frames down gives
		// back 20 pixels.
		hold(KeyEvent.VK_UP, 20);
		assertEquals(12 * 32 - 40, player().y * 32 + player().oy);
		hold(KeyEvent.VK_DOWN, 10);
		assertEquals(12 * 32 - 20, player().y * 32 + player().oy);
	}

	@Test
	public void allRingsOpenTheExit() throws Exception {
		start(1);
		player().set(16, 9);
		// While rings remain, walking into the exit leaves the game in MAIN.
		hold(KeyEvent.VK_RIGHT, 20);
		assertEquals(MAIN, state());
		player().set(1, 12);
		hold(KeyEvent.VK_RIGHT, 32);
		type(' ');
		hold(KeyEvent.VK_RIGHT, 80);
		type(' ');
		type('2');
		hold(KeyEvent.VK_UP, 70);
		hold(KeyEvent.VK_RIGHT, 150);
		assertEquals(READY, state());
		assertEquals(2, field("level").getInt(game));

		// On level 6, the tile right of (16,9) is 12; zeroing rings lets the same walk reach
		// COMPLETE.
		field("level").setInt(game, 6);
		type(' ');
		assertEquals(12, map().get(17, 9));
		map().rings = 0;
		player().set(16, 9);
		hold(KeyEvent.VK_RIGHT, 20);
		assertEquals(COMPLETE, state());
		type(' ');
		assertEquals(TITLE, state());
	}

	@Test
	public void seasonKeysSpendJumps() throws Exception {
		start(1);
		type('2');
		assertEquals(1, field("cur_season").getInt(game));
		type('2');
		assertEquals(4, player().jumps);
		type('3');
		type('4');
		type('1');
		type('2');
		assertEquals(0, player().jumps);
		// With no jumps left, a season key shows NOJUMP and leaves cur_season as it was; space
		// goes back to play.
		type('3');
		assertEquals(NOJUMP, state());
		assertEquals(1, field("cur_season").getInt(game));
		type(' ');
		assertEquals(MAIN, state());
	}

	@Test
	public void seedIsMovedAndGrowsAVine() throws Exception {
		start(1);
		hold(KeyEvent.VK_RIGHT, 32);
		type(' ');
		assertEquals(2, map().get(3, 13));
		assertEquals(1, inventory().count(0));
		hold(KeyEvent.VK_RIGHT, 80);
		type('.');
		type(' ');
		assertEquals(2, map().get(8, 13));
		type(',');
		type(' ');
		assertEquals(8, map().get(8, 13));
		assertEquals(-1, inventory().count(0));
		// Season index 1 grows the planted seed at (8,13) into tiles above it up to row 9.
		type('2');
		assertEquals(6, map().get(8, 12));
		assertEquals(7, map().get(8, 9));
	}

	@Test
	public void seasonsChangeTheMap() {
		// Map is used alone here: load picks a level and season rewrites its tiles.
		Map map = new Map();
		map.load(3);
		map.season(1);
		assertEquals(19, map.get(11, 7));
		map.load(2);
		map.season(2);
		assertEquals(0, map.get(9, 3));
		assertEquals(24, map.get(9, 12));
		map.load(4);
		map.season(0);
		assertEquals(20, map.get(8, 9));
		assertEquals(0, map.get(17, 12));
		map.season(2);
		assertEquals(0, map.get(8, 9));
		assertEquals(5, map.get(16, 11));
		assertEquals(5, map.get(18, 12));
		map.season(3);
		assertEquals(9, map.get(16, 11));
		assertTrue(map.hit(new Rectangle(16 * 32 + 8, 10 * 32 + 1, 16, 32), 1));
	}

	@Test
	public void filledBucketPutsFireOut() throws Exception {
		start(4);
		hold(KeyEvent.VK_RIGHT, 48);
		assertEquals(1, inventory().count(2));
		player().set(17, 12);
		type('3');
		hold(KeyEvent.VK_LEFT, 4);
		assertEquals(1, inventory().count(3));
		type('1');
		player().set(9, 9);
		hold(KeyEvent.VK_LEFT, 20);
		assertEquals(0, map().get(8, 9));
		assertEquals(1, inventory().count(2));
		assertEquals(5, player().health);

		// R restarts the level without the filled bucket, so the same walk into the fire costs 3
		// health.
		type('R');
		type(' ');
		player().set(9, 9);
		hold(KeyEvent.VK_LEFT, 20);
		assertEquals(2, player().health);
	}

	@Test
	public void cactusHurtsUntilGameOver() throws Exception {
		start(5);
		hold(KeyEvent.VK_RIGHT, 72);
		assertEquals(4, player().health);
		// After a hit, health stays at 4 for the next 30 frames; zeroing invincible below lets the
		// next contact hurt at once.
		frames(30);
		assertEquals(4, player().health);
		player().health = 1;
		player().invincible = 0;
		frames(1);
		assertEquals(OVER, state());
		frames(30);
		assertEquals(0, player().health);
		type(' ');
		assertEquals(TITLE, state());
	}

	@Test
	public void restartKeepsStartingHealthAndEscapeEnds() throws Exception {
		type(' ');
		// Health set before the level starts becomes the health that R restores.
		player().health = 3;
		field("level").setInt(game, 5);
		type(' ');
		hold(KeyEvent.VK_RIGHT, 72);
		assertEquals(2, player().health);
		type('R');
		assertEquals(READY, state());
		type(' ');
		assertEquals(3, player().health);
		assertEquals(1, player().x);
		// Character 27 is the Escape key, and it ends the game with OVER.
		type((char) 27);
		assertEquals(OVER, state());
	}
}
