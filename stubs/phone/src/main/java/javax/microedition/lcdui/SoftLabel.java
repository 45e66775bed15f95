// Stand-in for the phone's LCDUI soft key labels: the number of soft keys.
package javax.microedition.lcdui;

class SoftLabel {

    static final int NUM_SOFTKEYS = 3;
}
