// Stand-in for the phone's LCDUI Item: the engine's base of every Form item.
package javax.microedition.lcdui;

public abstract class Item {
}
