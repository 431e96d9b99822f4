/*
 * Unchecked error with an optional message; both constructors delegate to RuntimeException.
 */
package com.welvevio.yonomilib.errors.errorTypes;

public class ConnectorError extends RuntimeException {
    public ConnectorError(){}
    public ConnectorError(String errorMessage) { super(errorMessage); }
}
