/*
 * Draws the game's main menu and its sub-screens on a full-screen canvas and turns key presses
 * into menu moves, screen changes, sound settings and calls back to the midlet. screenState picks
 * what paint draws (0 title, 1 about, 2 scores, 3 options, 4 sound prompt, 5 press-key prompt),
 * and menuIndex picks which of the seven menu images the title shows. keyPressed changes these
 * fields and ends with refresh, so paint runs at once. paint also carries out a request to show
 * the match, left in pendingAction by the sound prompt keys. The five-entry name and score arrays
 * hold the table that the scores screen draws after asking a fresh ScoreStore to load.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuCanvas extends Canvas {

MyMidlet midlet;

/**
 * Indexed by menuIndex; drawTitleScreen draws index 0 higher than the rest.
 */
private Image[] menuImages = new Image[7];
private Image backgroundImage;
private Image logoImage;

/**
 * Stepped by 20 pixels by the keys handled in keyPressed, wrapping at fixed values.
 */
public int menuCursorX = 20;
public int menuCursorY = 20;

public int scoreCursorX = 20;
public int scoreCursorY = 40;

/**
 * Highlight bar on the options screen. Its y is either 67 (SOUND row) or 87 (BACK row), and
 * keyPressed uses that y to tell which row is selected.
 */
public int soundBoxX = 0;
public int soundBoxY = 67;
public int soundBoxWidth = 175;
public int soundBoxHeight = 15;

/**
 * When 0 the menu skips index 1 and cycles through 0 and 2 to 6; when 1 it cycles through 1 to 6.
 */
public int gameMode = 0;
public int screenState = 0;
/**
 * 0 shows ON and turns sound on when painted; 1 shows OFF and turns it off.
 */
int soundOption = 0;
public int menuIndex = 0;
/**
 * Slot 2 receives the final score from GameTickTask when the time runs out.
 */
public int[] rankValues = new int[5];

public String[] boyNames = new String[5];
public String[] girlNames = new String[5];

public int[] scores = new int[5];
/**
 * Set to 1 by the sound prompt keys; the next paint clears it and calls midlet.showMatch.
 */
public int pendingAction = 0;
/**
 * 0 draws the loaded table; 1 draws placeholder rows right after a reset.
 */
private int scoreMode = 0;
private int resetFlag = 0;
/**
 * Set when the canvas is hidden on the sound prompt with Play selected; showNotify consumes it.
 */
private int resumeFlag = 0;
/**
 * Fixed layout width used for centring on the about screen.
 */
private int screenWidth = 128;

public MenuCanvas(MyMidlet midlet) {
    this.midlet = midlet;
    setFullScreenMode(true);
    // One try covers all the image loads, so a failure is logged and every image after the failing
    // one stays null.
    try {
        backgroundImage = Image.createImage("/Goverbg.png");
        logoImage = Image.createImage("/logo.png");
        menuImages[0] = Image.createImage("/title.png");
        menuImages[1] = Image.createImage("/continue.png");
        menuImages[2] = Image.createImage("/Play.png");
        menuImages[3] = Image.createImage("/Option.png");
        menuImages[4] = Image.createImage("/high_score.png");
        menuImages[5] = Image.createImage("/About.png");
        menuImages[6] = Image.createImage("/Exit.png");
    } catch (Exception e) {
        System.out.println("Problem in Image loding in main canvas " + e);
    }
    // Placeholder names shown until scores are loaded.
    boyNames[0] = "***";
    boyNames[1] = "***";
    boyNames[2] = "***";
    boyNames[3] = "***";
    boyNames[4] = "***";

    girlNames[0] = "***";
    girlNames[1] = "***";
    girlNames[2] = "***";
    girlNames[3] = "***";
    girlNames[4] = "***";

    // Reloads the sound players, so midlet.soundManager must already exist when this canvas is
    // built.
    midlet.soundManager.loadSounds();
}

