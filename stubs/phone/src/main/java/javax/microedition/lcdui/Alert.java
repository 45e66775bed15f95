// Stand-in for the phone's LCDUI Alert: a screen with a text and an optional indicator Gauge, which
// the platform's indicator shows (nativeUpdateIndicator).
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.style.Zone;

public class Alert extends Screen {

    public static final int FOREVER = -2;

    private String text;
    private int timeout = FOREVER;
    private Gauge indicator;
    /** What the platform's indicator shows: the value (a state when max is -1) and the max. */
    int indicatorValue;
    int indicatorMax;
    /** Frames the indicator has advanced in the INCREMENTAL_UPDATING state. */
    int indicatorFrame;

    public Alert(String title) {
        super(title);
    }

    public void setString(String s) {
        text = s;
    }

    public void setTimeout(int time) {
        if (time <= 0 && time != FOREVER) {
            throw new IllegalArgumentException();
        }
        timeout = time;
    }

    /** The gauge must be non-interactive, owned by nothing, unlabelled and without commands. */
    public void setIndicator(Gauge g) {
        synchronized (Display.LCDUILock) {
            if (g != null && (g.isInteractive() || g.owner != null || g.label != null
                    || g.itemCommands.isNotEmpty())) {
                throw new IllegalArgumentException();
            }
            if (indicator != null) {
                indicator.setOwner(null);
            }
            indicator = g;
            if (g != null) {
                g.setOwner(this);
                if (displayed) {
                    nativeUpdateIndicator(g.getValue(), g.getMaxValue());
                }
            }
        }
    }

    /** An Alert without a timeout stays until the user dismisses it. */
    boolean isModal() {
        return timeout == FOREVER;
    }

    /** The platform's indicator: INCREMENTAL_UPDATING again on INDEFINITE advances a frame. */
    void nativeUpdateIndicator(int value, int maxValue) {
        if (maxValue == -1 && value == Gauge.INCREMENTAL_UPDATING && indicatorMax == -1
                && indicatorValue == value) {
            indicatorFrame++;
        }
        indicatorValue = value;
        indicatorMax = maxValue;
    }

    void showNotify() {
        synchronized (Display.LCDUILock) {
            if (indicator != null) {
                nativeUpdateIndicator(indicator.getValue(), indicator.getMaxValue());
            }
        }
    }

    void paintContent(Graphics g) {
        int y = 4;
        if (text != null) {
            g.drawString(text, 4, y, Graphics.TOP | Graphics.LEFT);
            y += g.getFont().getHeight() + 8;
        }
        if (indicator != null) {
            Zone z = uistyle.getZone(48);
            uistyle.drawGauge(g.getImpl(), z, g.getTranslateX() + Item.ITEM_VALUE_PADDING_LEFT,
                    g.getTranslateY() + y, indicatorValue, indicatorMax, false, false);
        }
    }
}
