/*
 * Shows the logo and a loading bar while the game starts. A RepaintTask on a Timer, started in the
 * constructor, redraws it every half second until stopTimer cancels the timer.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
	int canvasHeight;
	int canvasWidth;
     MyMidlet midlet;
    Image logoImage;
     Timer timer;
    
    public SplashCanvas(MyMidlet midlet) {
    	
    	setFullScreenMode(true);
	try {
		logoImage = Image.createImage("/logo.png");
    	} catch (Exception e) {
		System.out.println("Problem in Image loding in loding " + e);
	}
        this.midlet = midlet;
	 canvasHeight = 160;
        canvasWidth = 128;
        startTimer();

    }
 
    private void startTimer() {
        // The null test keeps a second timer from starting; stopTimer sets the field back to null.
        if (timer == null) {
            timer = new Timer();
	    timer.schedule(new RepaintTask(this), 500, 500);
        }
    }
    
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    public final void paint(Graphics g) {
   	
	g.setColor(255, 255, 255);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
	g.drawImage(logoImage,  64, 50, Graphics.HCENTER | Graphics.BOTTOM);
	g.setColor(255,0,0);
	// The bar starts 50 pixels left of centre inside a 100-pixel outline, so loadProgress runs
	// from 0 to 10 at 10 pixels a step; a value of 4 fills 40 pixels.
	int x =canvasWidth/2 -50;
	 g.fillRect(x, 110, 10*midlet.loadProgress, 8);
	g.setColor(0, 0, 0);
        g.drawRect(x, 110, 10*10, 8);
	g.setColor(255, 0, 0);
	g.drawString("www.gamestudio.example",getWidth()/2, canvasHeight - 35, Graphics.HCENTER | Graphics.TOP);	
	  
    }

    public final void refresh() {
        repaint();
        serviceRepaints();
    }
}
