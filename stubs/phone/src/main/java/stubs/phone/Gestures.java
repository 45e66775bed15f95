// Stand-in for the phone's gesture recognition output (the platform's part): puts the data of a
// recognised gesture into the store of the zone registered at an index (gestures.c).
package stubs.phone;

public final class Gestures {

    static {
        Natives.load();
    }

    private Gestures() {
    }

    /**
     * Stores a gesture of the given type (GestureInteractiveZoneImpl's: press, release, tap, long
     * press, drag, drop, flick) for the zone at index: where it started, the drag distance and the
     * flick speeds. Returns the unique id of the zone registered there, -1 if none.
     */
    public static native int deliver(int index, int type, int x, int y, int dragX, int dragY,
            int speedX, int speedY);
}
