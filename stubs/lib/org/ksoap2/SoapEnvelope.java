// Stand-in for ksoap2-android's envelope base (com.google.code.ksoap2-android:ksoap2-android),
// which the package registry does not serve. It holds the SOAP version with its namespaces and the
// outgoing and incoming bodies; a subclass writes and reads the XML.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";

    /** The body read from the last response: a SoapObject, or null for an empty body. */
    public Object bodyIn;
    /** The body to send. */
    public Object bodyOut;
    public final int version;
    public final String env;
    public final String enc;

    protected SoapEnvelope(int version) {
        this.version = version;
        this.env = version == VER12 ? ENV2003 : ENV;
        this.enc = version == VER12 ? ENC2003 : ENC;
    }

    /** Writes the whole envelope, from the XML declaration to the end tag. */
    public abstract void write(XmlSerializer writer) throws IOException;

    /** Reads an envelope and sets bodyIn; a Fault body is thrown as a SoapFault. */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
