package testing;

import javax.microedition.midlet.MIDlet;

import com.nokia.mid.impl.isa.ui.InitJALM;

/** Test helper: an empty MIDlet made current on the phone stand-in, as the launcher does. */
public class TestMIDlet extends MIDlet {

    public static TestMIDlet start() {
        TestMIDlet m = new TestMIDlet();
        InitJALM.setCurrentMIDlet(m);
        return m;
    }

    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
