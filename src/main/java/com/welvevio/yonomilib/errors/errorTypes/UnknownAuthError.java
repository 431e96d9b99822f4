/*
 * Unchecked marker error carrying no message, distinguished by its type.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class UnknownAuthError extends RuntimeException {
    public UnknownAuthError(){}
}
