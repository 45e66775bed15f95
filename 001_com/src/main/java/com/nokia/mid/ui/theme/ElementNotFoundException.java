package com.nokia.mid.ui.theme;

/**
 * The exception Theme.getElement declares for a feature and role pair with no element.
 */
public class ElementNotFoundException extends ElementException {
    /**
     * @param message the error message to be supplied to the exception
     * @param feature the feature name of the element that caused this exception
     * @param role the role name of the element that caused this exception
     */
    public ElementNotFoundException(String message, String feature, String role) {
        super(message, feature, role);
        }
}
