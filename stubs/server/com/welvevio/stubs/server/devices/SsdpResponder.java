/*
 * Stand-in for devices on the home network (not rebuilt here). The SSDP side of UPnP devices on
 * 127.0.0.1: it takes M-SEARCH requests on its UDP port (SSDP uses 1900) and answers each one,
 * to the sender, with one reply per device it announces, naming the device's description
 * (LOCATION), as devices on the multicast group do. Every request is recorded.
 */
package com.welvevio.stubs.server.devices;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SsdpResponder extends UdpDevice {
    private final List<String> locations = new ArrayList<>();

    /** Listens on 127.0.0.1 at the port (0: any free port; SSDP uses 1900). */
    public SsdpResponder(int port) throws IOException {
        super(port, "ssdp-responder");
    }

    /** Announces a device whose description is at the URL, e.g. an UpnpDevice's setup.xml. */
    public synchronized SsdpResponder announce(String location) {
        locations.add(location);
        return this;
    }

    @Override
    protected List<byte[]> answers(byte[] request) {
        if (!new String(request, StandardCharsets.UTF_8).startsWith("M-SEARCH")) return Collections.emptyList();
        List<byte[]> answers = new ArrayList<>();
        for (String location : locations) {
            answers.add(("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location
                    + "\r\nST: upnp:rootdevice\r\nUSN: uuid:" + Math.abs(location.hashCode())
                    + "::upnp:rootdevice\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return answers;
    }
}
