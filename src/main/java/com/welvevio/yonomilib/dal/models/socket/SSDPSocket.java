/*
 * Discovers UPnP devices over SSDP by joining a multicast group on a fixed local port, sending
 * every configured M-SEARCH message, and then reading datagrams until a receive times out. Each
 * datagram is parsed into a UPnPDevice and kept only if it reports itself valid, and duplicates
 * are dropped by comparing their XML document strings. getMessages runs the search synchronously
 * and returns Discovery objects, getObservableMessages streams devices as they arrive, and
 * getMessagesAsDiscovery maps that stream to Discovery. Both paths reuse the multicastSocket and
 * broadcastAddress fields set by connectSocket, so one instance runs one search at a time.
 */
package com.welvevio.yonomilib.dal.models.socket;

import com.welvevio.yonomilib.dal.models.discovery.Discovery;
import com.welvevio.yonomilib.dal.models.ssdp.SSDPConstants;
import com.welvevio.yonomilib.dal.models.ssdp.SSDPSearchMsg;
import com.welvevio.yonomilib.dal.models.upnp.UPnPDevice;

import io.reactivex.Observable;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class SSDPSocket {

    /*================================================================================================
    **region Statics
    **
    *===============================================================================================*/
    public static final int PORT = 55325; // Setting to PORT 0 finds an available port
    /**
     * Both receive loops set this before every receive, which overrides the 5000 ms set in
     * connectSocket; a search therefore ends 50 seconds after the last datagram arrived.
     */
    public static final int TIMEOUT = 50000; // Socket timeout to end busy waiting on a missing SSDP Packet
    /**
     * A datagram longer than this is cut to 1024 bytes by the receive call, and the excess is
     * discarded before UPnPDevice parses it.
     */
    public static final int BUFFER_BYTE_SIZE = 1024;
    
    /*================================================================================================
    **endregion Statics
    *===============================================================================================*/

    /*================================================================================================
    **region Member Variables
    **
    *===============================================================================================*/

    private MulticastSocket multicastSocket;
    private InetAddress broadcastAddress;
    private List<SSDPSearchMsg> ssdpSearchMsgs;
    private int timeOutInMS = 1000;
    private int numberOfTries = 5;
    
    /*================================================================================================
    **endregion Member Variables
    *===============================================================================================*/



    /*================================================================================================
    **region Life Cycle
    **
    *===============================================================================================*/

    public SSDPSocket() {
        // The search messages are read once here, so every search run on this instance sends the
        // same list.
        this.ssdpSearchMsgs = SSDPConstants.getSsdpSearchMsgs();
    }

    /*================================================================================================
    **endregion Life Cycle
    *===============================================================================================*/

    /*================================================================================================
    **region Helper Methods
    **
    *===============================================================================================*/

    private void connectSocket() {
        try {
            // Any exception in these steps is swallowed, so multicastSocket may end up null or not
            // joined; the receive loops check for null and for a closed socket before using it.
            multicastSocket = new MulticastSocket(PORT); // must bind receive side
            // The group address can be overridden with the welvevio.ssdp.group system property,
            // and M-SEARCH messages are sent to it.
            broadcastAddress = InetAddress.getByName(System.getProperty("welvevio.ssdp.group", "239.255.255.250"));
            // Joining the group lets the socket receive datagrams sent to the group as well as
            // replies sent directly to its port.
            multicastSocket.joinGroup(broadcastAddress);
            multicastSocket.setSoTimeout(5000);
        } catch(Exception e) {
            /* No Exception Required */
        }
    }

    private void disconnectSocket() {
        // With this check, a repeated call or a call after connectSocket failed does nothing.
        if (multicastSocket != null && !multicastSocket.isClosed()) {
            multicastSocket.close();
        }
    }

    private void sendMessage(SSDPSearchMsg searchMsg) {
        try {
            String message = searchMsg.toString();
            // The bytes use the platform default charset, and the destination is the group address
            // on SSDPConstants.PORT rather than the local PORT.
            DatagramPacket datagramPacket = new DatagramPacket(message.getBytes(),message.getBytes().length,broadcastAddress,SSDPConstants.PORT);
            // A failure here is only printed, and the remaining messages are still attempted.
            multicastSocket.send(datagramPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Discovery upnpDeviceToDiscovery(UPnPDevice device){
        // Used by both the list path and the stream path, so a Discovery is built the same way in
        // each.
        return new Discovery.Builder().upnd(device.docToString(),device.getReply(),"").build();
    }

    /*================================================================================================
    **endregion Helper Methods
    *===============================================================================================*/

    /*================================================================================================
    **region Public Methods
    **
    *===============================================================================================*/

    public ArrayList<Discovery> getMessages() {
        // Connect to Multicast / Broadcast Address
        connectSocket();

        // Send M-SEARCH messages
        for (SSDPSearchMsg searchMsg : ssdpSearchMsgs) {
            sendMessage(searchMsg);
        }
        // Busy waiting for messages
        ArrayList<UPnPDevice> list = new ArrayList<>();
        // This loop ends only when the socket is closed, which happens in the catch below; until
        // then each pass waits for one datagram.
        while (multicastSocket != null && !multicastSocket.isClosed()) {
            try {
                multicastSocket.setSoTimeout(TIMEOUT);
                // Receive message
                byte[] bufReceive = new byte[BUFFER_BYTE_SIZE];
                DatagramPacket datagramPacket = new DatagramPacket(bufReceive, bufReceive.length);
                multicastSocket.receive(datagramPacket);
                UPnPDevice device = new UPnPDevice(datagramPacket);
                if(device.isValid()) {
                    list.add(device);
                }
            } catch (Exception e) {
                // Once at least one device is collected, any receive or parse error ends the
                // search; with none yet, only a timeout does, and other errors lead to another
                // pass. For example, two valid replies followed by 50 s of silence give a
                // two-element list.
                if (!list.isEmpty()) {
                    disconnectSocket();
                } else {
                    if (e instanceof SocketTimeoutException) {
                        disconnectSocket();
                    }
                }
            }
        }

        ArrayList<Discovery> discoveries = new ArrayList<>();

        // Keeps the first device for each distinct XML document; three replies where two carry
        // identical documents give two Discovery objects, in arrival order.
        ArrayList<String> xmlDocs = new ArrayList<>();
        for (UPnPDevice device : list) {
            String xml = device.docToString();
            if(!xmlDocs.contains(xml)) {
                xmlDocs.add(xml);
                discoveries.add(upnpDeviceToDiscovery(device));
            }
        }

        return discoveries;
    }

    public Observable<Discovery> getMessagesAsDiscovery(){
        return getObservableMessages()
                .flatMap(device -> {
                    // Each device maps to exactly one Discovery, so this acts as a plain map over
                    // the device stream.
                    return Observable.just(upnpDeviceToDiscovery(device));
                });
    }

    public Observable<UPnPDevice> getObservableMessages() {
        // Nothing is sent until subscription, and the receive loop then blocks the subscribing
        // thread, or the one chosen with subscribeOn, until the stream ends.
        return Observable.create(emitter -> {
            connectSocket();
            // Disposing the subscription closes the socket, which makes a pending receive throw so
            // the loop can exit.
            emitter.setCancellable(() -> disconnectSocket());
            for (SSDPSearchMsg searchMsg : ssdpSearchMsgs) {
                sendMessage(searchMsg);
            }
            // Deduplication happens before emitting, so subscribers see each XML document only
            // once.
            ArrayList<String> xmlDocs = new ArrayList<>();
            while (multicastSocket != null && !multicastSocket.isClosed()) {
                try {
                    multicastSocket.setSoTimeout(TIMEOUT);
                    // Receive message
                    byte[] bufReceive = new byte[BUFFER_BYTE_SIZE];
                    DatagramPacket datagramPacket = new DatagramPacket(bufReceive, bufReceive.length);
                    multicastSocket.receive(datagramPacket);
                    UPnPDevice device = new UPnPDevice(datagramPacket);
                    if (device.isValid()) {
                        String xml = device.docToString();
                        if (!xmlDocs.contains(xml)) {
                            xmlDocs.add(xml);
                            emitter.onNext(device);
                        }
                    }

                } catch (Exception e) {
                    // In RxJava 2, completing or failing the emitter also disposes it, which runs
                    // the cancellable above, closes the socket and ends the loop. Unlike
                    // getMessages, a non-timeout error ends the stream even when nothing was
                    // found.
                    if (e instanceof SocketTimeoutException) {
                        emitter.onComplete();
                    } else {
                        emitter.onError(e);
                    }
                }
            }
            // Reached after the socket closes; if the emitter was already terminated, this call
            // has no effect.
            emitter.onComplete();
        });

    }

    /*================================================================================================
    **endregion Public Methods
    *===============================================================================================*/

}
