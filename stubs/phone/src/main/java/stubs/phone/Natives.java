// Stand-in for the phone's native layer: loads libphone.so (stubs/phone/src/main/c) and offers the
// host's view of the state the natives keep.
package stubs.phone;

import java.io.File;

public final class Natives {

    private static boolean loaded;

    private Natives() {
    }

    /**
     * Loads the library once: from the system property phone.lib if set, else libphone.so next to
     * the directory or jar these classes come from (stubs/phone/target).
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        String path = System.getProperty("phone.lib");
        if (path == null) {
            try {
                File classes = new File(Natives.class.getProtectionDomain().getCodeSource()
                        .getLocation().toURI());
                path = new File(classes.getParentFile(), "libphone.so").getPath();
            } catch (java.net.URISyntaxException e) {
                throw new IllegalStateException(e.toString());
            }
        }
        System.load(new File(path).getAbsolutePath());
        loaded = true;
    }

    /** The text on the phone's clipboard, null while empty. */
    public static native String clipboardText();

    /** The user turns the phone: the platform posts the new orientation as a category 25 event. */
    public static native void turnDevice(int orientation);
}
