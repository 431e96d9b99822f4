/*
 * Unchecked error that keeps its message in its own field and returns it from getMessage, leaving
 * the base message null.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class GpsError extends RuntimeException {

    private String message;

    public GpsError(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
