// Stand-in for ksoap2-android's fault exception (com.google.code.ksoap2-android:ksoap2-android),
// which the package registry does not serve. It is thrown when a response body is a SOAP Fault.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring, Object detail) {
        super(faultcode + ": " + faultstring + (detail == null ? "" : " " + detail));
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
