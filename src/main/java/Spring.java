import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Game panel. A background thread repaints about every 33 ms, and each paint first advances the
 * game one tick through controls(), so game speed follows the paint rate.
 */
public class Spring extends JPanel implements KeyListener, MouseListener {

	// -----------------------------------------------------------
	// Codes used by game state system
	// -----------------------------------------------------------
	private final int GAME_TITLE = 0;
	private final int GAME_READY = 1;
	private final int GAME_MAIN = 2;
	private final int GAME_OVER = 3;
	private final int GAME_SELECT = 4;
	private final int GAME_COMPLETE = 5;
	private final int GAME_NOJUMP = 6;

	// -----------------------------------------------------------
	// Basic Screen Size Information
	// -----------------------------------------------------------
	private final int swidth = 640;
	private final int sheight = 480;

	// -----------------------------------------------------------
	// Other Game Constants
	// -----------------------------------------------------------
	private final int maxlevels = 6;

	private final int mapw = 20;
	private final int maph = 15;

	private static final String title = "Spring Forward!";
	private final String website = "http://games.example";
	private final String version = "v0.4";

	// -----------------------------------------------------------
	// Frames per Second Settings
	// -----------------------------------------------------------
	final static int fps = 30;
	/**
	 * 1000 / 30 truncates to 33 ms, which gives just over 30 ticks per second.
	 */
	static int fpsdelay = 1000 / fps;

	// -----------------------------------------------------------
	// Some Movement Booleans
	// -----------------------------------------------------------
	boolean up = false;
	boolean down = false;
	boolean left = false;
	boolean right = false;

	// -----------------------------------------------------------
	// Boolean for cheat mode
	// -----------------------------------------------------------
	private boolean cheat = false;

	// -----------------------------------------------------------
	// Game Variables
	// -----------------------------------------------------------
	private int highscore, jump, level, shift;

	// -----------------------------------------------------------
	// Game Objects
	// -----------------------------------------------------------
	private Player myplayer = new Player();

	private Map mymap = new Map();

	private Snow mysnow = new Snow();

	private Inventory myinventory = new Inventory();

	private Titles mytitle = new Titles();

	// ------------------------------------------------------------
	// Current and Next Season
	// ------------------------------------------------------------
	private int cur_season = 0;
	private int nxt_season = -1;

	// ------------------------------------------------------------
	// Restore Health
	// ------------------------------------------------------------
	private int res_health = 0;

	// ------------------------------------------------------------
	// Current Game State
	// ------------------------------------------------------------
	private int state = GAME_TITLE;

	// -----------------------------------------------------------
	// Class Constructor
	// -----------------------------------------------------------
	public Spring() {
		// Set Focus
		setFocusable(true);
		// Key events only reach the panel while it is focusable and holds focus.
		requestFocus();

		// Set Size
		setPreferredSize(new Dimension(swidth, sheight));

		// Listeners
		addKeyListener(this);
		addMouseListener(this);

		// Setup the animation loop
		new Thread() {
			public void run() {
				while (true) {
					repaint();

					try {
						// An interrupt only cuts this sleep short; the loop keeps running.
						Thread.sleep(fpsdelay);
					} catch (InterruptedException ex) {
					}
				}
			}
		}.start();
	}

	// -----------------------------------------------------------
	// Application Entry Point
	// -----------------------------------------------------------
	public static void main(String[] args) {
		JFrame frame = new JFrame(title);

		frame.setResizable(false);
		// System.exit on close also stops the endless repaint thread, which is not a daemon
		// thread.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(new Spring());
		// pack sizes the frame around the 640x480 preferred size set in the constructor.
		frame.pack();
		frame.setVisible(true);
	}

