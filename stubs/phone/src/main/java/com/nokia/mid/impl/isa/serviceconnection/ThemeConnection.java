// Stand-in for the phone's theme service connection. The installed themes and their colour and
// image elements come from the stand-in's data file themes.txt (next to this class); one theme is
// active. setTheme activates another and posts the category 24 event (type 0, param 1) that tells
// the runtime the theme changed.
package com.nokia.mid.impl.isa.serviceconnection;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import com.nokia.mid.impl.isa.ui.JavaEventGenerator;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.impl.isa.ui.theme.ImageElementImpl;
import com.nokia.mid.impl.isa.ui.theme.ThemeImpl;

public class ThemeConnection {

    static final int OK = 1;
    static final int ERROR = 2;
    static final int NOT_FOUND = 3;

    /** Installed themes by path: a Vector of {kind, feature, role, Integer colour or surface}. */
    private static final Hashtable themes = new Hashtable();
    /** Stands for a theme whose data cannot be read. */
    private static final Object DAMAGED = new Object();
    private static String activePath;

    private boolean closed;

    static {
        stubs.phone.Natives.load();
        load();
    }

    private ThemeConnection() {
    }

    public static ThemeConnection create() {
        return new ThemeConnection();
    }

    /** The active theme with its elements; an image element holds its graphics surface. */
    public ThemeImpl getActiveTheme() {
        checkOpen();
        String path;
        Vector elements;
        synchronized (themes) {
            path = activePath;
            elements = (Vector) themes.get(path);
        }
        ThemeImpl theme = new ThemeImpl(path, 0);
        for (int i = 0; i < elements.size(); i++) {
            Object[] e = (Object[]) elements.elementAt(i);
            int value = ((Integer) e[3]).intValue();
            if ("color".equals(e[0])) {
                theme.addColor((String) e[1], (String) e[2], value);
            } else {
                ImageElementImpl image = new ImageElementImpl((String) e[1], (String) e[2], null);
                setSurface(image, value);
                image.validateImage();
                theme.addImage(image);
            }
        }
        return theme;
    }

    /** 1 when the theme is now active (and the change is posted), 2 when it is damaged, 3 unknown. */
    public int setTheme(String path) {
        checkOpen();
        synchronized (themes) {
            Object theme = themes.get(path);
            if (theme == null) {
                return NOT_FOUND;
            }
            if (theme == DAMAGED) {
                return ERROR;
            }
            activePath = path;
        }
        JavaEventGenerator.s_generateEvent(0, 24, 0, OK);
        return OK;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Theme connection closed");
        }
    }

    /** The platform writes the image's graphics surface pointer into the element (theme.c). */
    private static native void setSurface(ImageElementImpl element, int gsurface);

    private static void load() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    ThemeConnection.class.getResourceAsStream("themes.txt"), "UTF-8"));
            String path = null;
            Vector elements = null;
            for (String line; (line = in.readLine()) != null;) {
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("theme")) {
                    path = w[1];
                    elements = new Vector();
                    themes.put(path, elements);
                    if (activePath == null) {
                        activePath = path;
                    }
                } else if (elements != null && (w[0].equals("color") || w[0].equals("image"))) {
                    try {
                        elements.addElement(element(w));
                    } catch (RuntimeException e) {
                        themes.put(path, DAMAGED);
                        elements = null;
                    }
                }
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("themes.txt: " + e);
        }
    }

    /** {kind, feature, role, value}; an image is drawn and made a graphics surface. */
    private static Object[] element(String[] w) {
        int rgb = Integer.parseInt(w[w.length - 1], 16);
        int value = rgb;
        if (w[0].equals("image")) {
            String[] size = w[3].split("x");
            BufferedImage img = new BufferedImage(Integer.parseInt(size[0]),
                    Integer.parseInt(size[1]), BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, 0xff000000 | rgb);
                }
            }
            value = Pixmap.newGSurface(img);
        }
        return new Object[] {w[0], w[1], w[2], Integer.valueOf(value)};
    }
}
