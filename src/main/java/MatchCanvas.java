import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MatchCanvas - name entry and result display screen.
 */
public final class MatchCanvas extends Canvas {

    /** First player's name input field */
    public NameInputField player1Field;
    /** Second player's name input field */
    public NameInputField player2Field;
    /** Copy of first player's name (uppercase) for display */
    public String player1Text = "";
    /** Copy of second player's name (uppercase) for display */
    public String player2Text = "";
    /** Score display string */
    public String scoreText = "";
    /** Score string builder */
    public StringBuffer scoreBuffer;
    /** Length of first player's name */
    public int player1Length;
    /** Length of second player's name */
    public int player2Length;
    /** Calculated match score */
    public int matchScore;
    /** 1 when result screen is shown */
    public int resultShown = 0;
    /** 1 to show score text */
    public int showScoreText = 0;

    /** Currently selected item index (0=P1, 1=P2, 2=Match) */
    private int selectedItem = 0;

    /** Reference to parent MIDlet */
    MyMidlet midlet;

    /** Layout table for menu items */
    private int[][] layoutTable;
    /** The menu view is only drawn while this is 0 */
    private int suspended = 0;
    /** 1 to show empty name warning */
    private int showWarning = 0;
    /** Game mode (from MIDlet) */
    private int mode;
    /** Match base offset for scoring */
    public int baseX;
    /** Parity bit for scoring */
    public int parity;
    /** Row count for scoring calculation */
    public int rowCount;
    /** Match percentage (internal) */
    public int matchPercent;

    /** Current bar fill height (pixels) */
    public int barFill;
    /** Current bar Y position */
    public int barY;
    /** Set to 1 to force 100% result */
    public int forceFull;
    /** Animation target value */
    public int threshold;
    /** Width used to center the result text */
    private int textWidth;

    /** Background image for main menu */
    Image backgroundImage;
    /** Warning overlay image */
    Image warningImage;
    /** Heart image for result display */
    Image heartImage;
    /** Animation timer */
    Timer timer;

    /**
     * Constructs the match canvas.
     *
     * @param midlet parent MIDlet reference
     */
    public MatchCanvas(MyMidlet midlet) {
        // Each row holds x, y, width and height for one item: row 0 is the first name field, row 1
        // the second, row 2 the Match button.
        layoutTable = new int[3][4];
        barFill = 0;
        barY = 118;
        forceFull = 0;
        threshold = 0;
        textWidth = 128;
        this.midlet = midlet;
        scoreBuffer = new StringBuffer();
        this.setFullScreenMode(true);

        layoutTable[0][0] = 19;
        layoutTable[0][1] = 87;
        layoutTable[0][2] = 79;
        layoutTable[0][3] = 13;

        layoutTable[1][0] = 19;
        layoutTable[1][1] = 115;
        layoutTable[1][2] = 79;
        layoutTable[1][3] = 13;

        layoutTable[2][0] = 69;
        layoutTable[2][1] = 175;
        layoutTable[2][2] = 31;
        layoutTable[2][3] = 29;

        // The first field sits one pixel above its table row.
        player1Field = new NameInputField("", layoutTable[0][0], layoutTable[0][1] - 1, layoutTable[0][2], layoutTable[0][3]);
        player2Field = new NameInputField("", layoutTable[1][0], layoutTable[1][1], layoutTable[1][2], layoutTable[1][3]);

        // All three images load in one try block, so a failure leaves that image and the ones
        // after it null, and the error is only printed.
        try
        {
            backgroundImage = Image.createImage("/main.png");
            warningImage = Image.createImage("/warning.png");
            heartImage = Image.createImage("/empty_heart_2.png");
        }
        catch(Exception e)
        {
            System.out.println("fidgjsdkgndfmkvndfg" + e);
        }
        // The animation timer runs from construction; a later startTimer call is a no-op until
        // stopTimer has cleared it.
        startTimer();
    }

