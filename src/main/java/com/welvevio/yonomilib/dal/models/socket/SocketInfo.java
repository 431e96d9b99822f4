/*
 * Sends one UDP datagram, either raw bytes or UTF-8 text, to a given host and port, and waits for
 * a single reply, resending the same packet after each timeout up to a set number of tries. The
 * outgoing packet is built once in the constructor, and Builder.build refuses to return an
 * instance if that failed. getMessages owns the socket's whole life, opening, sending, receiving
 * and closing it on each call. Parcelling carries only the address, port and text message, so
 * other settings fall back to their defaults when rebuilt from a Parcel.
 */
package com.welvevio.yonomilib.dal.models.socket;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

public class SocketInfo implements Parcelable {

    private int port;
    private String ipAddress;
    private DatagramSocket datagramSocket;
    private DatagramPacket datagramPacket;
    private String message;
    private int timeOutInMS = 3000;
    private int numberOfTries = 3;
    private boolean closeSocket = false;
    private byte[] data;

    private void connectSocket() {
        try {
            datagramSocket = new DatagramSocket(); // must bind receive side
            datagramSocket.setReuseAddress(true);
            // The local port requested is the same number as the destination port.
            datagramSocket.bind(new InetSocketAddress(port));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnectSocket() {
        if (datagramSocket != null && !datagramSocket.isClosed()) {
            datagramSocket.close();
        }
    }

    private void setMessage() {
        try {

            byte[] messageToSend;
            // Raw bytes take precedence over text, whichever Builder method was called last. With
            // neither set, getBytes throws and datagramPacket stays null, which build() turns into
            // an IllegalStateException.
            if (data != null) {
                messageToSend = data;
            } else {
                messageToSend = message.getBytes("UTF-8");
            }
            // An unresolvable host is kept as an unresolved address, but a null host or a port
            // outside 0-65535 throws here and leaves the packet null.
            datagramPacket = new DatagramPacket(messageToSend, messageToSend.length, new InetSocketAddress(ipAddress, port));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getMessages() {
        // Connect to Multicast / Broadcast Address
        connectSocket();

        // Only a single reply is read. The socket is closed before returning.
        ArrayList<String> messages = new ArrayList<>();
        try {
            datagramSocket.setSoTimeout(timeOutInMS);
            // Receive message
            byte[] bufReceive = new byte[8192];
            DatagramPacket datagramPacket = new DatagramPacket(bufReceive, bufReceive.length);
            // Each attempt resends and then waits timeOutInMS. With the defaults of 3 tries and
            // 3000 ms, silence gives up after about 9 seconds and returns an empty list. A
            // numberOfTries of zero or less still makes one attempt.
            for (int attempt = 1; ; attempt++) {
                sendMessage();
                try {
                    datagramSocket.receive(datagramPacket);
                    break;
                } catch (SocketTimeoutException e) {
                    if (attempt >= numberOfTries) {
                        // The exception is rethrown to the outer catch, which closes the socket
                        // and leaves messages empty.
                        throw e;
                    }
                }
            }
            // getData returns the whole 8192-byte buffer, so the reply is cut to the received
            // length below.
            byte[] responseBytes = Arrays.copyOfRange(datagramPacket.getData(), datagramPacket.getOffset(), datagramPacket.getOffset() + datagramPacket.getLength());
            if (responseBytes != null && responseBytes.length > 0) {
                String response = new String(responseBytes, "UTF-8");
                // A reply equal to the sent text, ignoring case, is treated as an echo and
                // dropped. When raw bytes were sent and message is null, equalsIgnoreCase returns
                // false and the reply is kept.
                if (!response.equalsIgnoreCase(message)) {
                    messages.add(response);
                }
            }

        } catch (Exception e) {
            if (!messages.isEmpty()) {
                disconnectSocket();

            } else {
                disconnectSocket();
            }

        }
        // disconnectSocket ignores an already closed socket, so this second call after the catch
        // has no effect, and the socket ends up closed on every path.
        disconnectSocket();
        return messages;
    }

    /**
     * Needs an open socket from connectSocket; called outside getMessages, the socket is null or
     * already closed, and the failure is only printed.
     */
    public void sendMessage() {
        try {
            datagramSocket.send(datagramPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTimeOutInMS(int timeOutInMS) {
        this.timeOutInMS = timeOutInMS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the Parcel constructor reads them. Raw data, timeout,
        // tries and closeSocket are not carried.
        dest.writeString(this.ipAddress);
        dest.writeInt(this.port);
        dest.writeString(this.message);
    }

    private SocketInfo(Builder builder) {
        this.ipAddress = builder.ipAddress;
        this.port = builder.port;
        this.message = builder.message;
        this.data = builder.data;
        setTimeOutInMS(builder.timeOutInMS);
        this.numberOfTries = builder.numberOfTries;
        this.closeSocket = builder.closeSocket;
        setMessage();
    }

    protected SocketInfo(Parcel in) {
        this.ipAddress = in.readString();
        this.port = in.readInt();
        this.message = in.readString();
        // Rebuilds the packet from the text message only, so an instance that sent raw bytes sends
        // its text after unparcelling, or has no packet if that text was null.
        setMessage();
    }

    public static final Parcelable.Creator<SocketInfo> CREATOR = new Parcelable.Creator<SocketInfo>() {
        @Override
        public SocketInfo createFromParcel(Parcel source) {
            return new SocketInfo(source);
        }

        @Override
        public SocketInfo[] newArray(int size) {
            return new SocketInfo[size];
        }
    };

    public static final class Builder {

        private String ipAddress;
        private int port;
        private String message;
        private byte[] data;
        private int timeOutInMS = 3000;
        private int numberOfTries = 3;
        private boolean closeSocket = false;


        public Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder port(String port) {
            // Non-numeric or null text throws NumberFormatException here, before build is reached.
            this.port = Integer.valueOf(port);
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Despite the shared name, this stores raw bytes in data, which setMessage prefers over
         * any text message.
         */
        public Builder message(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder timeOutInMS(int timeOutInMS) {
            this.timeOutInMS = timeOutInMS;
            return this;
        }

        public Builder numberOfTries(int numberOfTries) {
            this.numberOfTries = numberOfTries;
            return this;
        }

        public Builder closeSocket(boolean closeSocket) {
            this.closeSocket = closeSocket;
            return this;
        }

        public SocketInfo build() {
            SocketInfo socketInfo = new SocketInfo(this);
            // Fails fast when setMessage could not build the packet, for example with no message
            // or data, a null address, or an out-of-range port.
            if (socketInfo.datagramPacket == null) {
                throw new IllegalStateException("Outgoing packet could not be built");
            }
            return socketInfo;
        }
    }
}
