package com.welvevio.yonomilib.dal.models.ssdp;

import java.util.ArrayList;
import java.util.List;

/**
 * SSDP (UPnP discovery) values: the multicast group and port M-SEARCH requests go to, and the
 * searches sent.
 */
public class SSDPConstants {

    public static final String ADDRESS = "239.255.255.250";
    public static final int PORT = 1900;
    /**
     * The HOST header of an M-SEARCH request, "239.255.255.250:1900".
     */
    public static final String HOST = ADDRESS + ":" + PORT;

    public static final String NEWLINE = "\r\n";
    public static final String MAN_DISCOVER = "\"ssdp:discover\"";
    /**
     * Seconds a device may wait before it answers.
     */
    public static final int MX = 3;

    /**
     * Every root device answers this search once, with the LOCATION of its description.
     */
    public static final String ST_ROOT_DEVICE = "upnp:rootdevice";

    private SSDPConstants() {
    }

    /**
     * The searches SSDPSocket sends, one M-SEARCH each.
     */
    public static List<SSDPSearchMsg> getSsdpSearchMsgs() {
        List<SSDPSearchMsg> searchMsgs = new ArrayList<>();
        searchMsgs.add(new SSDPSearchMsg(ST_ROOT_DEVICE));
        return searchMsgs;
    }
}
