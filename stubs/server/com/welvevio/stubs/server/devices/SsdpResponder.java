/*
 * Stand-in for devices on the home network (not rebuilt here). The SSDP side of UPnP devices on
 * 127.0.0.1: it takes M-SEARCH requests on its UDP port (SSDP uses 1900) and answers each one,
 * to the sender, with one reply per device it announces, naming the device's description
 * (LOCATION), as devices on the multicast group do. Every request is recorded.
 */
package com.welvevio.stubs.server.devices;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SsdpResponder implements AutoCloseable {
    private final DatagramSocket socket;
    private final List<Received> received = new ArrayList<>();
    private final List<String> locations = new ArrayList<>();

    /** Listens on 127.0.0.1 at the port (0: any free port; SSDP uses 1900). */
    public SsdpResponder(int port) throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        Thread thread = new Thread(this::serve, "ssdp-responder");
        thread.setDaemon(true);
        thread.start();
    }

    /** Announces a device whose description is at the URL, e.g. an UpnpDevice's setup.xml. */
    public synchronized SsdpResponder announce(String location) {
        locations.add(location);
        return this;
    }

    /** The requests received so far (method "UDP", path the sender's address). */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    @Override
    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] request = Arrays.copyOf(packet.getData(), packet.getLength());
                List<String> answers = new ArrayList<>();
                synchronized (this) {
                    received.add(new Received("UDP", packet.getSocketAddress().toString(),
                            Collections.<String, List<String>>emptyMap(), request));
                    if (!new String(request, StandardCharsets.UTF_8).startsWith("M-SEARCH")) continue;
                    for (String location : locations) {
                        answers.add("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location
                                + "\r\nST: upnp:rootdevice\r\nUSN: uuid:" + Math.abs(location.hashCode())
                                + "::upnp:rootdevice\r\n\r\n");
                    }
                }
                for (String answer : answers) {
                    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed, or a packet that could not be answered: wait for the next one
            }
        }
    }
}
