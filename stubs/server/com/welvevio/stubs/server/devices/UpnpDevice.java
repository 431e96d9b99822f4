/*
 * Stand-in for devices on the home network (not rebuilt here). A UPnP device's control endpoint
 * on 127.0.0.1, e.g. a WeMo switch: each SOAP call (POST with a SOAPAction header) is recorded with
 * its arguments; Set<Name> keeps the values it is sent, Get<Name> answers the kept values, and
 * every call is answered with a <Method>Response envelope in the service's namespace. The device
 * description (setup.xml) can be served with put() for discovery.
 */
package com.welvevio.stubs.server.devices;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class UpnpDevice extends HttpDevice {
    /** One SOAP call: the service namespace, the method and its arguments in order. */
    public static final class Call {
        public final String namespace;
        public final String method;
        public final Map<String, String> arguments;

        Call(String namespace, String method, Map<String, String> arguments) {
            this.namespace = namespace;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return namespace + "#" + method + " " + arguments;
        }
    }

    private final List<Call> calls = new ArrayList<>();
    private final Map<String, String> values = new LinkedHashMap<>();

    public UpnpDevice(int port) throws IOException {
        super(port);
    }

    /** The SOAP calls received so far, in order. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** A value the device holds, e.g. "BinaryState". */
    public synchronized String value(String name) {
        return values.get(name);
    }

    public synchronized UpnpDevice setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    @Override
    protected Answer answer(Received request) {
        String action = request.header("soapaction");
        if (!request.method.equals("POST") || action == null) return new Answer(404, "text/plain", "Not found");
        action = action.replace("\"", "");
        int hash = action.indexOf('#');
        if (hash < 0) return fault("Invalid Action");
        String namespace = action.substring(0, hash);
        String method = action.substring(hash + 1);
        Map<String, String> arguments = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body));
            NodeList found = envelope.getElementsByTagNameNS(namespace, method);
            if (found.getLength() == 0) return fault("Invalid Action");
            for (Node n = found.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) arguments.put(n.getLocalName(), n.getTextContent());
            }
        } catch (Exception e) {
            return fault("Invalid Args");
        }
        calls.add(new Call(namespace, method, arguments));
        StringBuilder out = new StringBuilder();
        if (method.startsWith("Set")) {
            values.putAll(arguments);
        } else if (method.startsWith("Get")) {
            String name = method.substring(3);
            out.append('<').append(name).append('>').append(values.getOrDefault(name, "")).append("</").append(name).append('>');
        }
        return new Answer(200, "text/xml; charset=\"utf-8\"", envelope(
                "<u:" + method + "Response xmlns:u=\"" + namespace + "\">" + out + "</u:" + method + "Response>"));
    }

    private static Answer fault(String description) {
        return new Answer(500, "text/xml; charset=\"utf-8\"", envelope("<s:Fault><faultcode>s:Client</faultcode>"
                + "<faultstring>UPnPError</faultstring><detail>" + description + "</detail></s:Fault>"));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }
}
