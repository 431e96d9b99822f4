/*
 * Mutable record of one host found by IPScanner: its dotted address, raw address bytes, hardware
 * address and host name, with the string and byte fields starting empty rather than null.
 */
package com.welvevio.yonomilib.utilities.net;

public class DiscoveredDevice {
    private String _ip = "";
    private byte[] _rawIP = new byte[0];
    private String _MAC = "";
    private String _hostName = "";
    private boolean _isHost;

    public DiscoveredDevice() {
    }

    public String get_HostName() {
        return this._hostName;
    }

    public String get_MAC() {
        return this._MAC;
    }

    /**
     * Returns the text before the first dot, so "printer.local" gives "printer"; a null name gives
     * "Unknown", and a name of only dots such as ".." splits to an empty array and is returned
     * unchanged.
     */
    public String get_ShortHostName() {
        if (this._hostName == null) {
            return "Unknown";
        }
        if (this._hostName.split("\\.").length > 0) {
            return this._hostName.split("\\.")[0];
        }
        return this._hostName;
    }

    public String get_ip() {
        return this._ip;
    }

    public byte[] get_rawIP() {
        return this._rawIP;
    }

    public void set_HostName(String hostName) {
        this._hostName = hostName;
    }

    public void set_MAC(String mAC) {
        this._MAC = mAC;
    }

    public void set_ip(String ip) {
        this._ip = ip;
    }

    public void set_rawIP(byte[] rawIP) {
        this._rawIP = rawIP;
    }
}
