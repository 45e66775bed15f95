/*
 * Named theme that returns elements looked up by feature and role.
 */
package com.nokia.mid.ui.theme;

public interface Theme {
    public Element getElement(String feature, String role)
                          throws com.nokia.mid.ui.theme.ElementNotFoundException;
    public String getName();
}
