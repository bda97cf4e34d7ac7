import java.util.TimerTask;

/**
 * ProgressTask - animates the match result bar.
 * <p>
 * Runs on a timer and gradually fills the percentage bar
 * until it reaches the animation target.
 * </p>
 */
final class ProgressTask extends TimerTask {

    /** Reference to the match canvas */
    MatchCanvas canvas;

    /**
     * Constructs the progress task.
     *
     * @param canvas the parent match canvas
     */
    public ProgressTask(MatchCanvas canvas) {
        this.canvas = canvas;
        canvas.barFill = 0;
    }

    /** Timer run method - updates bar fill and triggers repaint */
    public final void run() {
        // Each 50 ms tick grows the bar by one pixel while a result is shown. A percentage of 0
        // gives a target of 0, so the timer stops on the first tick.
        if (canvas.resultShown == 1) {
            if (canvas.matchPercent > 0) {
                canvas.barFill++;
                canvas.barY--;
            }
            if (canvas.barFill >= canvas.threshold) {
                canvas.stopTimer();
            }
        }
        canvas.refresh();
    }
}
