/*
 * Keeps a four-slot item bar in which each slot stacks one item code with a count, and draws it as
 * a row of 32-pixel icons from x=512 along the top edge. The itm and qty arrays run in parallel:
 * itm holds an item code or -1 for an empty slot, and qty holds that slot's count. The cursor
 * "selected" moves with nxt and prv, wraps at both ends, and current reads the code under it. Item
 * codes index the six-icon strip directly when drawn, so stored codes must stay below 6.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class Inventory {
	private final int swidth = 640;
	private final int sheight = 480;
	private final int maxlevels = 5;

	private final int mapw = 20;
	private final int maph = 15;

	private final String title = "Spring Forward!";
	private final String website = "http://springgame.example";
	private final String version = "v0.4";
	
	private int selected = 0;
	
	private Image sprite[] = new Image[6];
	private Point pnt = new Point(0, 0);
	
	private int itm[] = new int[4];
	private int qty[] = new int[4];

	public Inventory() {
		load_gfx();
		// Runs after loading so every slot starts at -1; without it the zero-filled itm array
		// would read as item 0 in all four slots.
		clr();
	}

	private void load_gfx() {
	    try {
	    	BufferedImage src = ImageIO.read(Map.class.getClassLoader().getResource("gfx/inventory.gif"));
	    	
	        for (int i = 0; i < sprite.length; i++) {
	        	sprite[i] = src.getSubimage(i * 32, 0, 32, 32);
	        }
	        
	    } catch (Exception e) {
	    	System.out.println("Map: Exception loading inventory");
	    	System.out.println(e);
	    }
	}
	
	public void draw(Graphics g) {
		pnt.y = 0;
    	pnt.x = 512;
		for (int i = 0 ; i < itm.length ; i++) {
			// An empty slot shows icon 4, and the selected slot gets icon 5 drawn on top of its
			// own icon.
			if (itm[i] == -1) {
				g.drawImage(sprite[4], pnt.x, pnt.y, null);
			} else {
		    	g.drawImage(sprite[itm[i]], pnt.x, pnt.y, null);				
			}
			if (i == selected) {
		    	g.drawImage(sprite[5], pnt.x, pnt.y, null);		    	
		    }
	    	pnt.x += 32;
	    }		
	}
	
	/**
	 * Stacks onto the slot that already holds c; otherwise it takes the first empty slot with a
	 * count of 1. With all four slots full of other codes, the item is dropped without notice.
	 */
	public void add(int c) {
		for (int i = 0 ; i < itm.length ; i++) {
			if (itm[i] == c) {
				qty[i] += 1;
				return;
			}
		}
		
		for (int i = 0 ; i < itm.length ; i++) {
			if (itm[i] == -1) {
				itm[i] = c;
				qty[i] = 1;
				return;
			}
		}
	}
	
	/**
	 * Decrements the first slot holding c and frees it when the count reaches 0; an absent code
	 * changes nothing.
	 */
	public void remove(int c) {
		for (int i = 0 ; i < itm.length ; i++) {
			if (itm[i] == c) {
				qty[i] -= 1;
				if (qty[i] == 0) {
					itm[i] = -1;
				}
				return;
			}
		}
	}
	
	public int count(int c) {
		for (int i = 0 ; i < itm.length ; i++) {
			if (itm[i] == c) {
				return qty[i];
			}
		}
		// -1 means no slot holds c, which is distinct from a count of 0, since emptied slots are
		// reset to -1.
		return -1;
	}
	
	public void clr() {
		Arrays.fill(itm, -1);
		Arrays.fill(qty, 0);
	}
	
	public void nxt() {
		selected++;
		if (selected > itm.length-1) {
			selected = 0;
		}
	}
	
	public void prv() {
		selected--;
		if (selected < 0) {
			selected = itm.length-1;
		}
	}
	
	/**
	 * Returns -1 when the selected slot is empty.
	 */
	public int current() {
		return itm[selected]; 
	}
}
