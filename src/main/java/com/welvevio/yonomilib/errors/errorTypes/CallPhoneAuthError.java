/*
 * Unchecked marker error without a message, distinguished solely by its type.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class CallPhoneAuthError extends RuntimeException {
    public CallPhoneAuthError(){}
}
