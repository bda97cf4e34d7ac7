import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet. A JVM of its own: the emulator serves no test after it. */
public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws InterruptedException {
        final MyMidlet midlet = Phone.start();
        final MenuCanvas menu = midlet.startScreen;
        menu.keyPressed(-3);
        assertEquals(6, menu.menuIndex);
        // The press that ends the MIDlet waits for good in serviceRepaints.
        Thread press = new Thread() {
            public void run() {
                menu.keyPressed(-5);
            }
        };
        press.setDaemon(true);
        press.start();
        for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(10);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
