/*
 * Describes one UPnP bridge control call, GetEndDevices, asking a bridge device for its list of
 * paired end devices. The two constructors set the same method, namespace, request properties and
 * header, and differ only in where the address comes from: a Device's metadata or explicit
 * strings. Jackson then serializes the result through the annotated fields.
 */
package com.welvevio.yonomilib.dal.models.wemo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.device.Device;

import java.util.ArrayList;

public class WemoRequest {

    @JsonProperty("requestProperties")
    private ArrayList<WemoValue> requestProperties = new ArrayList<>();
    @JsonProperty("headerProperties")
    private ArrayList<WemoValue> headerProperties = new ArrayList<>();
    @JsonProperty("uri")
    private String uri;
    @JsonProperty("method")
    private String method;
    @JsonProperty("nameSpace")
    private String nameSpace;

    public WemoRequest(Device device) {
        method = "GetEndDevices";
        nameSpace = "urn:Belkin:service:bridge:1";

        String ip = getIPAddress(device);

        String port = getPort(device);

        uri = "http://" + ip + ":" + port + "/upnp/control/bridge1";

        String upnp = getUpnp(device);

        requestProperties.add(new WemoValue("DevUDN",upnp));
        requestProperties.add(new WemoValue("ReqListType","PAIRED_LIST"));

        // Asks the bridge to close the connection after answering.
        headerProperties.add(new WemoValue("Connection","Close"));
    }

    /**
     * Takes the values as given, with no null checks; a null ip or port appears as the text "null"
     * in the URI.
     */
    public WemoRequest(String ip, String port, String upnp){
        method = "GetEndDevices";
        nameSpace = "urn:Belkin:service:bridge:1";

        uri = "http://" + ip + ":" + port + "/upnp/control/bridge1";

        requestProperties.add(new WemoValue("DevUDN",upnp));
        requestProperties.add(new WemoValue("ReqListType","PAIRED_LIST"));

        headerProperties.add(new WemoValue("Connection","Close"));
    }

    /**
     * Returns "" if either the metadata or its IP is null; getPort and getUpnp follow the same
     * rule.
     */
    private String getIPAddress(Device device) {
        if (device.getDeviceMetaData()!= null && device.getDeviceMetaData().getIp() != null){
            return device.getDeviceMetaData().getIp();
        }
        return "";
    }

    private String getPort(Device device) {
        if (device.getDeviceMetaData()!= null && device.getDeviceMetaData().getPort() != null){
            return device.getDeviceMetaData().getPort();
        }

        return "";
    }

    private String getUpnp(Device device) {
        if (device.getDeviceMetaData()!= null && device.getDeviceMetaData().getUpnpUdn() != null){
            return device.getDeviceMetaData().getUpnpUdn();
        }
        return "";
    }

    public ArrayList<WemoValue> getHeaderProperties() {
        return headerProperties;
    }

    public String getMethod() {
        return method;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public ArrayList<WemoValue> getRequestProperties() {
        return requestProperties;
    }

    public String getUri() {
        return uri;
    }

    public void setHeaderProperties(ArrayList<WemoValue> headerProperties) {
        this.headerProperties = headerProperties;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setRequestProperties(ArrayList<WemoValue> requestProperties) {
        this.requestProperties = requestProperties;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
