import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

/**
 * GameBoard - the level 1 board.
 * <p>
 * A block slides along the current row of an 11 by 11 grid, row 10 at the bottom, moved by a
 * GameTickTask2 made for that row. Fire stops it: lit cells with nothing lit below them fall,
 * and the next row up starts. A miss or the end of the countdown ends the game; a cell kept on
 * row 0 starts level 2 on the ResultScreen.
 * </p>
 */
public final class GameBoard extends Canvas {

    /** Reference to parent MIDlet */
    MyMidlet midlet;

    /** Board cells by row and column, 1 when lit */
    public int[][] grid = new int[11][11];
    /** Row the block slides on */
    public int currentRow;
    /** Rows left to stack, read by MatchCanvas.computeScore */
    public int remaining;
    /** Cells kept by the last stop on row 9 or above; picks the block width */
    public int sizeMode;
    /** The block of a new row is lit from startColumn + 1 */
    public int startColumn;
    /** Rightmost lit column of rows 0 and 1, kept by the tick */
    public int rowZeroPosition;
    public int rowOnePosition;

    /** 1 starts a new game when the board is shown */
    public int startFlag;
    /** 1 goes on with a paused game when the board is shown */
    public int timerRunning;
    /** Rows stacked */
    public int step;
    public int moves;

    /** Read and written by GameTickTask2 */
    public boolean running;
    public boolean finished;
    public int tickCount;
    public int countdownMode;
    public int timeLeft;
    public boolean timeUp;
    public int timeUpTicks;
    public boolean stopped;
    public int stoppedTicks;

    /** Tick timer and the task that slides the current row */
    Timer timer;
    GameTickTask2 task;

    static Random random = new Random();

    /**
     * Constructs the game board.
     *
     * @param midlet parent MIDlet reference
     */
    public GameBoard(MyMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /** Shown after Match a new game starts; shown after Continue the paused game goes on */
    protected final void showNotify() {
        if (startFlag == 1) {
            startGame();
        } else if (timerRunning == 1) {
            timerRunning = 0;
            stopped = false;
            running = true;
        }
    }

    /** Starts level 1 with the row 10 block at 7..10 */
    private void startGame() {
        startFlag = 0;
        midlet.mode = 1;
        midlet.matchCanvas.forceFull = 0;
        if (timer != null) {
            timer.cancel();
        }
        grid = new int[11][11];
        currentRow = 10;
        remaining = 10;
        sizeMode = 0;
        lightRow(grid, 10, 6, 4);
        timeUp = false;
        timeUpTicks = 0;
        stopped = false;
        stoppedTicks = 0;
        countdownMode = 1;
        timeLeft = 40;
        running = true;
        timer = new Timer();
        schedule();
    }

    /** A fresh tick task, which reads the start of the current row */
    private void schedule() {
        task = new GameTickTask2(this);
        timer.schedule(task, 200L, 200L);
    }

    /** Fire stops the block; -7 pauses to the menu */
    protected final void keyPressed(int keyCode) {
        if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
            if (running && !timeUp) {
                stopRow();
            }
        } else if (keyCode == -7) {
            stopped = true;
            running = false;
            pause(midlet);
        }
    }

    /** Judges the stopped row, then starts the next one or ends the level */
    private void stopRow() {
        task.cancel();
        int kept = settle(grid, currentRow);
        if (kept == 0) {
            // The tick ends the game four ticks later, as when the time runs out.
            timeUp = true;
        } else if (currentRow == 0) {
            finished = true;
            running = false;
            midlet.resultScreen.level = 2;
            midlet.resultScreen.startRound();
            midlet.showResult();
        } else {
            step++;
            moves++;
            if (currentRow <= 9) {
                sizeMode = kept;
            }
            currentRow--;
            remaining--;
            startColumn = random.nextInt(7);
            // GameTickTask2 slides 4 cells at sizeMode 0, 3 at sizeMode 4 and sizeMode cells
            // otherwise, one fewer on the last row it gives a width.
            int width = sizeMode == 0 ? 4 : sizeMode == 4 ? 3 : sizeMode;
            if ((sizeMode == 3 && currentRow == 4) || (sizeMode == 2 && currentRow == 1)) {
                width--;
            }
            lightRow(grid, currentRow, startColumn, width);
            midlet.soundManager.play(1, midlet.soundManager.blockMoveSound);
        }
        // The tick goes on after every stop, so a frozen board still counts to onTimeUp.
        schedule();
    }

    /** Game over, called by GameTickTask2 four ticks after timeUp */
    final void onTimeUp() {
        finished = true;
        running = false;
        timer.cancel();
        endGame(midlet, midlet.soundManager.loseSound);
    }

    /**
     * Clears the lit cells of a row that have no lit cell below them; row 10 keeps all of its
     * cells.
     *
     * @return the number of cells kept
     */
    static int settle(int[][] cells, int row) {
        int kept = 0;
        for (int i = 0; i < 11; i++) {
            if (row < 10 && cells[row + 1][i] == 0) {
                cells[row][i] = 0;
            }
            kept = kept + cells[row][i];
        }
        return kept;
    }

    /** Lights cells start + 1 to start + width of a row */
    static void lightRow(int[][] cells, int row, int start, int width) {
        for (int i = start + 1; i <= start + width; i++) {
            cells[row][i] = 1;
        }
    }

    /** Ends a game: the sound plays, and the result is computed, saved and shown */
    static void endGame(MyMidlet midlet, Player sound) {
        midlet.startScreen.gameMode = 0;
        midlet.soundManager.play(1, sound);
        midlet.matchCanvas.computeScore();
        midlet.startScreen.saveResult();
        midlet.showMatch();
    }

    /** Shows the menu with Continue selected */
    static void pause(MyMidlet midlet) {
        midlet.startScreen.gameMode = 1;
        midlet.startScreen.menuIndex = 1;
        midlet.startScreen.screenState = 0;
        midlet.showStart();
    }

    /** @see javax.microedition.lcdui.Canvas#paint(Graphics) */
    protected final void paint(Graphics g) {
        drawBoard(g, grid, "TIME " + timeLeft);
    }

    /** Draws the lit cells, the status line and "Back", leaving the font set */
    static void drawBoard(Graphics g, int[][] cells, String status) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 128, 160);
        g.setColor(210, 0, 117);
        for (int row = 0; row < 11; row++) {
            for (int column = 0; column < 11; column++) {
                if (cells[row][column] == 1) {
                    g.fillRect(4 + column * 11, 16 + row * 11, 10, 10);
                }
            }
        }
        g.setColor(0, 0, 0);
        g.drawRect(3, 15, 121, 121);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(status, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("Back", 126, 160, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /** Forces a screen repaint */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }
}
