/*
 * Advances one game tick for the result screen each time a java.util.Timer runs it, but acts only
 * while the midlet's mode is 2. Each run counts the tick and lowers the round's time left at a
 * rate set by the level. It counts bonus, pause and finish ticks and records where the first two
 * rows hold a set cell. It then slides a block of one, two or three set cells along the current
 * row of game.cells and asks the screen to repaint. The three slide methods write straight into
 * the screen's cell grid and share one direction field; the state and current row pick which of
 * them runs.
 */
import java.util.TimerTask;

final class GameTickTask extends TimerTask {

    MyMidlet midlet;
    ResultScreen game;
    /**
     * Back-slide pair for the three-cell block: the column to set next and the column to clear
     * next, three apart; it is reset to 7 and 10 at the right edge.
     */
    public int rowLeft1;
    public int rowRight1;
    /**
     * Forward-slide pair for the three-cell block, starting at 0 and 3 so that a step sets column
     * 3 and clears column 0.
     */
    public int fillLeftA = 0;
    public int fillRightA = 3;
    /**
     * Back-slide pair for the two-cell block, two columns apart.
     */
    public int rowLeft2;
    public int rowRight2;
    public int fillLeftB = 0;
    public int fillRightB = 2;
    /**
     * Back-slide pair for the one-cell block, one column apart.
     */
    public int rowLeft3;
    public int rowRight3;
    public int fillLeftC = 0;
    public int fillRightC = 1;
    /**
     * Shared by all three slide methods; holds directionBack (0) or directionForward (1).
     */
    int direction;
    int directionBack = 0;
    int directionForward = 1;
    /**
     * Bumped once per tick before any slide runs; the slide methods set tickA to tickC back at the
     * right edge.
     */
    int tickA = 1;
    int tickB = 1;
    int tickC = 0;
    int tickD = 1;
    /**
     * Set only by slideOneCell: 0 after a leftward step, 1 after a rightward one.
     */
    public int lastMove;
    public int tickCount = 1;
    /**
     * Width of the block moved most recently: 3, 2 or 1.
     */
    public int phase;

    /**
     * Starts each back-slide pair at the screen's baseRow, with the clear index offset by that
     * block's width.
     */
    public GameTickTask(ResultScreen game) {
        this.game = game;
        midlet = game.midlet;
        rowLeft1 = game.baseRow;
        rowRight1 = game.baseRow + 3;
        rowLeft2 = game.baseRow;
        rowRight2 = game.baseRow + 2;
        rowLeft3 = game.baseRow;
        rowRight3 = game.baseRow + 1;
    }

    public void run() {
        // In any other mode nothing happens on this tick, not even the repaint.
        if (game.midlet.mode == 2) {
            game.elapsed++;
            if (game.timerRunning == 1) {
                tickCount++;
                // Levels 2 to 5 lose one unit of time every 6, 9, 12 or 18 ticks; at level 3, for
                // example, tickCount 9, 18 and 27 each take one off, and any other level never
                // counts down.
                if (game.level == 2) {
                    if (tickCount % 6 == 0) {
                        game.timeLeft--;
                    }
                } else if (game.level == 3) {
                    if (tickCount % 9 == 0) {
                        game.timeLeft--;
                    }
                } else if (game.level == 4) {
                    if (tickCount % 12 == 0) {
                        game.timeLeft--;
                    }
                } else if (game.level == 5) {
                    if (tickCount % 18 == 0) {
                        game.timeLeft--;
                    }
                }
                // Reaching zero copies the final score into slot 2 of the start screen's
                // rankValues and marks the round finished.
                if (game.timeLeft == 0) {
                    midlet.startScreen.rankValues[2] = game.finalScore;
                    game.finished = true;
                }
            }
            tickA++;
            tickB++;
            tickC++;
            tickD++;
            if (game.bonusFlag == 1) {
                game.bonusTicks++;
            }
            if (game.paused) {
                game.pauseTicks++;
            }
            if (game.finished) {
                game.finishTicks++;
                // finishRound runs when finishTicks reaches exactly 4, counting this tick.
                if (game.finishTicks == 4) {
                    game.finishRound();
                }
            }
            // While on row 0, records in row0Pos and row1Pos the highest column holding 1 in rows
            // 0 and 1; a row with no set cell keeps its old value.
            if (game.currentRow == 0) {
                for (int i = 0; i < 11; i++) {
                    if (game.cells[0][i] == 1) {
                        game.row0Pos = i;
                    }
                }
            }
            if (game.currentRow == 0) {
                for (int i = 0; i < 11; i++) {
                    if (game.cells[1][i] == 1) {
                        game.row1Pos = i;
                    }
                }
            }

            // Slides only while the round is running. Each state's row tests are disjoint, so at
            // most one slide method runs per tick; for example, state 2 moves the two-cell block
            // on rows 5 to 8 and the one-cell block on row 4.
            if (!game.finished && !game.paused) {
                if (game.state == 0) {
                    if (game.currentRow == 10 || game.currentRow == 9) {
                        slideThreeCells();
                    }
                }
                if (game.state == 3) {
                    if (game.currentRow == 8) {
                        slideThreeCells();
                    }
                    if (game.currentRow == 7) {
                        slideTwoCells();
                    }
                }
                if (game.state == 2) {
                    if (game.currentRow == 8 || game.currentRow == 7 || game.currentRow == 6 || game.currentRow == 5) {
                        slideTwoCells();
                    }
                    if (game.currentRow == 4) {
                        slideOneCell();
                    }
                }
                if (game.state == 1) {
                    if (game.currentRow == 8 || game.currentRow == 7 || game.currentRow == 6 || game.currentRow == 5 || game.currentRow == 4 || game.currentRow == 3 || game.currentRow == 2 || game.currentRow == 1 || game.currentRow == 0) {
                        slideOneCell();
                    }
                }
            }
            game.repaintBoard();
        }
    }

