/*
 * Reaches levels 2 to 5 as a player does, by topping a fresh level-1 game in levelTwo. The test
 * then drives the ResultScreen with key presses and checks its fields, its painted text and the
 * result saved at the end. levelTwo and topRow freeze the board with Phone.hold and put a
 * supported cell on row 0, so a single fire press tops the level without stacking ten rows. All
 * tests share one MIDlet started for the class.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Levels 2 to 5: reached by topping level 1, stops, the countdown, the last level, pause. */
public class ResultScreenTest {

    static MyMidlet midlet;

    @BeforeClass
    public static void start() throws InterruptedException {
        midlet = Phone.start();
    }

    /** A new game whose level-1 board is topped: a cell kept on row 0 */
    private static ResultScreen levelTwo() throws InterruptedException {
        GameBoard board = Phone.newGame(midlet);
        Phone.hold(board);
        // With currentRow 0 and cells at column 5 on rows 0 and 1, settle keeps one cell. stopRow
        // then sets level 2, starts the round and shows the screen.
        board.currentRow = 0;
        board.grid[1][5] = 1;
        board.grid[0][5] = 1;
        board.keyPressed(-5);
        assertTrue(board.finished);
        assertFalse(board.running);
        return midlet.resultScreen;
    }

    /** Row 0 of the screen holds a cell over a cell of row 1 */
    private static void topRow(ResultScreen screen) {
        Phone.hold(screen);
        screen.currentRow = 0;
        screen.cells[1][5] = 1;
        screen.cells[0][5] = 1;
    }

    @Test
    public void toppingLevelOneStartsLevelTwo() throws InterruptedException {
        ResultScreen screen = levelTwo();
        int[] bottom = new int[11];
        // startRound lights baseRow + 1 to baseRow + 3 of row 10. baseRow comes from nextInt(7),
        // so the cells lie within columns 1 to 9.
        bottom[screen.baseRow + 1] = 1;
        bottom[screen.baseRow + 2] = 1;
        bottom[screen.baseRow + 3] = 1;
        assertArrayEquals(bottom, screen.cells[10]);
        assertEquals(2, midlet.mode);
        assertEquals(2, screen.level);
        assertEquals(40, screen.timeLeft);
        Phone.shows(midlet, screen);
    }

    @Test
    public void aStopNarrowsTheBlockToTheCellsKept() throws InterruptedException {
        ResultScreen screen = levelTwo();
        Phone.hold(screen);
        // Read before the stop, because stopRow draws a new baseRow.
        int left = screen.baseRow + 1;
        screen.keyPressed(-5);
        // A stop on row 10 keeps state 0, so row 9 gets the default width of 3.
        assertEquals(9, screen.currentRow);
        assertEquals(0, screen.state);
        assertEquals(3, Phone.lit(screen.cells[9]));

        // Row 9's block one cell off the bottom block: two cells stay.
        Phone.hold(screen);
        // Moves row 9's three cells one column off the bottom block, so two overlap. Example: left
        // 8 gives from 7, which lights 7 to 9 over 8 to 10.
        int from = left + 3 <= 10 ? left + 1 : left - 1;
        screen.cells[9] = new int[11];
        GameBoard.lightRow(screen.cells, 9, from - 1, 3);
        screen.keyPressed(-5);
        assertEquals(2, Phone.lit(screen.cells[9]));
        for (int i = 0; i < 11; i++) {
            assertTrue(screen.cells[9][i] <= screen.cells[10][i]);
        }
        // Two cells kept set state 2, so row 8 gets width 2; the width shrinks only when state is
        // 2 on row 4. remaining drops from 10 to 8 over the two stops.
        assertEquals(2, screen.state);
        assertEquals(8, screen.currentRow);
        assertEquals(8, screen.remaining);
        assertEquals(2, Phone.lit(screen.cells[8]));
    }

    @Test
    public void theCountdownEndingShowsAndSavesTheResult() throws InterruptedException {
        ResultScreen screen = levelTwo();
        Phone.hold(screen);
        // The stop stacks row 10 and schedules a fresh tick task on the held timer. From timeLeft
        // 1 that task is expected to run the countdown out and call finishRound.
        screen.timeLeft = 1;
        screen.keyPressed(-5);
        Phone.shows(midlet, midlet.matchCanvas);
        assertFalse(screen.running);
        // finishRound clears running and timerRunning before the result is shown.
        assertEquals(0, screen.timerRunning);
        // Level 2 with one row stacked: 20 + 2.
        assertEquals(22, midlet.matchPercent);
        assertTrue(Phone.saved(midlet, 22));
    }

    @Test
    public void toppingALevelStartsTheNextAndToppingLevelFiveGivesAHundred() throws InterruptedException {
        ResultScreen screen = levelTwo();
        topRow(screen);
        // Topping level 2 raises the level, starts the banner and restarts on row 10 with three
        // cells.
        screen.keyPressed(-5);
        assertEquals(3, screen.level);
        assertEquals(1, screen.bonusFlag);
        assertEquals(10, screen.currentRow);
        assertEquals(3, Phone.lit(screen.cells[10]));
        Phone.Text text = new Phone.Text();
        screen.paint(text);
        // The status line reads "LEVEL 3  TIME n", so a line of only "LEVEL 3" can come only from
        // the banner.
        assertTrue(text.toString().contains("\nLEVEL 3\n"));

        topRow(screen);
        // Set after topRow, so this stop takes the last-level branch: forceFull becomes 1,
        // finished is set, and computeScore gives 100.
        screen.level = 5;
        screen.keyPressed(-5);
        assertEquals(1, midlet.matchCanvas.forceFull);
        assertTrue(screen.finished);
        Phone.shows(midlet, midlet.matchCanvas);
        assertEquals(100, midlet.matchPercent);
    }

    @Test
    public void backPausesTheCountdownAndContinueGoesOn() throws InterruptedException {
        ResultScreen screen = levelTwo();
        Phone.shows(midlet, screen);
        // Back sets paused and clears timerRunning.
        screen.keyPressed(-7);
        Phone.shows(midlet, midlet.startScreen);
        assertEquals(1, midlet.startScreen.gameMode);
        assertEquals(1, midlet.startScreen.menuIndex);
        int timeLeft = screen.timeLeft;
        // Level 2 ticks every 150 ms, about 8 ticks in 1.2 s, and one unit of timeLeft lasts 0.9
        // s. So an unpaused countdown would drop at least one unit, while here only pauseTicks may
        // grow.
        Thread.sleep(1200);
        assertEquals(timeLeft, screen.timeLeft);
        assertTrue(screen.pauseTicks > 0);

        // Continue shows the screen again, and the countdown must move on.
        midlet.startScreen.keyPressed(-5);
        Phone.shows(midlet, screen);
        Thread.sleep(1200);
        assertTrue(screen.running);
        assertFalse(screen.paused);
        assertTrue(screen.timeLeft < timeLeft);
    }
}
