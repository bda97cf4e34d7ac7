// Stand-in for the ad SDK's class VSERV_BCI_CLASS_000, which is not rebuilt here: it shows no ad,
// runs the MIDlet's two start stages at start and ends the MIDlet at exit.
import javax.microedition.midlet.MIDletStateChangeException;

public class VSERV_BCI_CLASS_000 {

    private final MyMidlet midlet;

    public VSERV_BCI_CLASS_000(MyMidlet midlet) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.VSERV_BCI_orgApp_Start_000();
        try {
            midlet.VSERV_BCI_orgApp_Start_001();
        } catch (MIDletStateChangeException e) {
            System.out.println(e);
        }
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
