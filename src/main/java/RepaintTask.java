/*
 * Timer task that repaints the splash canvas at once each time the timer fires.
 */
import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    SplashCanvas canvas; //Loding
    
    public RepaintTask(SplashCanvas canvas) {
       this.canvas = canvas;
    }
    	   
    public void run() {
       canvas.refresh();
    }
}
