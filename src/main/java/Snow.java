/*
 * Draws a falling particle overlay for the last two season indexes over the whole 640x480 screen.
 * set picks the season, and draw both paints and advances 30 particles each call, so their speed
 * depends on how often it is called. Only indexes 2 and 3 get a sprite loaded.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

public class Snow {
	private final int swidth = 640;
	private final int sheight = 480;
	private final int maxlevels = 5;
	private final int mapw = 20;
	private final int maph = 15;

	private int season = 0;
	
	private Point[] pos = new Point[30];
	private Image[] sprite = new Image[4];
	
	private Random rand = new Random();
	
	public Snow() {
        for (int i = 0 ; i < pos.length ; i++) {
        	Point p = new Point();
        	pos[i] = p;
        }
        
		load();
		reset();
	}
	
	private void load() {
	    String gfx[] = {"", "", "rain", "flake"};
	    int num = 0;
	    for (String s : gfx) {
	        try {
	        	// Empty names skip indexes 0 and 1, leaving them null; draw never reaches them.
	        	if (!s.equals("")) {
		        	ClassLoader classloader = Map.class.getClassLoader();
		        	URL url = classloader.getResource("gfx/snow/" + s + ".gif");  
		        	
		        	sprite[num] = ImageIO.read(url);
	        	}
	        } catch (Exception e) {
	        	System.out.println("Snow: Exception loading " + s);
	        	System.out.println(e);
	        }
	        num++;
	    }
	}
	
	private void reset() {
        for (int i = 0 ; i < pos.length ; i++) {
        	pos[i].x = (rand.nextInt(swidth));
			pos[i].y = rand.nextInt(sheight);
        }		
	}
	
	public void set(int seas) {
		season = seas;
	}
	
	public void draw(Graphics g) {
		// Seasons 0 and 1 draw nothing and leave the particles where they are.
		if (season < 2) { return ; }
		
        for (int i = 0 ; i < pos.length ; i++) {
    		g.drawImage(sprite[season], pos[i].x, pos[i].y, null);

        	// Each particle falls 2 pixels per call and also drifts 2 left in season 2. Past 10
        	// pixels below the screen it respawns at the top with a random x, and at x below 8 it
        	// wraps to the right edge.
        	pos[i].y += 2;
        	if (season == 2) {pos[i].x -= 2;}

        	if (pos[i].y > sheight + 10) {
        		pos[i].y = 0;
    			pos[i].x = rand.nextInt(swidth);
        	}
        	if (pos[i].x < 0 + 8) {
        		pos[i].x = swidth;
        	}
        }
        
        return ;
	}
}
