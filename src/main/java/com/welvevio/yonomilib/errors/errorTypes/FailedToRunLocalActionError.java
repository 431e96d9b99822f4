/*
 * Unchecked marker error with no message, identified only by its type.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class FailedToRunLocalActionError extends RuntimeException {
    public FailedToRunLocalActionError(){}
}
