/*
 * Stand-in for devices on the home network (not rebuilt here). The UDP side that the device
 * stand-ins share: a socket on 127.0.0.1 that records every datagram, as the device reads it, and
 * sends the device's answers back to the sender.
 */
package com.welvevio.stubs.server.devices;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class UdpDevice implements AutoCloseable {
    private final DatagramSocket socket;
    private final List<Received> received = new ArrayList<>();

    /** Listens on 127.0.0.1 at the port (0: any free port), which other sockets may share. */
    protected UdpDevice(int port, String threadName) throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        Thread thread = new Thread(this::serve, threadName);
        thread.setDaemon(true);
        thread.start();
    }

    /** The port it listens on. */
    public int port() {
        return socket.getLocalPort();
    }

    /** The datagrams received so far, as the device read them (method "UDP", path the sender's address). */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** What the device reads in a datagram; it is recorded and answered. */
    protected byte[] read(byte[] datagram) {
        return datagram;
    }

    /** The datagrams the device answers a request with (called holding the device's lock). */
    protected abstract List<byte[]> answers(byte[] request);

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
                byte[] request = read(Arrays.copyOf(packet.getData(), packet.getLength()));
                List<byte[]> answers;
                synchronized (this) {
                    received.add(new Received("UDP", packet.getSocketAddress().toString(),
                            Collections.<String, List<String>>emptyMap(), request));
                    answers = answers(request);
                }
                for (byte[] answer : answers) {
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed, or a packet that could not be answered: wait for the next one
            }
        }
    }
}