    /** Resets fields and animation for a new calculation */
    public final void reset() {
        // New fields discard any typed text and sit 3 px right and 4 or 7 px lower than their
        // table rows, unlike the constructor's placement.
        player1Field = new NameInputField("", layoutTable[0][0] + 3, layoutTable[0][1] + 4, layoutTable[0][2], layoutTable[0][3]);
        player2Field = new NameInputField("", layoutTable[1][0] + 3, layoutTable[1][1] + 7, layoutTable[1][2], layoutTable[1][3]);
        selectedItem = 0;
        barFill = 0;
        barY = 118;
    }

    /** Starts the result animation timer */
    final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ProgressTask(this), 0L, 50L);
        }
    }

    /** Stops the result animation timer and shows the score */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The score text appears once the bar stops, and refresh paints it straight away.
        showScoreText = 1;
        refresh();
    }

    /** @see javax.microedition.lcdui.Canvas#paint(Graphics) */
    protected final void paint(Graphics g) {
        // The name entry view is drawn only while no result is shown.
        if (suspended == 0 && resultShown == 0) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());

            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            player1Field.draw(g);
            player2Field.draw(g);
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0);
            // Selection outlines use fixed coordinates rather than the layout table.
            if (selectedItem == 0) {
                g.drawRect(24, 91, 79, 15);
            }
            if (selectedItem == 1) {
                g.drawRect(24, 122, 79, 15);
            }
            if (selectedItem == 2) {
                g.drawRect(32, 140, 62, 15);
            }
        }
        if (resultShown == 1) {
            // The score is recomputed on every result paint, so a change to mode, level or
            // remaining shows on the next frame.
            computeScore();
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 176, 208);
            g.setColor(0, 0, 0);
            g.setColor(255, 0, 0);
            // barY falls by one as barFill grows by one, so the bottom edge stays at 118 and the
            // bar grows upward: after 30 ticks it spans 88 to 118.
            g.fillRect(10, barY, 130, barFill);
            g.drawImage(heartImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (showScoreText == 1) {
                g.setColor(0, 0, 0);
                g.drawString(scoreText, 60, 70, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Message bands: up to 20, 21 to 40, 41 to 60, 61 to 80, above 80.
            if (matchPercent <= 20) {
                g.drawString("Hard luck.", textWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
            }
            if (matchPercent > 20 && matchPercent <= 40) {
                g.drawString("You need more spirit.", textWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
            }
            if (matchPercent > 40 && matchPercent <= 60) {
                g.drawString("It's a good match.", textWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
            }
            if (matchPercent > 60 && matchPercent <= 80) {
                g.drawString("It's a nice match..", textWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
            }
            if (matchPercent > 80) {
                g.drawString("It's a perfect match.", textWidth / 2, 125, Graphics.HCENTER | Graphics.TOP);
            }
        }

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Back", 126, 160, Graphics.BOTTOM | Graphics.RIGHT);

        if (showWarning == 1) {
            drawWarning(g);
        }

        // collectNames clears this text, so after Match is chosen nothing is drawn here.
        g.drawString(player1Text, 25, 50, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Handles key press input.
     * <p>
     * Key mapping:
     * - -1: Previous item
     * - -2: Next item
     * - -5: Fire/Select
     * - -7: Back
     * Other keys are passed to the selected name field.
     * </p>
     *
     * @param keyCode the key code
     */
    public final void keyPressed(int keyCode) {

        // Any key pressed while the score is showing returns to the name entry view.
        if (showScoreText == 1) {
            resultShown = 0;
        }
        showScoreText = 0;
        // Down and up wrap the selection over the three items, 0 to 2, and hide the warning.
        if (keyCode == -2) {
            selectedItem++;
            if (selectedItem >= 3) {
                selectedItem = 0;
            }
            showWarning = 0;
        } else if (keyCode == -1) {
            selectedItem--;
            if (selectedItem < 0) {
                selectedItem = 2;
            }
            showWarning = 0;
        } else if (keyCode == -5) {
            if (selectedItem == 2) {
                collectNames();
                // Both names must be non-empty; the game board's start fields are reset before it
                // is shown.
                if (player1Length > 0 && player2Length > 0) {
                    midlet.gameBoard.startFlag = 1;
                    midlet.gameBoard.step = 0;
                    midlet.gameBoard.finished = false;
                    midlet.showGameBoard();
                } else if (player1Length == 0 || player2Length == 0) {
                    showWarning = 1;
                }
            }
        } else if (keyCode == -7) {
            midlet.startScreen.menuIndex = 2;
            midlet.startScreen.screenState = 0;
            showWarning = 0;
            midlet.showStart();
        }
        // The key also reaches whichever field is selected after navigation, so a field can get
        // the same press that selected it; fields act only on digits and -8.
        if (selectedItem == 0) {
            player1Field.handleKey(keyCode);
            return;
        }
        if (selectedItem == 1) {
            player2Field.handleKey(keyCode);
        }
    }

    /**
     * Draws the "Names Are Must" warning popup.
     *
     * @param g graphics context
     */
    private void drawWarning(Graphics g) {
        g.setColor(210, 0, 117);
        g.drawRect(0, 110, 127, 41);
        g.setColor(255, 255, 255);
        g.fillRect(1, 111, 128, 40);

        final int boxX = 2;
        final int boxY = 115;

        g.drawImage(warningImage, boxX, boxY, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(" Names Are Must", 22, 120, Graphics.TOP | Graphics.LEFT);
    }

    /** Calculates the match percentage based on mode and override flag */
    public final void computeScore() {
        // Calling this switches paint to the result view.
        resultShown = 1;
        mode = midlet.mode;
        // Example, mode 1 with remaining 3: 7 used, parity 1, rowCount 3, so 3 * 3 + 2 = 11
        // percent. Mode 0 keeps the previous value.
        if (mode == 1) {
            baseX = 0;
            parity = (10 - midlet.gameBoard.remaining) % 2;
            rowCount = (10 - midlet.gameBoard.remaining) / 2;
            if (parity == 1) {
                matchPercent = baseX + rowCount * 3 + 2;
            } else if (parity == 0) {
                matchPercent = baseX + rowCount * 3;
            }
        } else if (mode >= 2) {
            // Each level above 1 adds 20: level 3 with remaining 4 gives 40 + 3 * 3 = 49. The
            // full-score override applies only in this branch.
            baseX = (midlet.resultScreen.level - 1) * 20;
            parity = (10 - midlet.resultScreen.remaining) % 2;
            rowCount = (10 - midlet.resultScreen.remaining) / 2;
            if (parity == 1) {
                matchPercent = baseX + rowCount * 3 + 2;
            } else if (parity == 0) {
                matchPercent = baseX + rowCount * 3;
            }
            if (forceFull == 1) {
                matchPercent = 100;
            }
        }

        // The bar stops at three quarters of the percentage, in pixels, with integer division: 49
        // gives 49 - 12 = 37.
        threshold = matchPercent - (matchPercent * 25) / 100;
        scoreBuffer.delete(0, scoreBuffer.length());
        scoreBuffer.append(matchPercent);
        midlet.matchPercent = matchPercent;
        scoreText = scoreBuffer.toString();
        scoreText = scoreText.concat("%");
    }

    /** Collects names from input fields into midlet */
    private void collectNames() {
        player1Text = player1Field.getText();
        // Lengths are taken before uppercasing and decide whether Match may proceed.
        player1Length = player1Text.length();
        player2Text = player2Field.getText();
        player2Length = player2Text.length();
        midlet.player1Name = player1Text;
        midlet.player2Name = player2Text;

        player1Text = player1Text.toUpperCase();
        player2Text = player2Text.toUpperCase();
        // This uses matchPercent from the last computeScore, which rebuilds the text when the
        // result is next painted.
        matchScore = matchPercent;
        scoreBuffer.delete(0, scoreBuffer.length());
        scoreBuffer.append(matchScore);
        scoreText = scoreBuffer.toString();
        scoreText = scoreText.concat("%");
        player1Text = "";
        player2Text = "";
    }

    /** Forces a screen repaint */
    public final void refresh() {
        // serviceRepaints blocks until paint has run, also when called from the timer thread.
        repaint();
        serviceRepaints();
    }

}