    /**
     * Moves a three-cell block one column per call within the 11 columns. A back step sets column
     * rowLeft1 and clears rowRight1, then steps both left, so with the pair at 7 and 10 the block
     * in 8 to 10 becomes 7 to 9. A set column 0 at the start of a call switches to forward with
     * the pair 0 and 3, turning block 0 to 2 into 1 to 3. A set column 10 after the move resets
     * the back pair so the next call heads left.
     */
    private void slideThreeCells() {
        phase = 3;
        if (game.cells[game.currentRow][0] == 1) {
            fillLeftA = 0;
            fillRightA = 3;
            direction = directionForward;
        }
        if (tickA == 1) {
            direction = directionBack;
        }
        if (direction == directionBack) {
            game.cells[game.currentRow][rowLeft1--] = 1;
            game.cells[game.currentRow][rowRight1--] = 0;
        }
        if (direction == directionForward) {
            game.cells[game.currentRow][fillRightA++] = 1;
            game.cells[game.currentRow][fillLeftA++] = 0;
        }
        if (game.cells[game.currentRow][10] == 1) {
            tickA = 1;
            rowLeft1 = 7;
            rowRight1 = 10;
            direction = directionBack;
        }
    }

    /**
     * Same bouncing scheme for a single cell, with the pair 0 and 1 going forward and 9 and 10
     * going back; it also records the step's direction in lastMove.
     */
    private void slideOneCell() {
        phase = 1;
        if (game.cells[game.currentRow][0] == 1) {
            fillLeftC = 0;
            fillRightC = 1;
            direction = directionForward;
        }
        if (tickC == 0) {
            direction = directionBack;
        }
        if (direction == directionBack) {
            lastMove = 0;
            game.cells[game.currentRow][rowLeft3--] = 1;
            game.cells[game.currentRow][rowRight3--] = 0;
        }
        if (direction == directionForward) {
            lastMove = 1;
            game.cells[game.currentRow][fillRightC++] = 1;
            game.cells[game.currentRow][fillLeftC++] = 0;
        }
        if (game.cells[game.currentRow][10] == 1) {
            tickC = 0;
            rowLeft3 = 9;
            rowRight3 = 10;
            direction = directionBack;
        }
    }

    /**
     * Two-cell version with the forward pair 0 and 2 and the back pair 8 and 10, so at the right
     * edge the block in columns 9 and 10 next moves to 8 and 9.
     */
    private void slideTwoCells() {
        phase = 2;
        if (game.cells[game.currentRow][0] == 1) {
            fillLeftB = 0;
            fillRightB = 2;
            direction = directionForward;
        }
        if (tickB == 1) {
            direction = directionBack;
        }
        if (direction == directionBack) {
            game.cells[game.currentRow][rowLeft2--] = 1;
            game.cells[game.currentRow][rowRight2--] = 0;
        }
        if (direction == directionForward) {
            game.cells[game.currentRow][fillRightB++] = 1;
            game.cells[game.currentRow][fillLeftB++] = 0;
        }
        if (game.cells[game.currentRow][10] == 1) {
            tickB = 1;
            rowLeft2 = 8;
            rowRight2 = 10;
            direction = directionBack;
        }
    }
}
