/*
 * Unchecked marker error with no message; callers check its type.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class NoInternetError extends RuntimeException {
    public NoInternetError(){}
}
