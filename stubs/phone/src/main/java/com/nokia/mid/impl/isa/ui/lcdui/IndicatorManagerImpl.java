// Stand-in for the phone's indicator list of one application: application indicators first, then
// information indicators; indexes given with a type count within that type's part of the list.
package com.nokia.mid.impl.isa.ui.lcdui;

import java.util.Vector;

public class IndicatorManagerImpl {

    private final Vector list = new Vector();

    public IndicatorManagerImpl(IndicatorGlobalManager statusBar) {
        statusBar.addIndicatorManager(this);
    }

    public Vector getIndicatorList() {
        return list;
    }

    /** Where the information indicators start in the list, -1 when there are none. */
    public int nGetInfoIndStartOffset() {
        int start = firstOfType(1);
        return start == list.size() ? -1 : start;
    }

    /** Adds the indicator at the end of its type's part; returns its index in the whole list. */
    public int appendIndicatorImpl(IndicatorImpl indicator, boolean visible) {
        int at = firstOfType(indicator.getType() + 1);
        put(at, indicator, visible);
        return at;
    }

    /** @param index within the indicator's type, 0 to that type's count */
    public void insertIndicatorImpl(int index, IndicatorImpl indicator, boolean visible) {
        int type = indicator.getType();
        checkIndex(type, index, countOfType(type) + 1);
        put(firstOfType(type) + index, indicator, visible);
    }

    /** Replaces the indicator at this index within the new indicator's type. */
    public void setIndicatorImpl(int index, IndicatorImpl indicator, boolean visible) {
        int type = indicator.getType();
        checkIndex(type, index, countOfType(type));
        list.removeElementAt(firstOfType(type) + index);
        put(firstOfType(type) + index, indicator, visible);
    }

    /** The indicator at this index within the type; a bad type or index is rejected. */
    public IndicatorImpl doBoundsCheckandGetIndicatorImpl(int type, int index) {
        if (type != 0 && type != 1) {
            throw new IllegalArgumentException("indicator type " + type);
        }
        checkIndex(type, index, countOfType(type));
        return (IndicatorImpl) list.elementAt(firstOfType(type) + index);
    }

    public void removeIndicator(IndicatorImpl indicator, int type) {
        list.removeElement(indicator);
    }

    private void put(int at, IndicatorImpl indicator, boolean visible) {
        indicator.visible = visible;
        list.insertElementAt(indicator, at);
    }

    private static void checkIndex(int type, int index, int bound) {
        if (index < 0 || index >= bound) {
            throw new IllegalArgumentException("index " + index + " for type " + type);
        }
    }

    /** The index of the first indicator of this type or a later one (the list size if none). */
    private int firstOfType(int type) {
        int i = 0;
        while (i < list.size() && ((IndicatorImpl) list.elementAt(i)).getType() < type) {
            i++;
        }
        return i;
    }

    private int countOfType(int type) {
        return firstOfType(type + 1) - firstOfType(type);
    }
}
