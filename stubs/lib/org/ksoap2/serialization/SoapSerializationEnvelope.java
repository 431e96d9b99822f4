// Stand-in for ksoap2-android's SoapSerializationEnvelope (com.google.code.ksoap2-android:
// ksoap2-android), which the package registry does not serve. It writes a SoapObject as the body
// of a SOAP request and reads a response body back into SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("utf-8", null);
        writer.setPrefix("s", env);
        writer.startTag(env, "Envelope");
        if (version != VER12) {
            writer.attribute(env, "encodingStyle", enc);
        }
        writer.startTag(env, "Body");
        if (bodyOut instanceof SoapObject) {
            writeObject(writer, (SoapObject) bodyOut, "u");
        } else if (bodyOut != null) {
            throw new IOException("Cannot write a body of type " + bodyOut.getClass().getName());
        }
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
        writer.endDocument();
    }

    private void writeObject(XmlSerializer writer, SoapObject object, String prefix) throws IOException {
        if (!object.namespace().isEmpty()) {
            writer.setPrefix(prefix, object.namespace());
        }
        writer.startTag(object.namespace(), object.name());
        for (int i = 0; i < object.propertyNames.size(); i++) {
            Object value = object.propertyValues.get(i);
            if (value instanceof SoapObject) {
                writeObject(writer, (SoapObject) value, prefix + i);
            } else {
                writer.startTag("", object.propertyNames.get(i));
                if (value != null) {
                    writer.text(value.toString());
                }
                writer.endTag("", object.propertyNames.get(i));
            }
        }
        writer.endTag(object.namespace(), object.name());
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Body".equals(parser.getName())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    SoapObject body = readObject(parser);
                    if ("Fault".equals(name)) {
                        throw new SoapFault(find(body, "faultcode"), find(body, "faultstring"), find(body, "detail"));
                    }
                    bodyIn = body;
                    parser.nextTag(); // end of Body
                }
            } else {
                skip(parser); // Header and anything else
            }
        }
    }

    /** Reads the element the parser stands on; the parser ends on its end tag. */
    private static SoapObject readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            object.addProperty(parser.getName(), readValue(parser));
        }
        return object;
    }

    /** The text of a leaf element, or a SoapObject for an element that has child elements. */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                hasChildren = true;
                object.addProperty(parser.getName(), readValue(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
        return hasChildren ? object : text.toString();
    }

    private static String find(SoapObject object, String name) {
        int index = object.propertyNames.indexOf(name);
        return index < 0 ? null : String.valueOf(object.propertyValues.get(index));
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }
}
