package com.nokia.mid.ui.theme;

/**
 * Carries the feature and role of the element that caused the failure, so callers can tell which
 * lookup failed. Either may be null.
 */
public class ElementException extends Exception {
    private String _feature = null;
    private String _role = null;
    /**
     * 
     * @param message the error message to be supplied to the exception
     * @param feature the feature name of the element that caused this exception
     * @param role the role name of the element that caused this exception
     */
    public ElementException(String message, String feature, String role) {
        super(message);
        _feature = feature;
        _role = role;
    }
        
    /**
     * Return the name of the feature that caused this exception
     */
    public String getFeature() {
        return _feature;
    }
    /**
     * Return the name of the role element that caused this exception
     */
    public String getRole() {
        return _role;
    }

}
