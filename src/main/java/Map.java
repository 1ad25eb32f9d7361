/*
 * Builds the tile map for one level and derives a separate layout for each of four seasons. load
 * turns a 32x32 pixel cell of the level sheet into tile codes in base, then copies base into all
 * four 1024-cell layers of mapdata (index = 1024*season + y*32 + x). season picks the active
 * layer, clears and regrows generated tiles in it, and rebuilds the solid table that hit and
 * addwater read. get, set, replace, over, draw and fillsolid act on the active layer only. plant,
 * remove and remove_current also write to other layers. Only the top-left 20x15 cells are drawn or
 * tested for collision.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class Map {
	private final int swidth = 640;
	private final int sheight = 480;
	private final int maxlevels = 5;
	private final int mapw = 20;
	private final int maph = 15;
	
	/**
	 * Set by load to the cell holding the start colour; it stays unchanged if that colour is
	 * absent.
	 */
	int startx;
	int starty;
	
	int rings;
	
	private boolean flood = false;
	
	private int currentseason = 0;
	private int framecount = 0;
	private int alt = 0;
	
	/**
	 * The level sheet holds 32x32 pixel cells, 10 per row and 2 rows, one cell per level number.
	 */
	private BufferedImage levels_bmp;
	private Image sprite[] = new Image[128];
	
	private Image bgbmp[] = new Image[4];
	private Point pt = new Point(0, 0);

	// each season holds a 32x32 grid of tiles
	private int base[] = new int[1024];
	private int mapdata[] = new int[1024 * 4];
	/**
	 * Collision class of each cell in the active layer: 1, 2 or 0. fillsolid rebuilds it from
	 * mapdata.
	 */
	private int solid[] = new int[1024];
	
	/**
	 * Reused by hit, over and collect to hold the pixel box of the cell under test.
	 */
	private Rectangle block = new Rectangle(0, 0, 32, 32);

	/**
	 * A failed image load is only printed and leaves its slot null.
	 */
	public Map() {
	    try {
	    	levels_bmp = ImageIO.read(Map.class.getClassLoader().getResource("gfx/levels.gif"));
	        
	    } catch (Exception e) {        
	    	System.out.println("Map: Exception loading levels");
	    	System.out.println(e);
	    }

	    String gfx[] = {"spring", "summer", "autumn", "winter"};
	    int index = 0;
	    for (String s : gfx) {
	        try {
	        	ClassLoader classloader = Map.class.getClassLoader();
	        	URL url = classloader.getResource("gfx/backgrounds/" + s + ".png");  
	        	
	        	bgbmp[index] = ImageIO.read(url);
	        } catch (Exception e) {
	        	System.out.println("Map: Exception loading background " + s);
	        	System.out.println(e);
	        }
	        index++;
	    }
	    
	    loadgfx();
	    clear();
	}

	private void clear() {
		Arrays.fill(mapdata, 0);
	}

	/**
	 * Reads the active season's layer only, e.g. currentseason 2, x 3, y 4 gives index 2048 + 128
	 * + 3 = 2179.
	 */
	public int get(int x, int y) {
		final int offset = 1024 * currentseason;
	    return mapdata[offset + (y * 32) + x];
	}
	
	public void set(int x, int y, int v) {
		final int offset = 1024 * currentseason;
	    mapdata[offset + (y * 32) + x] = v;
	}
	
	/**
	 * Fills sprite[1..30] from the spring sheet, 31..60 from summer and so on, taken from 10x3
	 * grids of 32-pixel tiles. draw adds 30 * season to a tile code, so tile 1 in summer is
	 * sprite[31]. sprite[0] is a blank image.
	 */
	private void loadgfx() {
		BufferedImage src[] = new BufferedImage[4];
		
	    String gfx[] = {"spring", "summer", "autumn", "winter"};
	    int index = 0;
	    for (String s : gfx) {
	        try {
	    	    src[index] = ImageIO.read(Map.class.getClassLoader().getResource("gfx/" + s + ".gif"));
	        } catch (Exception e) {
	        	System.out.println("Map: Exception loading " + s);
	        	System.out.println(e);
	        }
	        index++;
	    }	    

		sprite[0] = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		
	    for (int b = 0 ; b < src.length ; b++) {
	        int q = 1;	    	
	        for (int j = 0; j < 3; j++) {
	            for (int i = 0; i < 10; i++) {
	            	sprite[q + (b * 30)] = src[b].getSubimage(i * 32, j * 32, 32, 32);
	            	q++;
	            }
	        }		
	    }

		return;
	}
	
	/**
	 * Levels are numbered row-wise across the sheet. Level 13, for example, stops at j=1, i=3 and
	 * reads the cell at pixel (96, 32). A level number above 19 leaves r as the new transparent
	 * image, whose pixels all read as colour 0 and so become tile 1.
	 */
	public void load(int level) {
		clear();
		
	    BufferedImage r = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);

	    int q = 0;
	    boolean found = false;
	    
	    for (int j = 0; j < 2; j++) {
	        for (int i = 0; i < 10; i++) {
	            if (q == level) {
	            	r = levels_bmp.getSubimage(i * 32, j * 32, 32, 32);
	                found = true;
	                break;
	            }
	            q++;
	        }
	        if (found == true) {
	        	break;
	        }
	    }

	    int y = 0;
	    for (y = 0; y < 32; y++) {
	    	int x = 0;
	        for (x = 0; x < 32; x++) {
	            int colour = 0;
	            
	            final int pixel = r.getRGB(x, y);
	            
	            // Masking drops the alpha byte so only the RGB value is matched against the table
	            // below.
	            final int red = (pixel >> 16) & 0xff;
	            final int green = (pixel >> 8) & 0xff;
	            final int blue = pixel & 0xff;

	            colour = (red << 16) + (green << 8) + blue;
	            
	            final int offset = (y * 32) + x;
	            
	            // map each pixel colour to a tile
	            base[offset] = 0;
	            if (colour == 0x000000) { base[offset] = 1; }
	            if (colour == 0x00ff00) { base[offset] = 2; }
	            if (colour == 0xff8000) { base[offset] = 3; }
	            if (colour == 0xffff80) { base[offset] = 8; }
	            if (colour == 0xffff00) { base[offset] = 11; }
	            if (colour == 0xff0000) { base[offset] = 12; }	 
	            if (colour == 0x808080) { base[offset] = 14; }
	            if (colour == 0x804040) { base[offset] = 17; }
	            if (colour == 0x00ffff) { base[offset] = 20; }
	            if (colour == 0xffffff) { base[offset] = 22; }
	            if (colour == 0x804000) { base[offset] = 24; }
	            // The start cell sets startx and starty but stays tile 0.
	            if (colour == 0x8000ff) { startx = x; starty = y; }
	        }
	    }
	    
	    
	    // Every season starts as a copy of the loaded layout; season then alters its own layer.
	    for (int season = 0; season < 4; season++) {
	    	int offset = 1024 * season;
	    	for (int i = 0 ; i < 1024 ; i++) {
	    		mapdata[offset + i] = base[i];
	    	}
	    }
	    
	    flood = true;
	    // Cell 992 is column 0 of row 31 in base. Flooding is disabled only when that cell holds
	    // tile 1.
	    if (base[992] == 1) {
        	flood = false;
	    }
	    
	    // count reads base, so this is the number of tile 11 cells as loaded, not after any
	    // collection.
	    rings = count(11);
	}
	
	/**
	 * Tests the active season's collision class c, built by fillsolid, against r. Cell (3, 4) is
	 * boxed at pixel (96, 128); the first overlap returns true.
	 */
	public boolean hit(Rectangle r, int c) {
	    for (int y = 0; y < maph; y++) {
	    	int offset = y * 32;
	    	for (int x = 0; x < mapw; x++) {
	    		if (solid[offset + x] == c) {
	    			block.x = ((x<<5));
	    			block.y = ((y<<5));
	    			
	    			if (r.intersects(block)) {
	    				return true;
	    			}
	    		}
	    	}
	    }
	    
	    return false;
	}

	/**
	 * Like hit, but compares the raw tile code in the active layer instead of its collision class.
	 */
	public boolean over(Rectangle r, int c) {
		int offset = 1024 * currentseason;
		
	    for (int y = 0; y < maph; y++) {
	    	int offset_y = y * 32;
	    	for (int x = 0; x < mapw; x++) {
	    		if (mapdata[offset + offset_y + x] == c) {
	    			block.x = ((x<<5));
	    			block.y = ((y<<5));
	    			
	    			if (r.intersects(block)) {
	    				return true;
	    			}
	    		}
	    	}
	    }
	    
	    return false;
	}
	
	/**
	 * Removes the first tile c that r overlaps. Tile 20 is cleared from the active season and
	 * every later one; any other code is cleared from all four layers.
	 */
	public boolean collect(Rectangle r, int c) {
		int offset = 1024 * currentseason;
		
	    for (int i, y = 0; y < maph; y++) {
	    	for (int x = 0; x < mapw; x++) {
	    		i = ((y<<5) + x);
	    		
	    		if (mapdata[offset + i] == c) {
	    			block.x = (x*32);
	    			block.y = (y*32);
	    			
	    			if (r.intersects(block)) {
	    				if (c == 20) {
	    					remove_current(i);
	    				} else {
	    					remove(i);
	    				}
	    				
	    				return true;
	    			}
	    		}
	    	}
	    }
	    
	    return false;
	}
	
	/**
	 * Clears cell i from the active layer up to the winter layer, e.g. from season 2 it clears
	 * layers 2 and 3.
	 */
	private void remove_current(int i) {
		int offset = 1024 * currentseason;
		int len = 1024 * 4;
	
		while (offset < len) {
			mapdata[offset + i] = 0;
			offset += 1024;
		}
	}
	
	private void remove(int i) {
		for (int s = 0 ; s < 4 ; s++) {
			mapdata[(1024 * s) + i] = 0;
		}	
	}
	
	/**
	 * The first fillsolid gives the generators below a collision table, which addwater reads, for
	 * the newly cleared layer. The second one takes in the tiles they added.
	 */
	public void season(int seas) {
		currentseason = seas;
		
		int offset = 1024 * currentseason;
		
		//reset ones for that season
		replace(6, 0);
		replace(7, 0);
		replace(9, 0);
		replace(19, 0);
		
		// Tile 5, the water tile written by addwater, is only cleared outside spring.
		if (currentseason > 0) {
			replace(5, 0);
		}
		
		fillsolid();

		switch (currentseason) {
			// For summer, the condition tests the spring layer at the same cell (offset - 1024).
			// Above each tile 8 it stacks tile 6 upward into up to 4 empty cells and caps the last
			// one with 7. Below each tile 17 it stacks 19 downward. Example: 8 at row 10, rows 9
			// and 8 empty, row 7 filled, gives 6 at row 9 and 7 at row 8.
			case 1:
				// make vines
				for (int qq = 0 ; qq < 1024 ; qq++) {
					if (mapdata[offset + qq - 1024] == 8) {
						int length = 0;
						
						for (int tt = 1 ; tt < 5 ; tt++) {
							if (mapdata[offset + qq - (tt * 32)] == 0) {
								mapdata[offset + qq - (tt * 32)] = 6;
								length += 1;
							} else {
								break;
							}
						}
						if (length > 0) {
							mapdata[offset + qq - (length * 32)] = 7;
						}				
					}
					
					if (mapdata[offset + qq - 1024] == 17) {
						for (int tt = 1 ; tt < 5 ; tt++) {
							if (mapdata[offset + qq + (tt * 32)] == 0) {
								mapdata[offset + qq + (tt * 32)] = 19;
							} else {
								break;
							}
						}					
					}
				}			
			break;
			
			// Autumn reads the summer layer and lets growth reach up to 9 cells, with no cap tile.
			case 2:
				//remove any colapsables
				replace(20, 0);
				rockfall();
				
				// make vines
				for (int qq = 0 ; qq < 1024 ; qq++) {
					if (mapdata[offset + qq - 1024] == 8) {
						for (int tt = 1 ; tt < 10 ; tt++) {
							if (mapdata[offset + qq - (tt * 32)] == 0) {
								mapdata[offset + qq - (tt * 32)] = 6;
							} else {
								break;
							}
						}					
					}
					if (mapdata[offset + qq - 1024] == 17) {
						for (int tt = 1 ; tt < 10 ; tt++) {
							if (mapdata[offset + qq + (tt * 32)] == 0) {
								mapdata[offset + qq + (tt * 32)] = 19;
							} else {
								break;
							}
						}					
					}
				}			
				
				//add water
				if (flood == true) {
					addwater();
				}
				
			break;
			
			// Winter turns tiles 8 and 17 into 2, and after flooding turns water 5 into 9, which
			// fillsolid classes as solid.
			case 3:
				replace(8, 2);
				replace(17, 2);
				replace(20, 0);
				rockfall();
				
				if (flood == true) {
					addwater();
					replace(5, 9);
				}
			
			break;
		}
		
		fillsolid();
	}
	
	private void fillsolid() {
		int offset = 1024 * currentseason;
		
		for (int i = 0 ; i < 1024 ; i++) {
			solid[i] = 0;
			
			if (mapdata[offset + i] == 1) {solid[i]=1;}
			if (mapdata[offset + i] == 2) {solid[i]=1;}
			if (mapdata[offset + i] == 8) {solid[i]=1;}
			if (mapdata[offset + i] == 9) {solid[i]=1;}
			if (mapdata[offset + i] == 10) {solid[i]=1;}
			if (mapdata[offset + i] == 13) {solid[i]=1;}
			if (mapdata[offset + i] == 17) {solid[i]=1;}
			if (mapdata[offset + i] == 24) {solid[i]=1;}
			if (mapdata[offset + i] == 3) {solid[i]=2;}
			if (mapdata[offset + i] == 6) {solid[i]=2;}
			if (mapdata[offset + i] == 7) {solid[i]=2;}
			if (mapdata[offset + i] == 19) {solid[i]=2;}
		}
	}

	private int issolid(int x, int y) {
	    return solid[(y * 32) + x];
	}
	
	private int count(int n) {
		int total = 0;
		
		for (int c : base) {
			if (c == n) {
				total ++;
			}
		}
		
	    return total;		
	}

	public void plant(int x, int y, int t) {
		for (int i = currentseason ; i < 4 ; i++) {
			mapdata[(1024 * i) + (y * 32) + x] = t;
		}
	}
	
	private void replace(int a, int b) {
		int offset = 1024 * currentseason;
		
		for (int i = 0 ; i < 1024 ; i++) {
			if (mapdata[offset + i] == a) {
				mapdata[offset + i] = b;
			}
		}
		
		return;
	}
	
	/**
	 * Tiles 14 and 20 alternate with the next sprite: alt flips after 31 calls, giving a two-frame
	 * cycle. Example: tile 14 in autumn with alt 1 draws sprite[60 + 15].
	 */
	public void draw(Graphics g) {
		int offset = 1024 * currentseason;
		int spr = 30 * currentseason;

		g.drawImage(bgbmp[currentseason], 0, 0, null);
	
	    pt.y = 0;
	    int q = 0;
	    for (int y = 0 ; y < maph ; y++) {
	    	offset = (y << 5);
	    	offset += (1024 * currentseason);
	    	pt.x = 0;
	        
	    	for (int x = 0 ; x < mapw ; x++) {
	    		q = mapdata[offset + x];
	    		
	    		if (q == 14) {
	    			q += alt;
	    		}
	    		if (q == 20) {
	    			q += alt;
	    		}
	    		if (q > 0) {
	    	    	g.drawImage(sprite[spr + q], pt.x, pt.y, null);
	    		}
	    		
		    	pt.x += 32;
	    	}
	    	pt.y += 32;
	    }
	    
	    framecount += 1;
	    if (framecount > 30) {
	    	alt = 1 - alt;
	    	framecount = 0;
	    }
	}
	
	/**
	 * Walks from the top-right cell (19, 0). It falls while the cell below is class 0 and not
	 * water, and otherwise steps left while the left cell is class 0 and not tile 3. When both are
	 * blocked, it fills that row rightward with tile 5 until it meets class 1 or tile 14. It then
	 * restarts from the top and stops after the second fill or 200 steps. Because water below
	 * counts as a floor, the second walk can settle on the first row of water.
	 */
	private void addwater() {
		boolean found = false;
		int pass = 0;
		
		int x = mapw-1;
		int y = 0;
		
		for (int i = 0 ; i < 200 ; i++) {
			
			if (issolid(x, y+1) == 0)  {
				if (get(x, y+1) != 5) {
					y+=1;
					continue;
				}
			}			

			if (issolid(x-1, y) == 0) {
				if (get(x-1, y) != 3) {
					x-=1;
					continue;
				}
			}
			
			pass += 1;
			if (found == false) {
				for (int qq = x ; qq < mapw + 5 ; qq++) {
					if ((issolid(qq, y) == 1) || (get(qq, y) == 14)) {
						break;
					}
					set(qq, y, 5);
				}
			}

			x = mapw-1;
			y = 0;
			
			if (pass == 2) {
				break;
			} else if (found == true) {
				break;
			}
		}
	}
	
	/**
	 * Puts tile 24 back at its loaded positions, then drops each one down its column. The scan
	 * runs from row 18 upward so lower rocks settle first and upper ones stack on them. Example:
	 * rock at (4, 3), rows 4 to 7 empty, row 8 filled, lands at row 7. A rock with no filled cell
	 * below it before row 18 is cleared and not placed again.
	 */
	private void rockfall() {
		int offset = 1024 * currentseason;
		
		replace(24, 0);

		for (int i = 0 ; i < 1024 ; i++) {
			if (base[i] == 24) {
				mapdata[offset + i] = 24;
			}
		}
		
	    for (int y = 18 ; y > 0 ; y--) {
	    	for (int x = 0 ; x < mapw ; x++) {
	    		if (get(x, y) == 24) {
					set(x, y, 0);
					
					for (int qq = y ; qq < 18 ; qq++) {
						if (get(x, qq+1) != 0) {
							set(x, qq, 24);
							break;
						}
					}
	    		}
	    	}
	    }
	}	
}
