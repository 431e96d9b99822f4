/*
 * Unchecked marker error with no message, recognised by its type.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class MissingLocationPermissionsError extends RuntimeException {
    public MissingLocationPermissionsError(){}
}
