package com.welvevio.yonomilib.dal.models.tpLink;

/**
 * One decrypted reply to the UDP sysinfo request: the address it came from and its JSON text.
 */
public class TPLinkInfo {

    private String ipAddress;
    private String data;

    public TPLinkInfo(String ipAddress, String data) {
        this.ipAddress = ipAddress;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
