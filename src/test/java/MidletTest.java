/*
 * Checks the menu, options, about, high scores, sound prompt, name entry, result view and sound
 * player. All tests share one MIDlet and work by calling keyPressed and paint and reading public
 * fields. onTheTitle resets the menu to the title entry with no game paused before each test,
 * because the screens keep their state between tests. A Phone.Text passed to paint collects each
 * drawn string on its own line, so tests can search the screen's text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The MIDlet's start, menu screens, name screen, result view and sound, keys pressed as a player does. */
public class MidletTest {

    static MyMidlet midlet;
    static MenuCanvas menu;

    @BeforeClass
    public static void start() throws InterruptedException {
        midlet = Phone.start();
        menu = midlet.startScreen;
    }

    @Before
    public void onTheTitle() throws InterruptedException {
        midlet.showStart();
        Phone.shows(midlet, menu);
        menu.screenState = 0;
        menu.menuIndex = 0;
        menu.gameMode = 0;
    }

    @Test
    public void startBuildsEveryScreenThenShowsTheMenu() {
        // Phone.start has already waited for the menu, so loading is done by now.
        assertEquals(8, midlet.loadProgress);
        assertTrue(midlet.gameBoard != null && midlet.resultScreen != null && midlet.matchCanvas != null);
    }

    @Test
    public void menuCyclesItsEntriesAndTheTitleOpensThePressKeyBox() {
        // With no game paused, -4 steps forward through 2 to 6 and wraps to 0, skipping 1. Then -3
        // goes from 0 back to 6, and five more -3 presses return to 0.
        int[] right = {2, 3, 4, 5, 6, 0};
        for (int i = 0; i < right.length; i++) {
            menu.keyPressed(-4);
            assertEquals(right[i], menu.menuIndex);
        }
        menu.keyPressed(-3);
        assertEquals(6, menu.menuIndex);
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        assertEquals(0, menu.menuIndex);

        // With a game paused, Continue (1) joins the cycle and the title (0) leaves it.
        menu.gameMode = 1;
        menu.menuIndex = 6;
        // Here -4 wraps from 6 to 1, and -3 goes from 1 back to 6.
        menu.keyPressed(-4);
        assertEquals(1, menu.menuIndex);
        menu.keyPressed(-3);
        assertEquals(6, menu.menuIndex);

        menu.gameMode = 0;
        menu.menuIndex = 0;
        // Fire on the title entry opens screenState 5. The key that closes it also moves the
        // cursor on to 2.
        menu.keyPressed(-5);
        assertEquals(5, menu.screenState);
        Phone.Text screen = new Phone.Text();
        menu.paint(screen);
        assertTrue(screen.toString().contains("PRESS RIGHT OR LEFT KEY"));
        menu.keyPressed(-4);
        assertEquals(0, menu.screenState);
        assertEquals(2, menu.menuIndex);
    }

    @Test
    public void optionsToggleSoundAndGoBack() {
        // menuIndex 3 opens the options, screenState 3.
        menu.menuIndex = 3;
        menu.keyPressed(-5);
        assertEquals(3, menu.screenState);
        // Left and right leave the menu cursor alone behind the options.
        menu.keyPressed(-3);
        // The first two fires switch soundEnabled to 0 and back to 1. Then -2 moves the options
        // cursor to the entry whose fire leaves the options.
        menu.keyPressed(-5);
        assertEquals(3, menu.screenState);
        assertEquals(0, midlet.soundManager.soundEnabled);
        menu.keyPressed(-5);
        assertEquals(1, midlet.soundManager.soundEnabled);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals(0, menu.screenState);

        menu.keyPressed(-5);
        assertEquals(3, menu.screenState);
        // Back (-7) also leaves the options.
        menu.keyPressed(-7);
        assertEquals(0, menu.screenState);
    }

