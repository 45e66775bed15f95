// Stand-in for the phone's LCDUI DateField: a date and/or time in a Calendar, shown field by field
// (day, month, year, hour, minute) with a focused field that traversal moves left and right.
package javax.microedition.lcdui;

import java.util.Calendar;
import java.util.Date;

public class DateField extends Item {

    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;

    /** Canvas.LEFT and Canvas.RIGHT: traversal to the previous and the next field. */
    private static final int LEFT = 2;
    private static final int RIGHT = 5;
    private static final int[] FIELDS = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    final int inputMode;
    final Calendar calendar = Calendar.getInstance();
    private boolean dateSet;
    /** Index into FIELDS. */
    int focusedField;

    public DateField(String label, int mode) {
        super(label);
        if (mode < DATE || mode > DATE_TIME) {
            throw new IllegalArgumentException();
        }
        inputMode = mode;
        focusedField = first();
        touchHandler = new DateFieldTouchHandler();
        touchHandler.setContainer(this);
    }

    public Date getDate() {
        return dateSet ? calendar.getTime() : null;
    }

    void setDateImpl(Date date) {
        dateSet = date != null;
        if (date != null) {
            calendar.setTime(date);
        }
        repaint();
    }

    private int first() {
        return inputMode == TIME ? 3 : 0;
    }

    private int count() {
        return inputMode == DATE ? 3 : inputMode == TIME ? 2 : 5;
    }

    /** The traversal towards the field at x, y of the item: LEFT, RIGHT, or 0 on the focused one. */
    int getTraverseDirAt(int x, int y) {
        int n = count();
        int f = first() + Math.max(0, Math.min(n - 1, (x - ITEM_VALUE_PADDING_LEFT) * n
                / ITEM_VALUE_ZONE.width));
        return f < focusedField ? LEFT : f > focusedField ? RIGHT : 0;
    }

    boolean callTraverse(int dir, int modifiers, int viewportWidth, int viewportHeight,
            int[] visRect) {
        super.callTraverse(dir, modifiers, viewportWidth, viewportHeight, visRect);
        if (dir == LEFT && focusedField > first()) {
            focusedField--;
        } else if (dir == RIGHT && focusedField < first() + count() - 1) {
            focusedField++;
        }
        return true;
    }

    boolean isFocusable() {
        return true;
    }

    int callMinimumHeight() {
        return ITEM_VALUE_ZONE.height;
    }

    void callPaint(Graphics g, int w, int h, boolean isFocused) {
        int n = count();
        for (int i = 0; i < n; i++) {
            int f = FIELDS[first() + i];
            int v = calendar.get(f) + (f == Calendar.MONTH ? 1 : 0);
            String s = !dateSet ? "--" : v < 10 ? "0" + v : Integer.toString(v);
            int x = i * w / n;
            g.drawString(s, x + 2, 2, Graphics.TOP | Graphics.LEFT);
            if (isFocused && first() + i == focusedField) {
                g.drawRect(x, 0, w / n - 2, h - 1);
            }
        }
    }
}
