/*
 * Drives level 1 through the emulator by way of Phone, with one MIDlet shared by the whole class.
 * Each test starts its own game with Phone.newGame and presses keys on the board directly. Where
 * exact cells matter, the test freezes the block with Phone.hold and may redraw a row itself
 * before the next stop. Assertions then read the board's public fields and which screen the MIDlet
 * shows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Level 1: a new game from the name screen, stops, a miss, and pause with Continue. */
public class GameBoardTest {

    static MyMidlet midlet;

    @BeforeClass
    public static void start() throws InterruptedException {
        midlet = Phone.start();
    }

    @Test
    public void matchStartsAGameWithTheBlockSlidingOnRowTen() throws InterruptedException {
        GameBoard board = Phone.newGame(midlet);
        // startGame lights row 10 with lightRow(grid, 10, 6, 4), which gives cells 7 to 10.
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1}, board.grid[10]);
        assertEquals(1, midlet.mode);
        assertEquals(40, board.timeLeft);
        // Waits up to 5 s for two more ticks, so the block has had time to move off its starting
        // cells.
        int ticks = board.tickCount;
        for (int i = 0; i < 500 && board.tickCount < ticks + 2; i++) {
            Thread.sleep(10);
        }
        // Freezes the row so that the two checks below see the same cells.
        Phone.hold(board);
        assertEquals(4, Phone.lit(board.grid[10]));
        assertEquals(0, board.grid[10][10]);
    }

    @Test
    public void aStopKeepsTheSupportedCellsAndStartsTheRowAbove() throws InterruptedException {
        // Row 10 keeps every cell, because settle never clears the bottom row. sizeMode stays 0
        // because the stop was on row 10, so row 9 gets the default width of 4.
        GameBoard board = Phone.newGame(midlet);
        Phone.hold(board);
        int[] bottom = (int[]) board.grid[10].clone();
        board.keyPressed(-5);
        assertArrayEquals(bottom, board.grid[10]);
        assertEquals(9, board.currentRow);
        assertEquals(0, board.sizeMode);
        assertEquals(4, Phone.lit(board.grid[9]));

        // Row 9's block half on the bottom block: two cells stay, two fall.
        Phone.hold(board);
        // The loop ends because the bottom block has four lit cells.
        int left = 0;
        while (bottom[left] == 0) {
            left++;
        }
        // Puts row 9's four cells two columns from the bottom block, so exactly two overlap.
        // Example: left 7 gives from 5, which lights 5 to 8 over 7 to 10 and keeps 7 and 8.
        int from = left + 5 <= 10 ? left + 2 : left - 2;
        board.grid[9] = new int[11];
        GameBoard.lightRow(board.grid, 9, from - 1, 4);
        board.keyPressed(-5);
        assertEquals(2, Phone.lit(board.grid[9]));
        for (int i = 0; i < 11; i++) {
            assertTrue(board.grid[9][i] <= board.grid[10][i]);
        }
        // Two cells kept on row 9 set sizeMode 2, so row 8 gets width 2; the width shrinks only
        // when sizeMode is 2 on row 1. Two stops make step 2 and remaining 10 − 2 = 8.
        assertEquals(2, board.sizeMode);
        assertEquals(8, board.currentRow);
        assertEquals(8, board.remaining);
        assertEquals(2, board.step);
        assertEquals(2, Phone.lit(board.grid[8]));
    }

    @Test
    public void aMissEndsTheGameWithTheResultSaved() throws InterruptedException {
        GameBoard board = Phone.newGame(midlet);
        Phone.hold(board);
        board.keyPressed(-5);
        Phone.hold(board);
        // A four-cell block can't cover both ends, so column 0 or column 10 of row 10 is dark.
        int gap = board.grid[10][0] == 0 ? 0 : 10;
        board.grid[9] = new int[11];
        board.grid[9][gap] = 1;
        // Nothing is kept, so stopRow sets timeUp. The tick then calls onTimeUp, and shows waits
        // for that.
        board.keyPressed(-5);
        assertTrue(board.timeUp);
        Phone.shows(midlet, midlet.matchCanvas);
        assertFalse(board.running);
        assertEquals(0, midlet.startScreen.gameMode);
        // One row stacked in mode 1: 2%.
        assertEquals(1, midlet.matchCanvas.resultShown);
        assertEquals(2, midlet.matchPercent);
        // Phone.saved looks for the names "a" and "a" that newGame typed.
        assertTrue(Phone.saved(midlet, 2));
    }

    @Test
    public void backPausesToTheMenuAndContinueGoesOn() throws InterruptedException {
        GameBoard board = Phone.newGame(midlet);
        board.keyPressed(-7);
        Phone.shows(midlet, midlet.startScreen);
        assertEquals(1, midlet.startScreen.gameMode);
        assertEquals(1, midlet.startScreen.menuIndex);
        // While stopped, tickCount is expected to stay still for 500 ms.
        int ticks = board.tickCount;
        Thread.sleep(500);
        assertEquals(ticks, board.tickCount);

        // Fire on Continue (menuIndex 1) must show the board again with its tick counting.
        midlet.startScreen.keyPressed(-5);
        Phone.shows(midlet, board);
        Thread.sleep(500);
        assertTrue(board.running);
        assertFalse(board.stopped);
        assertTrue(board.tickCount > ticks);
    }
}