    @Test
    public void aboutOpensAndBackReturns() {
        // menuIndex 5 opens about, screenState 1. A -3 press and a fire leave it open; only -7
        // closes it.
        menu.menuIndex = 5;
        menu.keyPressed(-5);
        assertEquals(1, menu.screenState);
        menu.keyPressed(-3);
        menu.keyPressed(-5);
        assertEquals(1, menu.screenState);
        menu.keyPressed(-7);
        assertEquals(0, menu.screenState);
    }

    @Test
    public void scoresAreSavedShownSortedAndReset() throws Exception {
        // The test expects the list sorted high to low after painting.
        save(30, "ann", "bob");
        save(80, "alexanderalexander", "zoe");
        menu.menuIndex = 4;
        menu.keyPressed(-5);
        assertEquals(2, menu.screenState);
        Phone.Text screen = new Phone.Text();
        menu.paint(screen);
        assertEquals(80, menu.scores[0]);
        assertEquals(30, menu.scores[1]);
        // Each entry is drawn as boy name, girl name, then the score with a leading space. A long
        // name shows its first twelve letters followed by "...".
        assertTrue(screen.toString().contains("\nalexanderale...\nzoe\n 80\n"));
        assertTrue(screen.toString().contains("\nann\nbob\n 30\n"));

        // Five kept: a score must beat one, and it replaces the lowest it beats.
        save(40, "c", "d");
        save(50, "e", "f");
        save(60, "g", "h");
        save(30, "i", "j");
        save(45, "k", "l");
        menu.paint(new Phone.Text());
        // Trace: 30 and 80, then 40, 50 and 60 fill the five slots. The second 30 beats none and
        // is dropped. 45 beats 30 and takes its slot, which gives [80, 60, 50, 45, 40].
        assertEquals("[80, 60, 50, 45, 40]", java.util.Arrays.toString(menu.scores));

        // -6 on the list sets every score to 0 and every boy name to "***", and empties the record
        // store "scores4".
        menu.keyPressed(-6);
        assertEquals("[0, 0, 0, 0, 0]", java.util.Arrays.toString(menu.scores));
        assertEquals("***", menu.boyNames[0]);
        RecordStore store = RecordStore.openRecordStore("scores4", true);
        assertEquals(0, store.getNumRecords());
        store.closeRecordStore();
        menu.keyPressed(-7);
        assertEquals(0, menu.screenState);
    }

    /**
     * Sets the result and names the way the end of a game leaves them, then saves through the
     * menu.
     */
    private static void save(int percent, String boy, String girl) {
        midlet.matchPercent = percent;
        midlet.player1Name = boy;
        midlet.player2Name = girl;
        menu.saveResult();
    }

    @Test
    public void playAsksAboutSoundTheFirstTimeOnly() throws InterruptedException {
        // status 1 makes Play ask about sound first, as screenState 4. The -6 answer turns sound
        // on, leaves dieSound out of PREFETCHED and opens the name screen.
        midlet.status = 1;
        menu.menuIndex = 2;
        menu.keyPressed(-5);
        assertEquals(4, menu.screenState);
        menu.keyPressed(-6);
        assertEquals(1, midlet.soundManager.soundEnabled);
        assertNotEquals(Player.PREFETCHED, midlet.soundManager.dieSound.getState());
        Phone.shows(midlet, midlet.matchCanvas);

        // Back keeps Play selected. A second Play goes straight to the name screen, without the
        // prompt.
        midlet.matchCanvas.keyPressed(-7);
        Phone.shows(midlet, menu);
        assertEquals(2, menu.menuIndex);
        menu.keyPressed(-5);
        Phone.shows(midlet, midlet.matchCanvas);

        // Setting status to 1 brings the prompt back. Answering -7 turns sound off and still opens
        // the name screen.
        midlet.status = 1;
        midlet.showStart();
        Phone.shows(midlet, menu);
        menu.keyPressed(-5);
        menu.keyPressed(-7);
        assertEquals(0, midlet.soundManager.soundEnabled);
        Phone.shows(midlet, midlet.matchCanvas);
    }

