/*
 * Unchecked error for HTTP 409, whose message may be replaced by a localized string.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class ExistingAccountError extends RuntimeException {
    public ExistingAccountError(){}
    public ExistingAccountError(String errorMessage) { super(errorMessage); }
}
