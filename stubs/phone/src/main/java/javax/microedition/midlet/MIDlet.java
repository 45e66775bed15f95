// Stand-in for the phone's MIDlet base class. Loading it loads the phone's native library, so a
// MIDlet's first native call finds it.
package javax.microedition.midlet;

import com.nokia.mid.impl.isa.ui.MIDletState;

public abstract class MIDlet {

    static {
        stubs.phone.Natives.load();
    }

    private boolean destroyed;

    protected MIDlet() {
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    public final String getAppProperty(String key) {
        return MIDletState.getStaticAppProperty(key);
    }

    public final void notifyDestroyed() {
        destroyed = true;
    }

    /** Host side: true once the MIDlet has called notifyDestroyed. */
    public final boolean isDestroyed() {
        return destroyed;
    }
}
