package com.nokia.mid.ui.theme;

public class ThemeNotFoundException extends ThemeException {
    /**
     * 
     * @param message the error message to be supplied to the exception
     * @param tName the name of the theme to be found that caused the exception
     */
    public ThemeNotFoundException(String message, String tName) {
        super(message, tName);
     }
}
