/*
 * Tracks the player as a tile cell plus a pixel offset within it, moves and draws the sprite, and
 * draws the status bar. move and reset keep "actual" equal to 32 * cell + offset, which draw uses.
 * getBounds builds the collision box from the same values plus a probe offset. set stores a spawn
 * cell that reset returns to.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class Player {
	private final int swidth = 640;
	private final int sheight = 480;
	private final int maxlevels = 5;
	private final int mapw = 20;
	private final int maph = 15;
	
	/**
	 * Cell coordinates; ox and oy are pixel offsets inside the cell.
	 */
	public int x = 8, y = 10;
	public int ox = 0, oy = 0;
	/**
	 * invincible is counted down once per draw and makes the sprite flash while above zero.
	 */
	public int health = 5, jumps = 5, invincible = 0;
	
	public int xdir = -1, ydir = 0;
	
	private int alt = 0;
	private int spr = 0;
	
	private int sx = 0;
	private int sy = 0;

	private final int width = 32;
	private final int height = 32;
	
	private Point actual = new Point(0, 0);
	private Image sprite[] = new Image[6];
	
	private Image ui_sprite[] = new Image[4];
	private Point ui_pnt = new Point(0, 0);
	
	/**
	 * Half the sprite width, so the box covers the middle 16 pixels.
	 */
	Rectangle player_rect = new Rectangle(0, 0, width / 2, height);

	private final Font smlFont = new Font("Arial", Font.BOLD, 14);

	public Player() {
		load();
		load_ui();
		reset();
	}

	private void load() {
	    try {
	    	BufferedImage src = ImageIO.read(Player.class.getClassLoader().getResource("gfx/player.gif"));
	    	
	        for (int i = 0; i < sprite.length; i++) {
	        	sprite[i] = src.getSubimage(i * width, 0, width, height);
	        }
	        
	    } catch (Exception e) {
	    	System.out.println("Player: Exception loading Player");
	    	System.out.println(e);
	    }
	}
	
	private void load_ui() {
	    try {
	    	BufferedImage src = ImageIO.read(Player.class.getClassLoader().getResource("gfx/ui.gif"));
	    	
	        for (int i = 0; i < ui_sprite.length; i++) {
	        	ui_sprite[i] = src.getSubimage(i * 16, 0, 16, 16);
	        }
	        
	    } catch (Exception e) {
	    	System.out.println("Player: Exception loading Player UI sprites");
	    	System.out.println(e);
	    }
	}
	
	public void set(int x, int y) {
		sx = x;
		sy = y;
		reset();
	}

	/**
	 * Restores the spawn cell stored by set, with zero offsets.
	 */
	public void reset() {
		x = sx;
		y = sy;
		
		ox = 0;
		oy = 0;
		
		actual.x = (x<<5) + ox;
		actual.y = (y<<5) + oy;
	}

	/**
	 * The horizontal step is applied only while the moved pixel x stays above -8 and its right
	 * edge, x + 24, stays below the screen width, and each accepted step flips the walk frame. A
	 * positive carry fires only when the offset equals 32 exactly, so steps must land on 32, e.g.
	 * steps of 2. A negative offset moves back one cell and sets 30, which matches the exact pixel
	 * for a step of -2.
	 */
	public void move(int dx, int dy) {
		if (((actual.x + dx) > -8) && ((actual.x + dx + 24) < swidth)) {
			ox += dx;
			alt = 1 - alt;
		}
		oy += dy;		
		
		if (ox == 32) {
			x++;
			ox = 0;
		}
		if (oy == 32) {
			y++;
			oy = 0;
		}
		if (ox < 0) {
			x -= 1;
			ox = 30;
		}
		if (oy < 0) {
			y -= 1;
			oy = 30;
		}
		
		actual.x = (x<<5) + ox;
		actual.y = (y<<5) + oy;
	}

	public void draw(Graphics g) {	
		// Facing left uses sprites 0 and 1, right uses 2 and 3, and vertical motion overrides both
		// with 4 and 5. If xdir is neither -1 nor 1 and ydir is 0, the last pair is kept.
		if (xdir == -1) {spr = 0;}
		if (xdir == 1) {spr = 2;}
		
		if (ydir != 0) {spr = 4;}
		
		if (invincible > 0) {
			invincible -= 1;
		}
		
		// Drawing only on even counts makes the sprite blink while invincible counts down.
		if (invincible % 2 == 0) {
	    	g.drawImage(sprite[spr + alt], actual.x, actual.y, null);
		}
	}

	/**
	 * Each row shows five 16-pixel icons from x=56, with the full icon for each point up to health
	 * or jumps. Example: health 3 gives three icon 1 and two icon 0. The season label at index
	 * "selected" is green, and the others are yellow while jumps remain and gray otherwise.
	 */
	public void draw_ui(Graphics g, int selected) {
		g.setColor(Color.black);
		g.fillRect(0, 0, swidth, height);		
		
	    g.setFont(smlFont);

	    g.setColor(Color.yellow);
	    g.drawString("Health:", 0, 13);
	    g.drawString("Jumps:", 0, 29);
	    
	    ui_pnt.x = 56;
	    ui_pnt.y = 0;
	    int index = 0;
	    for (int i = 1 ; i < 6 ; i++) {
	    	if (i > health) {
	    		index = 0;
	    	} else {
	    		index = 1;
	    	}
	    	g.drawImage(ui_sprite[index], ui_pnt.x, ui_pnt.y, null);
	    	ui_pnt.x += 16;
	    }

	    ui_pnt.x = 56;
	    ui_pnt.y = 16;
	    index = 0;
	    for (int i = 1 ; i < 6 ; i++) {
	    	if (i > jumps) {
	    		index = 2;
	    	} else {
	    		index = 3;
	    	}
	    	g.drawImage(ui_sprite[index], ui_pnt.x, ui_pnt.y, null);
	    	ui_pnt.x += 16;
	    }		    
	    
		if (jumps > 0) {
		    if (selected == 0) { g.setColor(Color.green); } else {g.setColor(Color.yellow);}
		    g.drawString("1. Spring", 224, 13);
		    if (selected == 1) { g.setColor(Color.green); } else {g.setColor(Color.yellow);}
		    g.drawString("2. Summer", 352, 13);
		    if (selected == 2) { g.setColor(Color.green); } else {g.setColor(Color.yellow);}
		    g.drawString("3. Autumn", 224, 29);
		    if (selected == 3) { g.setColor(Color.green); } else {g.setColor(Color.yellow);}
		    g.drawString("4. Winter", 352, 29);		
		} else {		
		    if (selected == 0) { g.setColor(Color.green); } else {g.setColor(Color.gray);}
		    g.drawString("1. Spring", 224, 13);
		    if (selected == 1) { g.setColor(Color.green); } else {g.setColor(Color.gray);}
		    g.drawString("2. Summer", 352, 13);
		    if (selected == 2) { g.setColor(Color.green); } else {g.setColor(Color.gray);}
		    g.drawString("3. Autumn", 224, 29);
		    if (selected == 3) { g.setColor(Color.green); } else {g.setColor(Color.gray);}
		    g.drawString("4. Winter", 352, 29);
		}
	}
	
	/**
	 * Returns the shared player_rect, moved to the box after a probe of (dx, dy). Example: x 3, ox
	 * 4, dx 2 gives 96 + 4 + 2 + 8 = 110. The next call overwrites it.
	 */
	public Rectangle getBounds(int dx, int dy) {
		int xx = (x<<5) + ox + dx + 8;
		int yy = (y<<5) + oy + dy;
		
    	player_rect.x = xx;
    	player_rect.y = yy;
        
		return player_rect;		
	}
}
