package com.welvevio.yonomilib.errors.errorTypes;

/**
 * Produced by WelvevioErrorHandler for both HTTP 400 and HTTP 500.
 */
public class BadRequestError extends RuntimeException {
    public BadRequestError(String errorMessage) { super(errorMessage); }
}
