/*
 * Sends an encrypted JSON query over UDP, by default as a broadcast, and streams each distinct
 * decrypted reply together with its sender's address. The query is encrypted once when the
 * instance is built, and replies are decrypted with the matching autokey XOR. The receive loop
 * runs on subscription and ends when a receive times out, after which the emitter's cancellable
 * closes the socket. The two-argument constructor targets one address with a 1 second wait per
 * reply, while the default one broadcasts and waits up to 50 seconds.
 */
package com.welvevio.yonomilib.dal.models.socket;

import com.welvevio.yonomilib.dal.models.tpLink.TPLinkInfo;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

public class TpDiscoverySocket {
    private static final String DEFAULT_IP = "255.255.255.255";
    private static final int DEFAULT_PORT = 9999;
    private static final String DEFAULT_MESSAGE = "{\"system\": {\"get_sysinfo\": null}}";
    private static final String UTF_8 = "UTF-8";
    private static final int BUFFER_SIZE = 8192;

    private DatagramSocket datagramSocket;
    private DatagramPacket datagramPacket;
    private String ipAddress;
    private String message;
    private int timeOutInMS;

    public TpDiscoverySocket(String ipAddress, String message) {
        this.ipAddress = ipAddress;
        this.message = message;
        this.timeOutInMS = 1000;
        setMessage();
    }

    public TpDiscoverySocket() {
        // The broadcast address can be overridden with the welvevio.tplink.broadcast system
        // property.
        this.ipAddress = System.getProperty("welvevio.tplink.broadcast", DEFAULT_IP);
        this.message = DEFAULT_MESSAGE;
        this.timeOutInMS = 50000;
        setMessage();
    }

    private void connectSocket() {
        try {
            // Binds local port 9999 even when welvevio.tplink.port changes the destination. If
            // binding fails, the socket stays null, no query is sent, and the stream completes
            // with no items.
            datagramSocket = new DatagramSocket(DEFAULT_PORT);
        } catch (SocketException e) {
        }
    }

    // Autokey XOR: each byte is keyed by the previous encrypted byte, starting with 171
    private String decryptMessage(byte[] bytes) throws UnsupportedEncodingException {
        int firstKey = 171;
        int numBytes = bytes.length;
        // This aliases the argument, so the caller's buffer is decrypted in place.
        byte[] responseBytes = bytes;
        for (int i = 0; i < numBytes; i++) {
            // The key for the next byte is the ciphertext byte, so it must be read before the XOR
            // overwrites it; ciphertext c0, c1 decrypts to 171^c0, c0^c1.
            byte nextKey = responseBytes[i];
            responseBytes[i] = (byte) (firstKey ^ responseBytes[i]);
            // A negative byte widens with sign extension, but only the low eight bits survive the
            // cast above, so the result is unaffected.
            firstKey = nextKey;
        }
        return new String(responseBytes, UTF_8);
    }

    private void disconnectSocket() {
        if (datagramSocket != null && !datagramSocket.isClosed()) {
            datagramSocket.close();
        }
    }

    private byte[] getEncryptedMessage() throws UnsupportedEncodingException {
        byte[] encryptedBytes = message.getBytes(UTF_8);
        int firstKey = 171;
        for (int i = 0; i < encryptedBytes.length; i++) {
            encryptedBytes[i] = (byte) (firstKey ^ encryptedBytes[i]);
            // Here the key is the freshly encrypted byte, mirroring decryptMessage: plaintext p0,
            // p1 becomes c0 = 171^p0, then c1 = c0^p1.
            firstKey = encryptedBytes[i];
        }
        return encryptedBytes;
    }

    private void sendMessage() {
        try {
            if (datagramSocket != null && datagramPacket != null) {
                datagramSocket.send(datagramPacket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMessage() {
        try {
            byte[] messageToSend;
            messageToSend = getEncryptedMessage();
            // Integer.getInteger falls back to 9999 when welvevio.tplink.port is absent or not a
            // number.
            datagramPacket = new DatagramPacket(messageToSend, messageToSend.length, new InetSocketAddress(ipAddress, Integer.getInteger("welvevio.tplink.port", DEFAULT_PORT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Observable<TPLinkInfo> getMessagesAsObservable() {
        return Observable.create(emitter -> {
            // Registered first, so disposing the subscription closes the socket and unblocks a
            // pending receive.
            emitter.setCancellable(() -> disconnectSocket());
            connectSocket();
            sendMessage();
            ArrayList<String> messages = new ArrayList<>();
            while (datagramSocket != null && !datagramSocket.isClosed()) {
                try {
                    // The timeout applies per receive, so the default stream ends 50 s after the
                    // last datagram and a targeted one after 1 s.
                    datagramSocket.setSoTimeout(timeOutInMS);
                    // Receive message
                    byte[] bufReceive = new byte[BUFFER_SIZE];
                    DatagramPacket datagramPacket = new DatagramPacket(bufReceive, bufReceive.length);
                    datagramSocket.receive(datagramPacket);
                    // The receive packet is new with offset 0, so copying the first getLength
                    // bytes isolates this datagram from the 8192-byte buffer.
                    byte[] responseBytes = Arrays.copyOf(datagramPacket.getData(), datagramPacket.getLength());
                    if (responseBytes != null && responseBytes.length > 0) {
                        String response = decryptMessage(responseBytes);
                        // The socket listens on the port the query goes to, so a broadcast copy of
                        // its own query can come back; decrypted, it equals message and is
                        // skipped. Identical replies are emitted only once.
                        if (!response.equalsIgnoreCase(message) && !messages.contains(response)) {
                            messages.add(response);
                            emitter.onNext(new TPLinkInfo(datagramPacket.getAddress().getHostAddress(), response));
                        }
                    }
                } catch (Exception e) {
                    if (e instanceof SocketTimeoutException) {
                        // In RxJava 2 this disposes the emitter and runs the cancellable, which
                        // closes the socket and ends the loop; any other error ends the stream the
                        // same way through onError.
                        emitter.onComplete();
                    } else {
                        emitter.onError(e);
                    }
                }
            }
            // Runs once the socket is closed; after an earlier onComplete or onError the emitter
            // is disposed and this call is ignored.
            emitter.onComplete();
        });

    }
}