	// -----------------------------------------------------------
	// Called when we need to redraw the Screen
	// This at least needs to draw the Objects on the Map.
	// -----------------------------------------------------------
	public void paint(Graphics g) {
		// Game logic runs here before drawing, so every screen shows this tick's movement and
		// damage.
		controls();

		switch (state) {
		case GAME_TITLE:
			mytitle.welcome(g);
			break;
		case GAME_READY:
			mytitle.ready(g, level);
			break;
		// Draw order sets the layering: map at the back, then status UI, inventory and player,
		// with snow on top.
		case GAME_MAIN:
			mymap.draw(g);
			myplayer.draw_ui(g,cur_season);
			myinventory.draw(g);
			myplayer.draw(g);
			mysnow.draw(g);
			break;
		// The over, complete and no-jump screens redraw the frozen level and lay their message
		// over it. Snow is drawn only during play.
		case GAME_OVER:
			mymap.draw(g);
			myplayer.draw_ui(g,cur_season);
			myinventory.draw(g);
			myplayer.draw(g);
			mytitle.over(g);
			break;
		case GAME_COMPLETE:
			mymap.draw(g);
			myplayer.draw_ui(g,cur_season);
			myinventory.draw(g);
			myplayer.draw(g);
			mytitle.complete(g);
			break;
		case GAME_NOJUMP:
			mymap.draw(g);
			myplayer.draw_ui(g,cur_season);
			myinventory.draw(g);
			myplayer.draw(g);
			mytitle.nojump(g);
			break;
		}
	}

	// ---------------------------------------------------
	// Changes Game State
	// ---------------------------------------------------
	public void setstate() {
		// Changes in State
		switch (state) {
		// Advances to the next screen. GAME_MAIN and GAME_SELECT have no case, so nothing changes
		// in those states.
		case GAME_TITLE:
			// Starting Game
			level = 1;
			// A new game starts at level 1 with 5 health. The level itself loads on the next
			// advance from the ready screen.
			state = GAME_READY;
			myplayer.health = 5;
			break;
		case GAME_READY:
			// Load Game
			myinventory.clr();
			// Every start or restart of a level clears the inventory, resets to season 0 and gives
			// 5 season jumps.
			mymap.load(level);
			cur_season=0;
			mymap.season(cur_season);
			mysnow.set(cur_season);
			myplayer.set(mymap.startx,mymap.starty);

			// Start Game
			jump = 0;
			myplayer.jumps = 5;
			
			state = GAME_MAIN;

			// Health to restore on level restart
			res_health = myplayer.health;
			// Health on entering the level is kept so that R can restart the level with it.
			break;
		case GAME_OVER:
			// Restart
			state = GAME_TITLE;
			break;
		case GAME_COMPLETE:
			// Restart
			state = GAME_TITLE;
			break;
		case GAME_NOJUMP:
			// Back to Play
			state = GAME_MAIN;
			break;
		}
	}

