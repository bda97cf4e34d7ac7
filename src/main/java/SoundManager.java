/*
 * Holds the game's MIDI sound players, built from resource files and prefetched so they can start
 * quickly, and plays them only while soundEnabled is 1. loadSounds creates six new players,
 * replacing any held before. play restarts a player from the beginning with a given loop count,
 * and the static stop halts one. The constructor loads all the players, then closes and rebuilds
 * the die player on its own.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundManager {

    Player dieSound;
    Player endSound;
    Player levelCompleteSound;
    Player loseSound;
    Player blockMoveSound;
    Player winnerSound;
    Player spareSound;
    /**
     * 1 lets play start players and any other value mutes it; the menu's options and sound prompt
     * set this field.
     */
    public int soundEnabled = 1;

    public SoundManager(MyMidlet midlet) {
        loadSounds();
        try {
            dieSound.close();
            dieSound = Manager.createPlayer(getClass().getResourceAsStream("/die.mid"), "audio/midi");
            dieSound.setLoopCount(1);
            dieSound.realize();
            dieSound.prefetch();
        } catch (Exception me) {
            System.out.println("start sound error : " + me);
        }
    }

    /**
     * Stopping first lets setLoopCount be called, since MMAPI rejects it on a started player, and
     * setMediaTime(0) rewinds, so playing a sound that is already playing restarts it. n is the
     * loop count, for example 1 for a single play. Errors are logged and ignored.
     */
    public final void play(int n, Player player) {
        if (soundEnabled == 1) {
            try {
                player.stop();
                player.setMediaTime(0);
                player.setLoopCount(n);
                player.start();
            } catch (Exception me) {
                System.out.println("play ex ==> " + me);
            }
        }
    }

    public static void stop(Player player) {
        try {
            player.stop();
        } catch (Exception me) {
            System.out.println("stop ex==> " + me);
        }
    }

    final void loadSounds() {
        // All six loads share one try, so a failure leaves the players after it unchanged, which
        // is null on the first call.
        try {
            dieSound = Manager.createPlayer(getClass().getResourceAsStream("/die.mid"), "audio/midi");
            dieSound.setLoopCount(1);
            dieSound.realize();
            dieSound.prefetch();
            endSound = Manager.createPlayer(getClass().getResourceAsStream("/end.mid"), "audio/midi");
            endSound.setLoopCount(1);
            endSound.realize();
            endSound.prefetch();
            levelCompleteSound = Manager.createPlayer(getClass().getResourceAsStream("/LevelComplete.mid"), "audio/midi");
            levelCompleteSound.setLoopCount(1);
            levelCompleteSound.realize();
            levelCompleteSound.prefetch();
            loseSound = Manager.createPlayer(getClass().getResourceAsStream("/losebig.mid"), "audio/midi");
            loseSound.setLoopCount(1);
            loseSound.realize();
            loseSound.prefetch();
            blockMoveSound = Manager.createPlayer(getClass().getResourceAsStream("/whenblocksmoving.mid"), "audio/midi");
            blockMoveSound.setLoopCount(1);
            blockMoveSound.realize();
            blockMoveSound.prefetch();
            winnerSound = Manager.createPlayer(getClass().getResourceAsStream("/winner.mid"), "audio/midi");
            winnerSound.setLoopCount(1);
            winnerSound.realize();
            winnerSound.prefetch();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("MediaException in my sound ==>" + e);
        }
    }
}
