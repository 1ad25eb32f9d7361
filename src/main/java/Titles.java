/*
 * Draws the screens around play: the title page, the ready page with a small map of the next
 * level, and the text bars laid over the play field for no jumps, completion and game over. The
 * constructor loads the banner, background tile, level-layout image and a 16x16 preview tileset
 * once. ready() then rebuilds the preview grid from one 32x32 cell of the layout image on each
 * call and draws it. Text goes through XText on a 16-pixel row grid, and each drawing method
 * resets the shared pnt field before using it.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class Titles {

	// -----------------------------------------------------------
	// Basic Screen Size Information
	// -----------------------------------------------------------
	private final int swidth = 640;
	private final int sheight = 480;

	// -----------------------------------------------------------
	// Other Game Constants
	// -----------------------------------------------------------
	private final int maxlevels = 5;

	private final int mapw = 20;
	private final int maph = 15;

	private final String title = "Spring Forward!";
	private final String website = "http://games.example";
	private final String version = "v0.4 (15/02/2021)";
	
	// -----------------------------------------------------------
	// Sprites
	// -----------------------------------------------------------
	Image[] sprite = new Image[31];

	Image banner_bmp, darkring_bmp;
	/**
	 * levels_bmp is read in 32x32 cells, ten per row, one cell per level; darkring_bmp is tiled at
	 * 32-pixel steps by bg and bar.
	 */
	BufferedImage levels_bmp;

	// ================================================================
	// Preview Map (20x15 Tiles)
	// ================================================================
	int[] base = new int[1024];
	
	// -----------------------------------------------------------
	// Point
	// -----------------------------------------------------------
	private Point pnt = new Point(0,0);

	// -----------------------------------------------------------
	// Font
	// -----------------------------------------------------------
	private XText mytext = new XText();

	// -----------------------------------------------------------
	// Class Constructor
	// -----------------------------------------------------------
	public Titles() {

		// Load sprites
		load_gfx();

	}

	// ================================================================
	// Load GFX
	// ================================================================
	private void load_gfx() {
		// Any failure stops loading at that point: images read before it are kept, later ones and
		// the preview tileset stay unset, and the exception is only printed.
		try {
			// Banner
			banner_bmp = ImageIO.read(Titles.class.getClassLoader().getResource("gfx/title/banner.gif"));

			darkring_bmp = ImageIO.read(Titles.class.getClassLoader().getResource("gfx/title/darkring.gif"));

			levels_bmp = ImageIO.read(Titles.class.getClassLoader().getResource("gfx/levels.gif"));

			// Load Sprites
			load_preview_gfx();

		} catch (Exception e) {
			System.out.println("Player: Exception loading Player UI sprites");
			System.out.println(e);
		}

	}

	// ================================================================
	// Background
	// ================================================================
	private void bg(Graphics g) {
		// Twenty columns by fifteen rows at 32-pixel steps cover the full 640x480 screen; pnt.x
		// goes back to 0 at the start of each row.
		pnt.y = 0;

		for (int y = 0; y < maph; y++) {
			pnt.x = 0;
			for (int x = 0; x < mapw; x++) {
				g.drawImage(darkring_bmp, pnt.x, pnt.y, null);
				pnt.x += 32;
			}
			pnt.y += 32;
		}
	}

	// ================================================================
	// Bar
	// ================================================================
	private void bar(Graphics g) {
		// Three rows from y=192 cover the band from 192 to 288, which sits behind overlay text on
		// rows 13 to 16 (baselines 222 to 270).
		pnt.y = 192;

		for (int y = 0; y < 3; y++) {
			pnt.x = 0;
			for (int x = 0; x < mapw; x++) {
				g.drawImage(darkring_bmp, pnt.x, pnt.y, null);
				pnt.x += 32;
			}
			pnt.y += 32;
		}
	}

	// ================================================================
	// Title Screen
	// ================================================================
	public void welcome(Graphics g) {
		bg(g);

		// The banner is placed at a fixed offset, not centred from its width.
		pnt.x = 170;
		pnt.y = 5;
		g.drawImage(banner_bmp, pnt.x, pnt.y, null);

		// Text
		mytext.center(g, "Collect all of the rings and", 8);
		mytext.center(g, "get to the exit on each level!", 9);

		mytext.center(g, "Use your season jump device", 11);
		mytext.center(g, "to help you do this!", 12);

		mytext.center(g, "Seeds planted in spring grow in", 14);
		mytext.center(g, "summer, water freezes in winter..", 15);

		mytext.center(g, "Controls", 18);
		mytext.center(g, "-----------", 19);

		// These lines start at column 15 (x=240), so they line up on the left under the centred
		// heading.
		mytext.draw(g, "Arrows - Move", 15, 20);
		mytext.draw(g, "Space - Pickup / Plant", 15, 21);
		mytext.draw(g, "1,2,3,4 - Change Season", 15, 22);
		mytext.draw(g, "<> - Select Item", 15, 23);
		mytext.draw(g, "R - Restart Level", 15, 24);

		mytext.center(g, "Click / Space to Start", 27);

		// Small print
		mytext.draw(g, version, 0, 29);
		// Column 32 puts this at x=512 on the last row, whose baseline is 478.
		mytext.draw(g, website, 32, 29);
	}

	// ================================================================
	// Ready Screen
	// ================================================================
	public void ready(Graphics g,int level) {
		bg(g);

		pnt.x = 170;
		pnt.y = 5;
		g.drawImage(banner_bmp, pnt.x, pnt.y, null);
		
		// Draw map_mini with all objects
		//
		load_preview_map(level);
		// Spring's paint calls ready on every frame while in the ready state, so this grid is
		// rebuilt from the layout image on each repaint.
		draw_preview_map(g);

		// Level Number
		mytext.center(g, "Level " + level, 24);
		
		// Level Title?
		String level_title;
		// Only levels 0 to 4 have titles; any other number, including 5 and up, gets the default
		// text.
		switch(level) {
			case 0: level_title="Test Level.."; break;
			case 1: level_title="Move the seed!"; break;
			case 2: level_title="Some blocks fall in autumn"; break;
			case 3: level_title="Red seeds have long roots..."; break;
			case 4: level_title="Use the bucket to collect water to put out fire!"; break;
			default: level_title="No idea, sorry!"; break;
		}
		mytext.center(g, level_title, 26);

		// Click or Space
		mytext.center(g, "Click / Space to Start", 28);

	}

	// ================================================================
	// No Jumps
	// ================================================================
	public void nojump(Graphics g) {
		// Spring paints the map, UI and player before this, so the bar covers only the band behind
		// the text and the play field shows above and below it.
		bar(g);

		// Text
		mytext.center(g, "Your Jump Device is out of power..", 13);
		mytext.center(g, "Click / Space to Continue", 16);
	}

	// ================================================================
	// Completed Screen
	// ================================================================
	public void complete(Graphics g) {
		bar(g);

		// Text
		mytext.center(g, "Well Done!", 13);
		mytext.center(g, "You have completed this short demo!", 14);
		mytext.center(g, "Click / Space to Continue", 16);
	}

	// ================================================================
	// End Game Screen
	// ================================================================
	public void over(Graphics g) {
		bar(g);

		// Text
		mytext.center(g, "GAME OVER!", 13);
		mytext.center(g, "Click / Space to Continue", 16);
	}

	// ================================================================
	// Load Preview GFX
	// ================================================================
	private void load_preview_gfx() {
		try {
			// Load the sprite for this Object, Try and PreCrop, 16x16
			BufferedImage tmp = ImageIO.read(Titles.class.getClassLoader().getResource("gfx/title/spring_sml.gif"));

			// spring_sml.gif, 16x16 Tiles
			// First tile is blank
			sprite[0] = new BufferedImage(16,16,BufferedImage.TYPE_INT_RGB);
			// c starts at 1 so the cut tiles fill sprite[1..30]: the tile at row i, column ii goes
			// to slot 1+i*10+ii, e.g. slot 12 comes from i=1, ii=1 at source (16,16).
			int c=1;
			
			// Get Tiles
			pnt.x = 0;
			pnt.y = 0;
			for (int i = 0; i < 3; i++) {
				for (int ii = 0; ii < 10; ii++) {
					sprite[c]=tmp.getSubimage(ii * 16,i * 16,16,16);
					c++;
				}
			}

		} catch (Exception e) {
			System.out.println("Title: Exception loading preview sprites");
			System.out.println(e);
		}
	}
	
	// ================================================================
	// Load Mini Preview Map (Save as base[], 20x15)
	// ================================================================
	private void load_preview_map(int level) {
		// Tile Masks
		// ----------

		int px;
		int py;
		// This starts as a blank ARGB image; if no cell matches the level, every pixel masks to 0,
		// so the whole grid becomes tile 1.
		BufferedImage tile = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);

		int i=0;

		// Get Level Tile
		int found = 0;
		// Cells are counted left to right, ten per row over two rows, so level n is cell n%10,
		// n/10; e.g. level 12 reads the cell at (64,32). The inner break leaves only the column
		// loop, so found is needed to stop the row loop too.
		pnt.x = 0;
		pnt.y = 0;
		for (int iy = 0; iy < 2; iy++) {
			for (int ix = 0; ix < 10; ix++) {
				// Test for Level
				if (i == level) {
					tile = levels_bmp.getSubimage(ix * 32, iy * 32, 32,32);
					found=1;
					break;
				} else {
					// Next Level!
					i++;
				}
			}
			if (found==1) break;
		}
		
		// For Each level a 32 x 32 tileset, try and read pixel by pixel
		// x,y to ID tile
		
		for (py=0;py<32;py++) {
			for (px=0;px<32;px++) {
				// The alpha byte is masked off so only RGB picks the tile. The listed colours are
				// all distinct, so at most one test matches, and a colour not listed leaves tile
				// 0.
				int rgba = ((tile.getRGB(px, py)) & 0xFFFFFF);
				// base is filled with a row stride of 32, the stride draw_preview_map reads it
				// back with.
				int idx = (py * 32) + px;
				base[idx]=0;
				if (rgba==0x000000) base[idx]=1;
				if (rgba==0x00FF00) base[idx]=2;
				if (rgba==0xFF8000) base[idx]=3;
				if (rgba==0xFFFF80) base[idx]=8;
				if (rgba==0xFFFF00) base[idx]=11;
				if (rgba==0xFF0000) base[idx]=12;
				if (rgba==0x808080) base[idx]=14;
				if (rgba==0x804040) base[idx]=17;
				if (rgba==0x00FFFF) base[idx]=20;
				if (rgba==0xFFFFFF) base[idx]=22;
				if (rgba==0x804000) base[idx]=24;
			}
		}
	}

	// ================================================================
	// Draw Mini Preview
	// ================================================================
	private void draw_preview_map(Graphics g) {
		int x,y;
		int tile;
		int ii=0;
		
		// At 16 pixels per tile the 20x15 preview is 320x240, and the origin (160,120) centres it
		// on the 640x480 screen; only the first 20 columns and 15 rows of the 32x32 cell are
		// shown.
		pnt.y=120;
		for (y=0;y<maph;y++) {
			// Row y starts at y*32 in base; e.g. row 2, column 3 reads base[67].
			ii= y<<5; // (y*32);
			pnt.x=160;
			for (x=0;x<mapw;x++) {
				tile=base[ii+x];
				g.drawImage(sprite[tile],pnt.x,pnt.y,null);
				pnt.x+=16;
			}
			pnt.y+=16;
		}
	}
}