    @Test
    public void namesTakeMultiTapAndMustNotBeEmpty() throws InterruptedException {
        MatchCanvas match = Phone.nameScreen(midlet);
        String[] typed = {"a", "b", "c", "2", "a"};
        for (int i = 0; i < typed.length; i++) {
            // 50 is the '2' key. Pressed again within the multi-tap delay, it steps the last
            // letter through a, b, c and 2, then wraps to a.
            match.keyPressed(50);
            assertEquals(typed[i], match.player1Field.getText());
        }
        // -8 deletes the last letter, which empties the field here.
        match.keyPressed(-8);
        assertEquals("", match.player1Field.getText());
        // The same key again after a delete types a new letter.
        match.keyPressed(50);
        assertEquals("a", match.player1Field.getText());
        match.keyPressed(-8);
        // 51 types d and 52 types g. After the 1.1 s pause the same key 52 starts a second g
        // instead of stepping to h, so the delay is under 1.1 s.
        match.keyPressed(51);
        match.keyPressed(52);
        Thread.sleep(1100);
        match.keyPressed(52);
        assertEquals("dgg", match.player1Field.getText());

        // The first -2 moves to the second field and the second -2 to Match. Fire with the second
        // name empty shows the warning and stays on the name screen.
        match.keyPressed(-2);
        match.keyPressed(-2);
        match.keyPressed(-5);
        Phone.Text screen = new Phone.Text();
        match.paint(screen);
        assertTrue(screen.toString().contains("Names Are Must"));
        Phone.shows(midlet, match);
        match.keyPressed(-7);
        Phone.shows(midlet, menu);
        assertEquals(2, menu.menuIndex);
    }

    @Test
    public void resultViewShowsThePercentItsBandAndTheBar() throws InterruptedException {
        MatchCanvas match = midlet.matchCanvas;
        // In mode 2, computeScore reads the level and remaining rows of resultScreen. Level 3 with
        // 4 rows left is expected to give 49.
        midlet.mode = 2;
        midlet.resultScreen.level = 3;
        midlet.resultScreen.remaining = 4;
        match.forceFull = 0;
        match.computeScore();
        midlet.showMatch();
        // Waits up to 5 s for the result text, by which time the bar is expected to be full.
        for (int i = 0; i < 500 && match.showScoreText == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(49, midlet.matchPercent);
        assertEquals(37, match.barFill);
        // The bar is drawn upward from y 118, so its top is 118 minus the fill.
        assertEquals(118 - 37, match.barY);
        Phone.Text screen = new Phone.Text();
        match.paint(screen);
        assertTrue(screen.toString().contains("49%\nIt's a good match.\n"));

        // forceFull 1 gives 100 at any level. In mode 1, 3 rows left give 11 and 4 give 9.
        // forceFull goes back to 0 so later scoring isn't forced.
        match.forceFull = 1;
        match.computeScore();
        assertEquals(100, match.matchPercent);
        midlet.mode = 1;
        midlet.gameBoard.remaining = 3;
        match.computeScore();
        assertEquals(11, match.matchPercent);
        midlet.gameBoard.remaining = 4;
        match.computeScore();
        assertEquals(9, match.matchPercent);
        match.forceFull = 0;

        // Back leaves the result view and clears resultShown.
        match.keyPressed(-7);
        assertEquals(0, match.resultShown);
    }

    @Test
    public void soundPlaysOnlyWhileOn() {
        SoundManager sound = midlet.soundManager;
        assertEquals(Player.PREFETCHED, sound.endSound.getState());
        // With sound off, play must leave the player still PREFETCHED, that is, not started.
        sound.soundEnabled = 0;
        sound.play(1, sound.endSound);
        assertEquals(Player.PREFETCHED, sound.endSound.getState());
        sound.soundEnabled = 1;
        sound.play(1, sound.endSound);
        // Started, or already played through: the emulator closes a player at its end.
        assertNotEquals(Player.PREFETCHED, sound.endSound.getState());
        // Each sound the boards and the menu pass to play must have been loaded.
        assertFalse(sound.winnerSound == null || sound.loseSound == null || sound.blockMoveSound == null
                || sound.levelCompleteSound == null);
    }
}
