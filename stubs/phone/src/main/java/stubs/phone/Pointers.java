// Stand-in for the phone's pointer event store (the platform's part): each pointer event gets a
// number, by which its receivers read it.
package stubs.phone;

public final class Pointers {

    private static final int KEPT = 64;
    private static final int[][] events = new int[KEPT][];
    private static int next;

    private Pointers() {
    }

    /** Stores a pointer event (type 0 pressed, 1 dragged, 2 released, at x, y) and numbers it. */
    public static synchronized int record(int type, int x, int y) {
        int id = next++;
        events[id % KEPT] = new int[] {type, x, y, id};
        return id;
    }

    /** The type, x and y of event id; null once it is no longer kept. */
    public static synchronized int[] get(int id) {
        int[] e = id < 0 ? null : events[id % KEPT];
        return e != null && e[3] == id ? e : null;
    }
}
