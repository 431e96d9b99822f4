/*
 * Unchecked error for HTTP 401, built by WelvevioErrorHandler from the server message.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class AuthenticationError extends RuntimeException {
    public AuthenticationError(){}

    public AuthenticationError(String errorMessage){
        super(errorMessage);
    }
}
