package com.welvevio.yonomilib.dal.models.upnp;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * A device that answered an SSDP search. The constructor reads the reply's headers and fetches
 * the device description from its LOCATION address, so it blocks and must not run on the main
 * thread.
 */
public class UPnPDevice {

    private static final int TIMEOUT_IN_MS = 5000;

    private final String reply;
    private Document document;

    public UPnPDevice(DatagramPacket datagramPacket) {
        reply = new String(datagramPacket.getData(), datagramPacket.getOffset(), datagramPacket.getLength(), Charset.forName("UTF-8"));

        // The first line is the status or request line; each later line up to the empty one is
        // "NAME: value", and header names ignore case.
        String location = null;
        String[] lines = reply.split("\r?\n");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase("LOCATION")) {
                location = lines[i].substring(colon + 1).trim();
            }
        }

        if (location != null && !location.isEmpty()) {
            document = fetchDescription(location);
        }
    }

    /**
     * Null when the description cannot be read or parsed.
     */
    private static Document fetchDescription(String location) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(TIMEOUT_IN_MS);
            connection.setReadTimeout(TIMEOUT_IN_MS);
            try (InputStream inputStream = connection.getInputStream()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                trySetFeature(factory, "http://apache.org/xml/features/disallow-doctype-decl", true);
                trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
                trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
                trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setExpandEntityReferences(false);
                return factory.newDocumentBuilder().parse(inputStream);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sets a parser feature, skipping it when the platform parser does not know it.
     */
    private static void trySetFeature(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // Unsupported by this parser; leave its default.
        }
    }

    /**
     * The description document as XML text, or null if there is none.
     */
    public String docToString() {
        if (document == null) {
            return null;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The raw SSDP text the device sent.
     */
    public String getReply() {
        return reply;
    }

    /**
     * True when the reply named a LOCATION whose description was read.
     */
    public boolean isValid() {
        return document != null;
    }
}
