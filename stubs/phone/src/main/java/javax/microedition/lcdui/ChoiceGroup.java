// Stand-in for the phone's LCDUI ChoiceGroup: a List keeps its elements and type in one.
package javax.microedition.lcdui;

import java.util.Vector;

public class ChoiceGroup extends Item {

    final int type;
    final Vector strings = new Vector();

    ChoiceGroup(String label, int type) {
        super(label);
        this.type = type;
    }
}
