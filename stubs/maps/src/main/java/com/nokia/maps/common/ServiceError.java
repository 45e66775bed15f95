// Stand-in for the maps API's service error: a message and a code (1 for a failed service call).
package com.nokia.maps.common;

public class ServiceError extends Exception {

    private final int code;

    public ServiceError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
