// Stand-in for the phone's LCDUI Choice: the choice types.
package javax.microedition.lcdui;

public interface Choice {

    int IMPLICIT = 3;
}