	// -----------------------------------------------------------
	// Handles some controls stuff, as is repeated each loop
	// -----------------------------------------------------------
	public void controls() {
		// One game tick runs vertical physics, then walking and ladders, then pickups and the exit
		// if the player moved, then damage.
		boolean tst;

		// Set to 1 when the player moved this tick. Pickups, the exit and bucket filling are
		// checked only then. Ladder climbing does not set it.
		int updateMap = 0;

		// States
		switch (state) {
		// Outside GAME_MAIN nothing in this method has any effect.
		case GAME_MAIN:
			// -- Player Physics -----------------------------------------

			if (jump > 0) {
				// -- Up Jumping
				if (mymap.hit(myplayer.getBounds(0,-2),1) == false) {
					// Each jump tick rises 2 px, so a full 24-tick jump rises 48 px.
					myplayer.move(0,-2);
					updateMap = 1;

					jump--;
				} else {
					// Hitting something solid overhead ends the jump at once.
					jump = 0;
					// Won't need to do anything here, next loop we will fall
				}
			} else {
				// Animate if falling?
				// Must be unless hit one way platform..
				// Check down, if not move
				if ((mymap.hit(myplayer.getBounds(0, 0), 2) == false)&&(mymap.hit(myplayer.getBounds(0,2),1) == false)) {
					// Falls 2 px a tick unless the player overlaps type 2, which up and down treat
					// as ladder, or something solid lies 2 px below.
					myplayer.move(0, 2);
					updateMap = 1;
				}
			}
			// -- Extra Checks, walking / Climbing

			// -- Right
			if (right) {
				// Right is tested before left. If both keys are held and both ways are free, the
				// moves cancel and the player ends facing left.
				if (!mymap.hit(myplayer.getBounds(2,0),1)) {
					myplayer.move(2,0);

					updateMap = 1;
					myplayer.xdir = 1;
					myplayer.ydir = 0;
				}
			}

			// -- Left
			if (left) {
				if (!mymap.hit(myplayer.getBounds(-2,0),1)) {
					myplayer.move(-2,0);

					updateMap = 1;
					myplayer.xdir = -1;
					myplayer.ydir = 0;
				}
			}

			// -- Up (Ladders!)

			if (up) {
				// On a ladder, up climbs 2 px instead of jumping.
				if (mymap.hit(myplayer.getBounds(0, 0), 2) ) {
					// Onto Ladder?
					tst = mymap.hit(myplayer.getBounds(0,-2),1);
					if (tst == false) {
						myplayer.move(0,-2);
						myplayer.ydir = 1;
					}
				} else {
					// Jump?
					if (mymap.hit(myplayer.getBounds(0,1),1) == true) {
						// A jump starts only when something solid is 1 px below and no jump is
						// running. 12*2 gives 24 ticks.
						if (jump==0) jump=12*2;
					}
				}
			}

			// -- Down (Ladders)
			if (down) {
				// Down moves only while on a ladder; elsewhere falling handles descent.
				if (mymap.hit(myplayer.getBounds(0,0),2) ) {
					tst = mymap.hit(myplayer.getBounds(0,2),1);
					if (tst == false) {
						myplayer.move(0,2);
						myplayer.ydir = 1;
					}
				}
			}
		}
		

		// Things we only need to check after movement

		if (updateMap == 1) {
			// Check for Collectables
			if (mymap.collect(myplayer.getBounds(0, 0), 11) == true) {
				// Collect Ring
				mymap.rings--;
			}
			// Check for Over Objects
			if (mymap.over(myplayer.getBounds(0, 0), 12) == true) {
				// Exit, need all rings?
				if (mymap.rings == 0) {
					// The exit needs every ring collected. Reaching it takes state off GAME_MAIN,
					// so this tick's damage check is skipped.
					level++;
					// Check level exists
					if (level > maxlevels) {
						// With maxlevels at 6, leaving level 6 ends the game.
						state = GAME_COMPLETE;
					} else {
						// Show ready screen
						state = GAME_READY;
					}
				}
			}
			// Bucket
			if (mymap.collect(myplayer.getBounds(0, 0), 22) == true) {
				// Collect
				myinventory.add(2);
			}
			// Fill an empty bucket
			if (mymap.over(myplayer.getBounds(0, 0), 5) == true) {
				// Filling swaps one empty bucket (item 2) for a full one (item 3).
				if (myinventory.count(2) > 0) {
					myinventory.remove(2);
					myinventory.add(3);
				}
			}
		}
		
		// Things to check each loop again
		
		// Check for Hurt, only while playing
		if ((state == GAME_MAIN)&&(myplayer.invincible == 0)) {

			// Cactus
			if (mymap.over(myplayer.getBounds(0,0),14) ) {
				// Miniumum One Hit
				myplayer.health--;
				// Only health reaching exactly 0 ends the game here. Otherwise invincible is set
				// to 2*fps = 60.
				if (myplayer.health == 0) {
					state = GAME_OVER;
				} else {
					myplayer.invincible=2*fps;
				}
			}
			
			// Fire
			if (mymap.over(myplayer.getBounds(0,0),20) ) {
				// invincible is read once, so cactus and fire can both hit in the same tick. For
				// example, 5 health drops to 1.
				if (myinventory.count(3) > 0) {
					// Bucket full of water
					// Put out fire
					mymap.collect(myplayer.getBounds(0,0), 20);
					myinventory.remove(3);
					myinventory.add(2);
				} else {
					// Fire costs 3 health, so 3 or less ends the game. The <= test covers dropping
					// below 0.
					myplayer.health = myplayer.health - 3;
					if (myplayer.health <= 0) {
						state = GAME_OVER;
					} else {
						myplayer.invincible=2*fps;
					}					
				}
			}
		}
	}

	// -----------------------------------------------------------
	// Key Listener Code
	// -----------------------------------------------------------
	public void keyReleased(KeyEvent e) {
		// Movement
		switch (e.getKeyCode()) {
		case KeyEvent.VK_RIGHT:
			if (right) {
				right = false;
			}
			break;
		case KeyEvent.VK_LEFT:
			if (left) {
				left = false;
			}
			break;
		case KeyEvent.VK_UP:
			if (up) {
				up = false;
			}
			break;
		case KeyEvent.VK_DOWN:
			if (down) {
				down = false;
			}
			break;
		}

	}

