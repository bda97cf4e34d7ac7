import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * ResultScreen - the board of levels 2 to 5.
 * <p>
 * Played as GameBoard, with a GameTickTask made for each row. Each level ticks faster, and the
 * countdown is paced to match. A cell kept on row 0 starts the next level, or at level 5 gives
 * 100%.
 * </p>
 */
public final class ResultScreen extends Canvas {

    /** Reference to parent MIDlet */
    MyMidlet midlet;

    /** Board cells by row and column, 1 when lit */
    public int[][] cells = new int[11][11];
    /** Row the block slides on */
    public int currentRow;
    /** Rows left to stack, read by MatchCanvas.computeScore */
    public int remaining;
    /** Cells kept by the last stop on row 9 or above; picks the block width */
    public int state;
    /** The block of a new row is lit from baseRow + 1 */
    public int baseRow;
    /** Rightmost lit column of rows 0 and 1, kept by the tick */
    public int row0Pos;
    public int row1Pos;
    /** Level 2 to 5 */
    public int level;
    /** Rows stacked in levels 2 to 5 */
    public int finalScore;
    public int moves;
    /** 1 while the "LEVEL n" banner shows; bonusTicks counts its ticks */
    public int bonusFlag;
    public int bonusTicks;

    /** Read and written by GameTickTask; the countdown runs while timerRunning is 1 */
    public int timerRunning;
    public boolean running;
    public int timeLeft;
    public int elapsed;
    public boolean finished;
    public int finishTicks;
    public boolean paused;
    public int pauseTicks;

    /** Tick timer and the task that slides the current row */
    Timer timer;
    GameTickTask task;

    /** Tick periods in ms for levels 2 to 5, so one unit of timeLeft lasts 0.9 s at each */
    private static final long[] PERIODS = {150L, 100L, 75L, 50L};

    /**
     * Constructs the level 2 to 5 board.
     *
     * @param midlet parent MIDlet reference
     */
    public ResultScreen(MyMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /** Shown after Continue the paused round goes on */
    protected final void showNotify() {
        if (timerRunning == 1) {
            paused = false;
            running = true;
        }
    }

    /** Starts a round at the current level */
    final void startRound() {
        if (timer != null) {
            timer.cancel();
        }
        cells = new int[11][11];
        currentRow = 10;
        remaining = 10;
        state = 0;
        baseRow = GameBoard.random.nextInt(7);
        GameBoard.lightRow(cells, 10, baseRow, 3);
        finished = false;
        finishTicks = 0;
        paused = false;
        pauseTicks = 0;
        elapsed = 0;
        timeLeft = 40;
        timerRunning = 1;
        running = true;
        midlet.mode = 2;
        timer = new Timer();
        schedule();
    }

    /** A fresh tick task, which reads the start of the current row */
    private void schedule() {
        task = new GameTickTask(this);
        timer.schedule(task, PERIODS[level - 2], PERIODS[level - 2]);
    }

    /** Fire stops the block; -7 pauses to the menu */
    protected final void keyPressed(int keyCode) {
        if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
            if (running && !finished && !paused) {
                stopRow();
            }
        } else if (keyCode == -7) {
            paused = true;
            timerRunning = 0;
            running = false;
            GameBoard.pause(midlet);
        }
    }

    /** Judges the stopped row as GameBoard does, then starts the next row or level */
    private void stopRow() {
        task.cancel();
        int kept = GameBoard.settle(cells, currentRow);
        if (kept == 0) {
            // finishRound runs four ticks later.
            finished = true;
        } else if (currentRow == 0 && level < 5) {
            level++;
            bonusFlag = 1;
            bonusTicks = 0;
            midlet.soundManager.play(1, midlet.soundManager.levelCompleteSound);
            startRound();
            return;
        } else if (currentRow == 0) {
            midlet.matchCanvas.forceFull = 1;
            midlet.soundManager.play(1, midlet.soundManager.winnerSound);
            finished = true;
        } else {
            finalScore++;
            moves++;
            if (currentRow <= 9) {
                state = kept;
            }
            currentRow--;
            remaining--;
            baseRow = GameBoard.random.nextInt(7);
            // GameTickTask slides 3 cells at state 0 and state cells otherwise, one fewer on the
            // last row it gives a width.
            int width = state == 0 ? 3 : state;
            if ((state == 3 && currentRow == 7) || (state == 2 && currentRow == 4)) {
                width--;
            }
            GameBoard.lightRow(cells, currentRow, baseRow, width);
        }
        schedule();
    }

    /** Ends the game, called by GameTickTask four ticks after finished */
    final void finishRound() {
        running = false;
        timerRunning = 0;
        timer.cancel();
        GameBoard.endGame(midlet, midlet.soundManager.endSound);
    }

    /** @see javax.microedition.lcdui.Canvas#paint(Graphics) */
    protected final void paint(Graphics g) {
        GameBoard.drawBoard(g, cells, "LEVEL " + level + "  TIME " + timeLeft);
        // The banner shows for 20 ticks after a level is topped.
        if (bonusFlag == 1 && bonusTicks >= 20) {
            bonusFlag = 0;
        }
        if (bonusFlag == 1) {
            g.drawString("LEVEL " + level, 64, 70, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /** Forces a screen repaint */
    public final void repaintBoard() {
        repaint();
        serviceRepaints();
    }
}
