// Stand-in for the phone's application manager (the host's part only): creates a MIDlet, makes it
// current, starts it, lets the event queue run, and writes the screen to a PNG file.
package stubs.phone;

import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.nokia.mid.impl.isa.ui.InitJALM;

public final class Launcher {

    private Launcher() {
    }

    /** Arguments: the MIDlet class name, the PNG file to write the screen to. */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: Launcher <MIDlet class> <screen.png>");
            return;
        }
        MIDlet midlet = (MIDlet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        InitJALM.setCurrentMIDlet(midlet);
        if (System.getProperty(HomeScreenPlatform.WIDGETS) != null) {
            HomeScreenPlatform.startWidgetRuntime();
        }
        call(midlet, "startApp", new Class[0], new Object[0]);
        InitJALM.s_getEventProducer().waitIdle();
        File png = new File(args[1]);
        ImageIO.write(Display.getDisplay(midlet).paintScreen(), "png", png);
        System.out.println("screen written to " + png);
        if (!midlet.isDestroyed()) {
            call(midlet, "destroyApp", new Class[] {boolean.class}, new Object[] {Boolean.TRUE});
        }
    }

    /** The life-cycle methods are protected: the application manager calls them from outside. */
    private static void call(MIDlet midlet, String name, Class[] types, Object[] args)
            throws Exception {
        Method m = MIDlet.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(midlet, args);
    }
}
