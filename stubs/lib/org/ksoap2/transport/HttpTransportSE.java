// Stand-in for ksoap2-android's HTTP transport (com.google.code.ksoap2-android:ksoap2-android),
// which the package registry does not serve. call() POSTs the envelope's XML to the URL with the
// SOAP action and the given headers, then reads the reply into the envelope's bodyIn.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpTransportSE {

    private static final int TIMEOUT_MS = 20000;

    private final String url;
    private HttpURLConnection connection;
    /** When set, the last request and response bodies are kept in requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends the envelope and parses the reply into it. A SOAP Fault in the reply is thrown as a
     * SoapFault; another status than 200 or 202 is an IOException.
     *
     * @return the response headers
     */
    public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        byte[] request = requestBytes(envelope);
        requestDump = debug ? new String(request, "UTF-8") : null;
        responseDump = null;

        reset();
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", "ksoap2-android");
        if (envelope.version == SoapEnvelope.VER12) {
            connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        } else {
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
        }
        if (headers != null) {
            for (HeaderProperty header : headers) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(request);
        } finally {
            out.close();
        }

        int status = connection.getResponseCode();
        List<HeaderProperty> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    responseHeaders.add(new HeaderProperty(field.getKey(), value));
                }
            }
        }
        byte[] response = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        if (debug) {
            responseDump = new String(response, "UTF-8");
        }

        if (status == 200 || status == 202 || (status == 500 && response.length > 0)) {
            if (response.length > 0) {
                // A fault comes back with status 500; parsing it throws the SoapFault.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new ByteArrayInputStream(response), null);
                envelope.parse(parser);
            } else {
                envelope.bodyIn = null;
            }
            if (status == 200 || status == 202) {
                return responseHeaders;
            }
        }
        throw new IOException("HTTP request failed, HTTP status: " + status);
    }

    /** Closes the connection of the last call. */
    public void reset() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    private static byte[] requestBytes(SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
        serializer.setOutput(bytes, "UTF-8");
        envelope.write(serializer);
        serializer.flush();
        return bytes.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
