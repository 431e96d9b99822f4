package com.welvevio.yonomilib.dal.models.ssdp;

/**
 * An M-SEARCH request for one search target. toString gives the text to send, e.g.
 * <pre>
 * M-SEARCH * HTTP/1.1
 * HOST: 239.255.255.250:1900
 * MAN: "ssdp:discover"
 * MX: 3
 * ST: upnp:rootdevice
 * </pre>
 * with CRLF line ends and an empty line at the end.
 */
public class SSDPSearchMsg {

    private final String searchTarget;

    public SSDPSearchMsg(String searchTarget) {
        this.searchTarget = searchTarget;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("M-SEARCH * HTTP/1.1").append(SSDPConstants.NEWLINE);
        builder.append("HOST: ").append(SSDPConstants.HOST).append(SSDPConstants.NEWLINE);
        builder.append("MAN: ").append(SSDPConstants.MAN_DISCOVER).append(SSDPConstants.NEWLINE);
        builder.append("MX: ").append(SSDPConstants.MX).append(SSDPConstants.NEWLINE);
        builder.append("ST: ").append(searchTarget).append(SSDPConstants.NEWLINE);
        builder.append(SSDPConstants.NEWLINE);
        return builder.toString();
    }
}
