/*
 * Checked exception that carries the name of the theme it concerns, which getName returns.
 */
package com.nokia.mid.ui.theme;

public class ThemeException extends Exception {
    private String themeName = null;
    
    public ThemeException(String message, String tName) {
        super (message);
        themeName = tName;
    }

    public String getName() {
        return themeName;
    }
}
