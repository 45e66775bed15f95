/*
 * Callback that receives the new and the previous theme on each theme change event.
 */
package com.nokia.mid.ui.theme;

public interface ThemeListener {
    public void themeActivated(Theme newTheme, Theme oldTheme);
}
