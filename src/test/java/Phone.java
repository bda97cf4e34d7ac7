import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator's headless emulator and walks it as a player would. */
final class Phone {

    /** Starts the MIDlet, once a JVM, and waits for its menu */
    static MyMidlet start() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MyMidlet"});
        MyMidlet midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
        shows(midlet, midlet.startScreen);
        return midlet;
    }

    /** Asserts that the screen becomes the current one within 5 s */
    static void shows(MyMidlet midlet, Displayable screen) throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        for (int i = 0; i < 500 && display.getCurrent() != screen; i++) {
            Thread.sleep(10);
        }
        assertSame(screen, display.getCurrent());
    }

    /** Play on the title menu, as a later Play with no sound prompt: the name screen */
    static MatchCanvas nameScreen(MyMidlet midlet) throws InterruptedException {
        midlet.showStart();
        shows(midlet, midlet.startScreen);
        midlet.status = 0;
        midlet.startScreen.screenState = 0;
        midlet.startScreen.menuIndex = 2;
        midlet.startScreen.keyPressed(-5);
        shows(midlet, midlet.matchCanvas);
        return midlet.matchCanvas;
    }

    /** A name of one letter in each field, then Match: a new game on the level-1 board */
    static GameBoard newGame(MyMidlet midlet) throws InterruptedException {
        MatchCanvas match = nameScreen(midlet);
        match.keyPressed(50);
        match.keyPressed(-2);
        match.keyPressed(50);
        match.keyPressed(-2);
        match.keyPressed(-5);
        GameBoard board = midlet.gameBoard;
        shows(midlet, board);
        for (int i = 0; i < 500 && !board.running; i++) {
            Thread.sleep(1);
        }
        assertTrue(board.running);
        return board;
    }

    /** Holds the block still: the board's timer gives way to one with no task, until a stop */
    static void hold(GameBoard board) {
        board.timer.cancel();
        board.timer = new Timer();
    }

    static void hold(ResultScreen screen) {
        screen.timer.cancel();
        screen.timer = new Timer();
    }

    /** Whether the high scores hold the percentage, for the names "a" and "a" of newGame */
    static boolean saved(MyMidlet midlet, int percent) {
        MenuCanvas menu = midlet.startScreen;
        new ScoreStore(menu).loadScores();
        for (int i = 0; i < 5; i++) {
            if (menu.scores[i] == percent && "a".equals(menu.boyNames[i]) && "a".equals(menu.girlNames[i])) {
                return true;
            }
        }
        return false;
    }

    /** The lit cells of a row */
    static int lit(int[] row) {
        int count = 0;
        for (int i = 0; i < row.length; i++) {
            count = count + row[i];
        }
        return count;
    }

    /** Graphics that keeps the text painted on it, a line a string */
    static final class Text extends Graphics {
        private final StringBuffer drawn = new StringBuffer();

        public void drawString(String text, int x, int y, int anchor) {
            drawn.append(text).append('\n');
        }

        public int getDisplayColor(int color) {
            return color;
        }

        public String toString() {
            return drawn.toString();
        }
    }
}