	/**
	 * Arrow keys only set flags; controls() moves the player every tick while a flag stays set.
	 */
	public void keyPressed(KeyEvent e) {
		// Movement
		switch (e.getKeyCode()) {
		case KeyEvent.VK_RIGHT:
			right = true;
			break;
		case KeyEvent.VK_LEFT:
			left = true;
			break;
		case KeyEvent.VK_UP:
			up = true;
			break;
		case KeyEvent.VK_DOWN:
			down = true;
			break;
		}
	}

	public void keyTyped(KeyEvent e) {
		char ch = e.getKeyChar();
		int t;

		// Keyboard Input Switch, puts in main Spring logic not Player Object
		switch (state) {
		case GAME_TITLE:
		case GAME_READY:
		case GAME_OVER:
		case GAME_COMPLETE:
		case GAME_NOJUMP:
			// -- All Possible Restarts States
			// -- Anything Here
			if (ch == ' ') {
				// Only space advances from the title, ready and end screens.
				setstate();
			}
			break;
		case GAME_MAIN:
			// -- Main Game Play
			// R - Restart Level
			if ((ch == 'r') || (ch == 'R')) {
				// Returns to the ready screen for the same level with the health it was entered
				// with. The next space reloads the level, refilling jumps and clearing the
				// inventory.
				myplayer.health = res_health;
				state = GAME_READY;
			}
			// Escape - Game Over
			if (ch == 27) {
				// 27 is the escape character.
				state = GAME_OVER;
			}
			if (ch == ',') {
				myinventory.prv();
			}
			if (ch == '.') {
				myinventory.nxt();
			}
			if (ch == ' ') {
				// What in front of us? Ground or Plant?
				if (myplayer.ox > 16) {
					shift = 1;
				} else {
					shift = 0;
				}
				// The target cell is one row below the player, in column x, or x+1 when ox is past
				// 16.
				t = mymap.get(myplayer.x + shift, myplayer.y + 1);
				// On open ground (2), the selected slot plants: slot 0 gives 8 and slot 1 gives
				// 17. Harvesting turns either back into 2 and returns its seed.
				switch (t) {
				case 2: // Open Space, Plant and Start to Grow if we have
						// appropriate stuff
					if ((myinventory.current() == 0) && (myinventory.count(0) > 0)) {
						mymap.plant(myplayer.x + shift, myplayer.y + 1, 8);
						myinventory.remove(0);
					}
					if ((myinventory.current() == 1) && (myinventory.count(1) > 0)) {
						mymap.plant(myplayer.x + shift, myplayer.y + 1, 17);
						myinventory.remove(1);
					}
					break;
				case 8: // Grown Plant, back to ground, and gives seed
					mymap.plant(myplayer.x + shift, myplayer.y + 1, 2);
					myinventory.add(0);
					break;
				case 17: // Grown Plant Cactus, back to ground, and gives
							// cactus seed
					mymap.plant(myplayer.x + shift, myplayer.y + 1, 2);
					myinventory.add(1);
					break;
				}

			}
			// Reset on every key, so only 1 to 4 pick a season (0 to 3); other keys leave -1.
			nxt_season = -1;
			if (ch == '1') {
				nxt_season = 0;
			}
			if (ch == '2') {
				nxt_season = 1;
			}
			if (ch == '3') {
				nxt_season = 2;
			}
			if (ch == '4') {
				nxt_season = 3;
			}
			// Picking the current season costs nothing. Each real change uses one jump, and with
			// none left the no-jump notice shows instead.
			if ((nxt_season != -1) && (nxt_season != cur_season)) {
				// Changing Season
				if (myplayer.jumps>0) {
					cur_season = nxt_season;
					mymap.season(cur_season);
					mysnow.set(cur_season);
					myplayer.jumps--;
				} else {
					// No jumps left!
					state = GAME_NOJUMP;
				}
			}
			break;
		case GAME_SELECT:
			break;
		}
	}

	// -----------------------------------------------------------
	// Mouse Listener Code
	// -----------------------------------------------------------
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Any click advances the same screens that space does. Clicks during play are ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		// Mouse Input Switch
		switch (state) {
		case GAME_TITLE:
		case GAME_READY:
		case GAME_OVER:
		case GAME_COMPLETE:
		case GAME_NOJUMP:
			// -- All Possible Restarts States
			setstate();
			break;
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}
}
