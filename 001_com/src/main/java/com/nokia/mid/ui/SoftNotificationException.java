package com.nokia.mid.ui;

/**
 * An exception class indicates that technical problems have occurred with the notifications.
 */
 
public class SoftNotificationException extends Exception {
    private int errorCode = -1;

    /**
     * Protected so that only subclasses can create an exception without a message; other callers
     * pass a message and, optionally, an error code.
     */
    protected SoftNotificationException() {
    }
    
    /**
     * Creates a new SoftNotificationException with an information about an error message.
     * @param msg information about error with descriptive message as a parameter.
     */ 
    public SoftNotificationException(String msg) {
        super(msg);
    }
    
    /**
     * Creates a new SoftNotificationException with an information about an error message and the error code.
     * @param msg information about error with descriptive message as a parameter.
     * @param errorCode technical error code.
     */ 
    public SoftNotificationException(String msg , int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }
    
    /**
     * Returns a descriptive message of the exception.
     * @return a descriptive message.
     */ 
    public String toString() {
        return getMessage();
    }
    
    /**
     * Returns the technical error code.
     * @return an integer value defining the error code.
     */ 
    public int getErrorCode() {
        return errorCode;
    }
}
