import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MyMidlet - main MIDlet controller.
 *
 * Manages application lifecycle, screen navigation, and shared state
 * between the game screens.
 */
public class MyMidlet extends MIDlet {

    /** Game board screen */
    GameBoard    gameBoard;
    /** Start menu screen */
    MenuCanvas   startScreen;
    /** Result screen */
    ResultScreen resultScreen;
    /** Splash screen shown while the other screens are created */
    SplashCanvas splashCanvas;
    /** Name entry and match result screen */
    MatchCanvas  matchCanvas;

    /** First player's name */
    String player1Name;
    /** Second player's name */
    String player2Name;

    /** Match percentage result */
    public int matchPercent;

    /** Status flag, set to 1 on start */
    public int  status;
    /** Sound manager */
    SoundManager soundManager;
    /** Selected game mode */
    public int   mode;
    /** Resource load progress counter */
    public int   loadProgress;

    /**
     * Second start stage: creates the screens while the splash is shown,
     * then shows the start menu.
     *
     * @throws MIDletStateChangeException if state change fails
     */
    public void VSERV_BCI_orgApp_Start_001() throws MIDletStateChangeException
    {
        soundManager = new SoundManager(this);
        // The splash goes up before the remaining screens are built, so something is on screen
        // while their constructors run.
        Display.getDisplay(this).setCurrent(splashCanvas);
        // Progress advances by 2 per screen built; starting from the 0 set in the first stage, it
        // reads 8 once all four screens exist.
        loadProgress = loadProgress + 2;
        startScreen = new MenuCanvas(this);
        loadProgress = loadProgress + 2;
        gameBoard = new GameBoard(this);
        loadProgress = loadProgress + 2;
        resultScreen = new ResultScreen(this);
        loadProgress = loadProgress + 2;
        matchCanvas = new MatchCanvas(this);
        // The splash timer is stopped only after the last screen exists, just before the start
        // menu replaces the splash.
        splashCanvas.stopTimer();
        Display.getDisplay(this).setCurrent(startScreen);
    }

    /** Transitions to the match screen and starts its animation */
    final void showMatch() {
        // startTimer does nothing while a timer is already running; reset then clears both name
        // fields and puts the bar back at its starting height.
        matchCanvas.startTimer();
        matchCanvas.reset();
        Display.getDisplay(this).setCurrent(matchCanvas);
    }

    /** Transitions to the start menu screen */
    final void showStart() {
        Display.getDisplay(this).setCurrent(startScreen);
    }

    /** Transitions to the game board screen */
    final void showGameBoard() {
        Display.getDisplay(this).setCurrent(gameBoard);
    }

    /** Transitions to the result screen */
    final void showResult() {
        Display.getDisplay(this).setCurrent(resultScreen);
    }

    /** @see javax.microedition.midlet.MIDlet#pauseApp() */
    public void pauseApp() {}

    /** @see javax.microedition.midlet.MIDlet#destroyApp(boolean) */
    public void destroyApp(boolean unconditional) {}

    /**
     * Exits the application.
     */
    final void exit() {
        destroyApp(false);
        new VSERV_BCI_CLASS_000(this).showAtEnd();
    }

    /** Initializes default field values and creates the splash screen */
    public void VSERV_BCI_orgApp_Start_000()
    {
        // This stage must run before the second one, which shows the splash screen created here.
        matchPercent = 0;
        status = 1;
        mode = 0;
        loadProgress = 0;
        splashCanvas = new SplashCanvas(this);
    }

    /** @see javax.microedition.midlet.MIDlet#startApp() */
    protected void startApp() 
    {
        new VSERV_BCI_CLASS_000(this).showAtStart();
    }
}