/**
 * Blanks the in-memory table only; resetScoreboard pairs this with resetting the store.
 */
private void clearScores() {
    int idx = 0;

    for (idx = 0; idx < 5; idx++) {
        boyNames[idx] = "***";
        girlNames[idx] = "***";
        scores[idx] = 0;
    }
}

private void drawTitleScreen(Graphics g) {
    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    // The title image at index 0 sits at y 20; the other menu images sit at y 30.
    if (menuIndex == 0) {
        g.drawImage(menuImages[menuIndex], 15, 20, Graphics.TOP | Graphics.LEFT);
    } else {
        g.drawImage(menuImages[menuIndex], 15, 30, Graphics.TOP | Graphics.LEFT);
    }
}

/**
 * Fills a fixed 128 by 160 area, then centres the logo and text on screenWidth. The -7 key takes
 * this screen back to the title.
 */
private void drawAboutScreen(Graphics g) {
    g.setColor(134, 159, 192);
    g.drawRect(0, 0, 128, 160);
    g.fillRect(0, 0, 128, 160);
    g.setColor(210, 0, 117);
    g.drawImage(logoImage, screenWidth / 2, 30, Graphics.HCENTER | Graphics.TOP);
    g.setColor(0, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("www.gamestudio.example", screenWidth / 2, 55, Graphics.HCENTER | Graphics.TOP);
    g.drawString("Symbian| Java Games ", screenWidth / 2, 85, Graphics.HCENTER | Graphics.TOP);
    g.drawString("BREW | Win CE | Palm os ", screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
    g.drawString("info@gamestudio.example ", screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
    g.drawString("Copyright 2007 ", screenWidth / 2, 130, Graphics.HCENTER | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("Back", 126, 160, Graphics.BOTTOM | Graphics.RIGHT);
}

/**
 * Painting this screen also applies soundOption to soundManager.soundEnabled, so a toggle made in
 * keyPressed takes effect on the refresh that follows it.
 */
private void drawOptionsScreen(Graphics g) {
    g.setColor(134, 159, 192);
    g.drawRect(0, 0, 128, 160);
    g.fillRect(0, 0, 128, 160);
    g.setColor(0, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.setColor(210, 0, 117);
    // The bar spans soundBoxY to soundBoxY + 15: at 67 it covers the SOUND text ending at y 80,
    // and at 87 the BACK text ending at y 100.
    g.drawRect(soundBoxX, soundBoxY, soundBoxWidth, soundBoxHeight);
    g.fillRect(soundBoxX, soundBoxY, soundBoxWidth, soundBoxHeight);
    g.setColor(255, 255, 255);
    g.drawString("SOUND", 30, 80, Graphics.BOTTOM | Graphics.LEFT);
    if (soundOption == 0) {
        midlet.soundManager.soundEnabled = 1;
        g.drawString("  :  ON", 80, 80, Graphics.BOTTOM | Graphics.LEFT);
    }
    if (soundOption == 1) {
        g.drawString("  :  OFF", 80, 80, Graphics.BOTTOM | Graphics.LEFT);
        midlet.soundManager.soundEnabled = 0;
    }
    g.drawString("BACK", 30, 100, Graphics.BOTTOM | Graphics.LEFT);
}

/**
 * serviceRepaints waits until the queued paint has run, so state changes are drawn, and any
 * pendingAction acted on, before the caller goes on.
 */
private void refresh() {
    repaint();
    serviceRepaints();
}

/**
 * Stores the midlet's match percentage under the two player names and also prints the value to the
 * console.
 */
final void saveResult() {
    saveScore(midlet.matchPercent, midlet.player1Name, midlet.player2Name);
    System.out.println(midlet.matchPercent);
}

private void saveScore(int score, String boyName, String girlName) {
    // A new ScoreStore is made for each save and handed this canvas.
    ScoreStore scoreStore = new ScoreStore(this);
    scoreStore.save(score, boyName, girlName);
}

private void drawScoresScreen(Graphics g) {
    // The table is loaded again through a fresh ScoreStore on every paint of this screen, then
    // five rows are drawn under the header.
    ScoreStore scoreStore = new ScoreStore(this);
    scoreStore.loadScores();
    // Rows are 15 pixels apart: 40, 55, 70, 85, 100.
    int rowY = 40;
    int i = 0;

    g.setColor(134, 159, 192);
    g.drawRect(0, 0, getWidth(), getHeight());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0, 0, 128);
    g.drawRect(8, 18, getWidth() - 17, getHeight() - 37);
    g.setColor(210, 0, 117);
    g.fillRect(10, 20, getWidth() - 20, getHeight() - 40);
    g.setColor(0, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("Boy ", 12, 20, Graphics.TOP | Graphics.LEFT);
    g.drawString("Girl ", 52, 20, Graphics.TOP | Graphics.LEFT);
    g.drawString("Score ", 87, 20, Graphics.TOP | Graphics.LEFT);
    g.drawString("Back", 126, 160, Graphics.BOTTOM | Graphics.RIGHT);
    g.drawString("Reset", 2, 160, Graphics.BOTTOM | Graphics.LEFT);

    for (i = 0; i < 5; i++) {
        if (scoreMode == 0) {
            String boyText = "";
            // Names of 15 or more characters are cut to their first 12 plus an ellipsis, so a
            // 16-character name shows as 15 characters, while a 14-character name is drawn whole.
            if (boyNames[i].length() >= 15) {
                boyText = boyNames[i].substring(0, 12).concat("...");
            } else {
                boyText = boyNames[i];
            }
            String girlText = "";
            if (girlNames[i].length() >= 15) {
                girlText = girlNames[i].substring(0, 12).concat("...");
            } else {
                girlText = girlNames[i];
            }
            g.drawString(boyText, 12, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString(girlText, 52, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString(" " + scores[i], 87, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString("%", 105, rowY, Graphics.TOP | Graphics.LEFT);
        } else if (scoreMode == 1) {
            g.drawString("***", 12, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString("***", 52, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString("0", 91, rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString("%", 105, rowY, Graphics.TOP | Graphics.LEFT);
        }
        rowY += 15;
    }

}

/**
 * Remembers that the canvas was hidden while the sound prompt was up with Play selected.
 */
public final void hideNotify() {
    if (menuIndex == 2) {
        if (screenState == 4) {
            resumeFlag = 1;
        }
    }
}

/**
 * On return, puts the menu back on Play if hideNotify set the flag.
 */
public final void showNotify() {
    if (resumeFlag == 1) {
        menuIndex = 2;
        resumeFlag = 0;
    }
}

/**
 * Draws the sound prompt as a band over the bottom 40 pixels, with ON on the left and OFF on the
 * right; keyPressed maps -6 to on and -7 to off.
 */
private static void drawSoundScreen(Graphics g) {
    g.setColor(134, 159, 192);
    g.drawRect(0, 120, 128, 40);
    g.fillRect(0, 120, 128, 40);
    g.setColor(210, 0, 117);
    g.drawRect(5, 125, 118, 30);
    g.fillRect(5, 125, 118, 30);
    g.setColor(255, 255, 255);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("SOUND", 50, 127, Graphics.TOP | Graphics.LEFT);
    g.drawString("ON", 8, 145, Graphics.TOP | Graphics.LEFT);
    g.drawString("OFF ", 107, 145, Graphics.TOP | Graphics.LEFT);
}

/**
 * Draws only a band from y 65 to 105. KEY_NUM4, KEY_NUM6, -3 or -4 leave it for the title while
 * menuIndex is 0.
 */
private static void drawPressKeyScreen(Graphics g) {
    g.setColor(134, 159, 192);
    g.drawRect(0, 65, 128, 40);
    g.fillRect(0, 65, 128, 40);
    g.setColor(210, 0, 117);
    g.drawRect(5, 70, 118, 30);
    g.fillRect(5, 70, 118, 30);
    g.setColor(255, 255, 255);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("PRESS RIGHT OR LEFT KEY ", 10, 80, Graphics.TOP | Graphics.LEFT);
}

/**
 * Clears both the in-memory table and the store; the -6 key calls it on the scores screen.
 */
private void resetScoreboard() {
    clearScores();
    ScoreStore scoreStore = new ScoreStore(this);
    scoreStore.reset();
}

/**
 * Draws the screen for screenState, then runs any pending showMatch, so the sound prompt is drawn
 * once more before the match is shown.
 */
public final void paint(Graphics g) {
    if (screenState == 0) {
        drawTitleScreen(g);
    }
    if (screenState == 1) {
        drawAboutScreen(g);
    }
    if (screenState == 2) {
        drawScoresScreen(g);
    }
    if (screenState == 3) {
        drawOptionsScreen(g);
    }
    if (screenState == 4) {
        drawSoundScreen(g);
    }
    if (screenState == 5) {
        drawPressKeyScreen(g);
    }
    if (pendingAction == 1) {
        pendingAction = 0;
        midlet.showMatch();
    }
    if (resetFlag == 1) {
        resetFlag = 0;
    }
}

/**
 * Every branch reaches the single refresh at the end; the forward and options keys may also
 * repaint on their own.
 */
protected final void keyPressed(int keyCode) {
    switch (keyCode) {
        case Canvas.KEY_NUM4:
        // Moves the menu backwards. On the press-key prompt with menuIndex 0 it first returns to
        // the title, so the same press also moves the cursor, landing on 6 in gameMode 0. In
        // gameMode 0 the order is 0, 6, 5, 4, 3, 2, 0, skipping 1; in gameMode 1, index 1 wraps to
        // 6.
        case -3:
            if (screenState == 5) {
                if (menuIndex == 0) {
                    screenState = 0;
                    menuIndex = 0;
                }
            }
            // Behind another screen the menu cursor stays where it is.
            if (screenState != 0) {
                break;
            }
            if (gameMode == 0) {
                if (menuIndex == 2) {
                    menuIndex = 0;
                } else if (menuIndex == 0) {
                    menuIndex = 6;
                } else {
                    menuIndex--;
                }
            }
            if (gameMode == 1) {
                if (menuIndex == 1) {
                    menuIndex = 6;
                } else {
                    menuIndex--;
                }
            }
            break;
        case Canvas.KEY_NUM5:
        // Select. Index 0 opens the press-key prompt. Index 1 resumes the board for midlet.mode 1
        // or 2, with its timer running, moves zeroed and running cleared. Index 2 shows the sound
        // prompt when status is 1 or starts the match when it is 0, then sets status to 0.
        case -5:
            if (menuIndex == 0) {
                screenState = 5;
            }
            if (menuIndex == 1) {
                if (midlet.mode == 1) {
                    midlet.gameBoard.timerRunning = 1;
                    midlet.gameBoard.running = false;
                    midlet.gameBoard.moves = 0;
                    midlet.showGameBoard();
                } else if (midlet.mode == 2) {
                    midlet.resultScreen.timerRunning = 1;
                    midlet.resultScreen.running = false;
                    midlet.resultScreen.moves = 0;
                    midlet.showResult();
                }
            } else if (menuIndex == 2) {
                if (midlet.status == 1) {
                    screenState = 4;
                } else if (midlet.status == 0) {
                    midlet.showMatch();
                }
                midlet.status = 0;
            }
            // The options screen is handled before indices 3 to 6 and always breaks, so select
            // there only toggles sound (bar at 67) or goes back to the title (bar at 87).
            if (screenState == 3) {
                if (soundBoxY == 87) {
                    screenState = 0;
                    break;
                }
                if (soundBoxY == 67) {
                    if (soundOption == 0) {
                        soundOption = 1;
                        break;
                    }
                    if (soundOption == 1) {
                        soundOption = 0;
                        break;
                    }
                }
                break;
            }
            if (menuIndex == 3) {
                screenState = 3;
            } else if (menuIndex == 4) {
                scoreMode = 0;
                screenState = 2;
            } else if (menuIndex == 5) {
                screenState = 1;
            } else if (menuIndex == 6) {
                midlet.exit();
            }
            break;
        case -4:
        // Moves the menu forwards. In gameMode 0 the order is 0, 2, 3, 4, 5, 6, 0; in gameMode 1,
        // index 6 wraps to 1.
        case Canvas.KEY_NUM6:
            if (screenState == 5) {
                if (menuIndex == 0) {
                    screenState = 0;
                    menuIndex = 0;
                }
            }
            if (screenState != 0) {
                break;
            }
            if (gameMode == 0) {
                if (menuIndex == 0) {
                    menuIndex = 2;
                } else if (menuIndex == 6) {
                    menuIndex = 0;
                } else {
                    menuIndex++;
                }
            }
            if (gameMode == 1) {
                if (menuIndex == 6) {
                    menuIndex = 1;
                } else {
                    menuIndex++;
                }
            }
            refresh();
            break;
        case -2:
            // On the title the cursor y steps 20 down and wraps to 20 at 120 (gameMode 0) or 140
            // (gameMode 1). On options the bar alternates between 67 and 87, since 107 wraps to
            // 67.
            if (screenState == 0) {
                menuCursorY = menuCursorY + 20;
                if (gameMode == 0 && menuCursorY == 120) {
                    menuCursorY = 20;
                    menuCursorX = 20;
                }
                if (gameMode == 1 && menuCursorY == 140) {
                    menuCursorY = 20;
                    menuCursorX = 20;
                }
            }
            if (screenState == 3) {
                soundBoxY = soundBoxY + 20;
                if (soundBoxY == 107) {
                    soundBoxY = 67;
                }
                repaint();
            }
            break;
        case -1:
            // Mirror of -2: the options bar wraps 47 to 87 and the title cursor wraps 0 to 100 or
            // 120. scoreCursorY alternates between 40 and 60, wrapping 20 to 60.
            if (screenState == 3) {
                soundBoxY = soundBoxY - 20;
                if (soundBoxY == 47) {
                    soundBoxY = 87;
                }
                repaint();
                scoreCursorY = scoreCursorY - 20;
                if (scoreCursorY == 20) {
                    scoreCursorY = 60;
                    scoreCursorX = 20;
                }
            }
            if (screenState == 0) {
                menuCursorY = menuCursorY - 20;
                if (gameMode == 0 && menuCursorY == 0) {
                    menuCursorY = 100;
                    menuCursorX = 20;
                }
                if (gameMode == 1 && menuCursorY == 0) {
                    menuCursorY = 120;
                    menuCursorX = 20;
                }
            }
            break;
        case -7:
            // Back from the scores, about or options screen to the title; on the sound prompt it
            // turns sound off and requests the match. Each test sees the screenState left by the
            // test before it.
            if (screenState == 2) {
                screenState = 0;
                scoreMode = 0;
                resetFlag = 1;
            }
            if (screenState == 4) {
                midlet.soundManager.soundEnabled = 0;
                pendingAction = 1;
            }
            if (screenState == 1) {
                screenState = 0;
            }
            if (screenState == 3) {
                screenState = 0;
            }
            break;
        case -6:
            // On the sound prompt, turns sound on, plays dieSound once and requests the match. On
            // the scores screen, wipes the table and switches to placeholder rows.
            if (screenState == 4) {
                midlet.soundManager.soundEnabled = 1;
                midlet.soundManager.play(1, midlet.soundManager.dieSound);
                pendingAction = 1;
            } else if (screenState == 2) {
                scoreMode = 1;
                screenState = 2;
                resetScoreboard();
            }
            break;
        default:
            break;
    }

    refresh();
}

}
