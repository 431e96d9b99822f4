/*
 * Unchecked error whose message is a fixed line, then the base message. With no message set, this
 * gives "Failed to open chrome tab\nnull".
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class ChromeError extends RuntimeException {

    @Override
    public String getMessage() {
        return "Failed to open chrome tab" + "\n" + super.getMessage();
    }
}
