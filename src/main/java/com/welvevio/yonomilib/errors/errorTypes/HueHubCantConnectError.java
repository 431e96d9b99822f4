/*
 * Unchecked marker error; its single constructor sets no message.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class HueHubCantConnectError extends RuntimeException {
    public HueHubCantConnectError() {
    }
}
