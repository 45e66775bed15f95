// Stand-in for the phone firmware's text editor: keeps the text, caret, constraints, size, colours,
// font and the rest of one editor, takes typed keys, paints itself over its Canvas, and reports its
// events (EVENT_* bits) to its TextEditorOwner.
package com.nokia.mid.impl.isa.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextEditorAccess {

    public static final int EVENT_CONTENT = 0x1;
    public static final int EVENT_CARET = 0x2;
    public static final int EVENT_TRAVERSE_PREVIOUS = 0x4;
    public static final int EVENT_TRAVERSE_NEXT = 0x8;
    public static final int EVENT_OPTIONS = 0x10;
    public static final int EVENT_LONG_LEFT_SOFTKEY = 0x1000;
    public static final int EVENT_INPUT_MODE = 0x2000;
    public static final int EVENT_PANEL_CHANGED = 0x100000;

    // TextField constraints
    private static final int NUMERIC = 2;
    private static final int PHONENUMBER = 3;
    private static final int DECIMAL = 5;
    private static final int PASSWORD = 0x10000;
    private static final int UNEDITABLE = 0x20000;
    private static final int SENSITIVE = 0x40000;
    private static final int NON_PREDICTIVE = 0x80000;

    // key codes
    private static final int KEY_UP = -1;
    private static final int KEY_DOWN = -2;
    private static final int KEY_LEFT = -3;
    private static final int KEY_RIGHT = -4;
    private static final int KEY_LEFT_SOFT = -6;
    private static final int KEY_CLEAR = -8;

    private static final String[] MODES = {"Abc", "abc", "ABC", "123"};
    private static final int MODE_NUMBERS = 3;

    private static final Hashtable byWindow = new Hashtable();
    private static int nextWindow = 0x10000;

    private final TextEditorOwner owner;
    private final TextEditorTouchHandler touchHandler;
    private final int windowId;
    private final StringBuffer text = new StringBuffer();
    private int caret;
    private int maxSize;
    private int constraints;
    private int x;
    private int y;
    private int width;
    private int height;
    private int visibility = 1;
    private boolean focus;
    private boolean multiline;
    private int foreground;
    private int background;
    private Font font = Font.getDefaultFont();
    private int inputMode;
    private String initialInputMode;
    private int cursorWrap;
    private int scrollingWidth;
    private boolean emoticons;
    private int popupPosition;
    private String fixedPrefix = "";
    private String fixedSuffix = "";
    private boolean predictive;
    private int firstRow = 1;
    private CanvasItemAccess itemBelow;
    private final Vector commands = new Vector();
    private final Command clearCommand = new Command("Clear", Command.BACK, 1);
    private final Command deleteAllCommand = new Command("Delete all", Command.SCREEN, 2);

    /** DisplayAccess.newTextEditor: the checks of TextField apply to the first text too. */
    public static TextEditorAccess create(String content, int maxSize, int constraints,
            TextEditorOwner owner) {
        return new TextEditorAccess(content, maxSize, constraints, owner);
    }

    private TextEditorAccess(String content, int maxSize, int constraints, TextEditorOwner owner) {
        this.owner = owner;
        if (maxSize <= 0) {
            throw new IllegalArgumentException();
        }
        this.maxSize = maxSize;
        setConstraints(constraints);
        setString(content == null ? "" : content);
        touchHandler = new TextEditorTouchHandler(this);
        synchronized (byWindow) {
            windowId = nextWindow++;
            byWindow.put(Integer.valueOf(windowId), this);
        }
    }

    /** The editor shown in the window with this id, or null. */
    public static TextEditorAccess forWindow(int id) {
        return (TextEditorAccess) byWindow.get(Integer.valueOf(id));
    }

    public TextEditorTouchHandler getTextEditorTouchHandler() {
        return touchHandler;
    }

    public int getAcmeWindowID() {
        return windowId;
    }

    /** The stand-in's editor is drawn by the platform's Java side, not by a native window. */
    public boolean isNativeEditor() {
        return false;
    }

    /** Lays the editor out again from its state; destroy drops the caret scroll with the window. */
    public synchronized void reInitialize(boolean destroy) {
        firstRow = 1;
        if (!destroy) {
            scrollToCaret();
        }
    }

    public synchronized void invalidate() {
        scrollToCaret();
    }

    public synchronized void setItemBelow(CanvasItemAccess below) {
        itemBelow = below;
    }

    public synchronized void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public synchronized void setFocus(boolean focus) {
        this.focus = focus;
    }

    public synchronized void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        scrollToCaret();
    }

    public synchronized void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public synchronized boolean isMultiline() {
        return multiline;
    }

    public synchronized void setForegroundColor(int argb) {
        foreground = argb;
    }

    public synchronized int getForegroundColor() {
        return foreground;
    }

    public synchronized void setBackgroundColor(int argb) {
        background = argb;
    }

    public synchronized int getBackgroundColor() {
        return background;
    }

    public synchronized void setFont(Font font) {
        this.font = font;
    }

    public synchronized Font getFont() {
        return font;
    }

    public synchronized String getString() {
        return text.toString();
    }

    /** Throws IllegalArgumentException for a text too long or not allowed by the constraints. */
    public synchronized void setString(String s) {
        check(s);
        text.setLength(0);
        text.append(s);
        caret = text.length();
        reconstructExtraCommands();
        scrollToCaret();
    }

    public synchronized void insert(String s, int position) {
        position = Math.max(0, Math.min(position, text.length()));
        String result = text.toString().substring(0, position) + s + text.toString().substring(position);
        check(result);
        text.insert(position, s);
        if (caret >= position) {
            caret += s.length();
        }
        reconstructExtraCommands();
        scrollToCaret();
    }

    public synchronized void delete(int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > text.length()) {
            throw new StringIndexOutOfBoundsException();
        }
        text.delete(offset, offset + length);
        if (caret > offset + length) {
            caret -= length;
        } else if (caret > offset) {
            caret = offset;
        }
        reconstructExtraCommands();
        scrollToCaret();
    }

    public synchronized void setCursorPosition(int position) {
        caret = Math.min(position, text.length());
        scrollToCaret();
    }

    public synchronized int getCursorPosition() {
        return caret;
    }

    public synchronized int getMaxSize() {
        return maxSize;
    }

    /** Content longer than the new maximum is cut; returns the maximum now in effect. */
    public synchronized int setMaxSize(int max) {
        if (max <= 0) {
            throw new IllegalArgumentException();
        }
        maxSize = max;
        if (text.length() > max) {
            text.setLength(max);
            caret = Math.min(caret, max);
        }
        return maxSize;
    }

    /** Content the new constraints do not allow is cleared. */
    public synchronized void setConstraints(int constraints) {
        int c = constraints & 0xffff;
        // Bits above 0xfffff are refused, so the modifiers INITIAL_CAPS_WORD (0x100000) and
        // INITIAL_CAPS_SENTENCE (0x200000) throw IllegalArgumentException in this stub, unlike
        // MIDP's TextField, which accepts them as constraint modifiers.
        if (c > DECIMAL || (constraints & ~0xfffff) != 0) {
            throw new IllegalArgumentException();
        }
        this.constraints = constraints;
        if (!allowed(text.toString())) {
            text.setLength(0);
            caret = 0;
        }
        inputMode = (c == NUMERIC || c == PHONENUMBER || c == DECIMAL) ? MODE_NUMBERS : 0;
    }

    public synchronized int getConstraints() {
        return constraints;
    }

    public synchronized void setInitialInputMode(String characterSubset) {
        initialInputMode = characterSubset;
    }

    public synchronized String getInitialInputMode() {
        return initialInputMode;
    }

    /** Height of the content laid out at width, at most maxHeight. */
    public synchronized int getHeight(int width, int maxHeight) {
        return Math.min(rows(width).size() * rowHeight(), maxHeight);
    }

    /** The first row shown (1 for the top row). */
    public synchronized int getFirstDisplayedRow() {
        return firstRow;
    }

    public synchronized void setCursorWrap(int wrap) {
        cursorWrap = wrap;
    }

    public synchronized int getCursorWrap() {
        return cursorWrap;
    }

    public synchronized void setInputMode(int mode) {
        if (mode < 0 || mode >= MODES.length) {
            throw new IllegalArgumentException();
        }
        inputMode = mode;
    }

    public synchronized int getInputMode() {
        return inputMode;
    }

    /** Predictive input is for plain text only. */
    public synchronized boolean isT9modeAllowed() {
        return (constraints & 0xffff) == 0 && (constraints & (PASSWORD | SENSITIVE | NON_PREDICTIVE)) == 0;
    }

    /** A long press of the left soft key turns predictive input on or off. */
    public synchronized void longLeftSoftKeyPressed() {
        predictive = !predictive;
    }

    /** The editor's commands: Clear and Delete all while there is text (kept by each change). */
    public synchronized void reconstructExtraCommands() {
        commands.removeAllElements();
        if (text.length() > 0) {
            commands.addElement(clearCommand);
            commands.addElement(deleteAllCommand);
        }
    }

    public synchronized Command[] getInlineEditorCommands() {
        Command[] c = new Command[commands.size()];
        commands.copyInto(c);
        return c;
    }

    /** Clear deletes the character before the caret (mode 0) or all text (modes 1, 2). */
    public boolean launchExtraCommand(Command command, int mode) {
        synchronized (this) {
            if (!commands.contains(command)) {
                return false;
            }
            if (command == clearCommand && mode == 0) {
                if (caret == 0) {
                    return false;
                }
                delete(caret - 1, 1);
            } else {
                delete(0, text.length());
            }
        }
        report(EVENT_CONTENT | EVENT_CARET);
        return true;
    }

    public synchronized boolean isMenuCommand(Command command) {
        return command == deleteAllCommand && commands.contains(command);
    }

    /** The editor wants the clear key while it has text to clear. */
    public synchronized boolean isCommandKeyWanted(Command command) {
        return command == clearCommand && commands.contains(command);
    }

    public synchronized void setHorizontalScrollingWidth(int width) {
        scrollingWidth = width;
    }

    public synchronized int getHorizontalScrollingWidth() {
        return scrollingWidth;
    }

    /** The input mode indicator: its name drawn in an image. */
    public synchronized Image[] getIndicators() {
        String name = MODES[inputMode] + (predictive ? " T9" : "");
        Image img = Image.createImage(font.stringWidth(name) + 4, font.getHeight());
        Graphics g = img.getGraphics();
        g.setColor(0);
        g.drawString(name, 2, 0, Graphics.TOP | Graphics.LEFT);
        return new Image[] {img};
    }

    public synchronized void enableEmoticons(boolean enabled) {
        emoticons = enabled;
    }

    public synchronized boolean isEmoticonsEnabled() {
        return emoticons;
    }

    public synchronized void setPopupPosition(int y) {
        popupPosition = y;
    }

    /** Text shown before and after the content, not part of it. */
    public synchronized void setFixedText(String prefix, String suffix) {
        fixedPrefix = prefix == null ? "" : prefix;
        fixedSuffix = suffix == null ? "" : suffix;
    }

    // Keys typed into the focused editor (its item passes them on only then).

    public void keyPressed(int keyCode, int keyChar) {
        report(key(keyCode, keyChar));
    }

    /** A held key repeats; a held left soft key is a long press. */
    public void keyRepeated(int keyCode, int keyChar) {
        report(keyCode == KEY_LEFT_SOFT ? EVENT_LONG_LEFT_SOFTKEY : key(keyCode, keyChar));
    }

    public void keyReleased(int keyCode, int keyChar) {
    }

    private synchronized int key(int keyCode, int keyChar) {
        int length = text.length();
        int events = 0;
        if (keyCode == KEY_LEFT || keyCode == KEY_RIGHT) {
            boolean left = keyCode == KEY_LEFT;
            if (left ? caret > 0 : caret < length) {
                caret += left ? -1 : 1;
                events = EVENT_CARET;
            } else if (cursorWrap == 1) {
                caret = left ? length : 0;
                events = EVENT_CARET;
            } else if (cursorWrap == 2) {
                events = left ? EVENT_TRAVERSE_PREVIOUS : EVENT_TRAVERSE_NEXT;
            }
        } else if (keyCode == KEY_UP || keyCode == KEY_DOWN) {
            Vector rows = rows(width);
            int row = rowOf(rows, caret);
            int to = row + (keyCode == KEY_UP ? -1 : 1);
            if (to < 0 || to >= rows.size()) {
                events = keyCode == KEY_UP ? EVENT_TRAVERSE_PREVIOUS : EVENT_TRAVERSE_NEXT;
            } else {
                int[] r = (int[]) rows.elementAt(to);
                caret = Math.min(r[0] + caret - ((int[]) rows.elementAt(row))[0], r[1]);
                events = EVENT_CARET;
            }
        } else if ((constraints & UNEDITABLE) != 0) {
            return 0;
        } else if (keyCode == KEY_CLEAR) {
            if (caret > 0) {
                text.deleteCharAt(--caret);
                events = EVENT_CONTENT | EVENT_CARET;
            }
        } else if (keyChar == '#' && (constraints & 0xffff) != PHONENUMBER) {
            inputMode = (constraints & 0xffff) == 0 ? (inputMode + 1) % MODES.length : MODE_NUMBERS;
            events = EVENT_INPUT_MODE;
        } else if (keyChar >= ' ' || keyChar == '\n' && multiline) {
            char c = (char) keyChar;
            if (inputMode == 2 || inputMode == 0 && (caret == 0 || text.charAt(caret - 1) == '.')) {
                c = Character.toUpperCase(c);
            } else if (inputMode == 1) {
                c = Character.toLowerCase(c);
            }
            String result = text.toString().substring(0, caret) + c + text.toString().substring(caret);
            if (length < maxSize && allowed(result) && (inputMode != MODE_NUMBERS || !Character.isLetter(c))) {
                text.insert(caret++, c);
                events = EVENT_CONTENT | EVENT_CARET;
            }
        }
        if ((events & EVENT_CONTENT) != 0 && (length == 0) != (text.length() == 0)) {
            events |= EVENT_OPTIONS;
        }
        scrollToCaret();
        return events;
    }

    /** Places the caret at the character nearest to (x, y) relative to the editor. */
    synchronized void setCaretXY(int px, int py) {
        Vector rows = rows(width);
        int row = Math.max(0, Math.min(firstRow - 1 + py / rowHeight(), rows.size() - 1));
        int[] r = (int[]) rows.elementAt(row);
        int pos = r[0];
        while (pos < r[1] && font.stringWidth(shown(r[0], pos + 1)) <= px) {
            pos++;
        }
        caret = pos;
        owner.processTextEditorEvent(EVENT_CARET, 0);
    }

    /** Reports events to the owner, outside the editor's lock. */
    void report(int events) {
        if (events != 0) {
            owner.processTextEditorEvent(events, 0);
        }
    }

    /** Paints the editor, at its position on the canvas: hidden (1), no content (2), content (3). */
    public void paint(Graphics g) {
        synchronized (this) {
            if (visibility == 1) {
                return;
            }
            int cx = g.getClipX();
            int cy = g.getClipY();
            int cw = g.getClipWidth();
            int ch = g.getClipHeight();
            g.setClip(x, y, width, height);
            if ((background >>> 24) != 0) {
                g.setColor(background & 0xffffff);
                g.fillRect(x, y, width, height);
            }
            if (visibility == 3) {
                g.setFont(font);
                g.setColor(foreground & 0xffffff);
                Vector rows = rows(width);
                int caretRow = rowOf(rows, caret);
                for (int i = firstRow - 1; i < rows.size(); i++) {
                    int[] r = (int[]) rows.elementAt(i);
                    int ry = y + (i - firstRow + 1) * rowHeight();
                    String line = shown(r[0], r[1]);
                    if (i == 0) {
                        line = fixedPrefix + line;
                    }
                    if (i == rows.size() - 1) {
                        line = line + fixedSuffix;
                    }
                    g.drawString(line, x, ry, Graphics.TOP | Graphics.LEFT);
                    if (focus && i == caretRow) {
                        int cxp = x + font.stringWidth((i == 0 ? fixedPrefix : "") + shown(r[0], caret));
                        g.drawLine(cxp, ry, cxp, ry + font.getHeight() - 1);
                    }
                }
            }
            g.setClip(cx, cy, cw, ch);
        }
    }

    private String shown(int from, int to) {
        String s = text.toString().substring(from, to);
        if ((constraints & PASSWORD) != 0) {
            s = s.replaceAll(".", "*");
        }
        return s;
    }

    private int rowHeight() {
        return font.getHeight() + 1;
    }

    /** Rows as {start, end} offsets: one per line, a multiline editor also wraps at width. */
    private Vector rows(int w) {
        Vector rows = new Vector();
        String s = text.toString();
        int start = 0;
        while (true) {
            int nl = s.indexOf('\n', start);
            int end = nl < 0 ? s.length() : nl;
            int from = start;
            if (multiline) {
                while (from < end && w > 0) {
                    int to = from + 1;
                    while (to < end && font.stringWidth(s.substring(from, to + 1)) <= w) {
                        to++;
                    }
                    if (to == end) {
                        break;
                    }
                    rows.addElement(new int[] {from, to});
                    from = to;
                }
            }
            rows.addElement(new int[] {from, end});
            if (nl < 0) {
                return rows;
            }
            start = nl + 1;
        }
    }

    private static int rowOf(Vector rows, int pos) {
        for (int i = rows.size() - 1; i > 0; i--) {
            if (((int[]) rows.elementAt(i))[0] <= pos) {
                return i;
            }
        }
        return 0;
    }

    /** Scrolls so that the caret's row is inside the editor's height. */
    private void scrollToCaret() {
        int row = rowOf(rows(width), caret) + 1;
        int shown = Math.max(1, height / rowHeight());
        if (row < firstRow) {
            firstRow = row;
        } else if (row >= firstRow + shown) {
            firstRow = row - shown + 1;
        }
    }

    private void check(String s) {
        if (s.length() > maxSize || !allowed(s)) {
            throw new IllegalArgumentException();
        }
    }

    private boolean allowed(String s) {
        switch (constraints & 0xffff) {
            case NUMERIC:
                return s.matches("-?[0-9]*");
            case DECIMAL:
                return s.matches("-?[0-9]*\\.?[0-9]*");
            case PHONENUMBER:
                return s.matches("[0-9+*#pw ]*");
            default:
                return true;
        }
    }
}
