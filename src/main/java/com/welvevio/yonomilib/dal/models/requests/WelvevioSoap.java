package com.welvevio.yonomilib.dal.models.requests;

import com.welvevio.yonomilib.dal.models.device.gateway.GatewayResultData;

import org.ksoap2.c.j_2;

public class WelvevioSoap {

    private String deviceID;
    private j_2 soapObject;
    private GatewayResultData requestField;


    public WelvevioSoap(String deviceID, GatewayResultData requestField, j_2 soapObject) {
        this.deviceID = deviceID;
        this.requestField = requestField;
        this.soapObject = soapObject;
    }

    public WelvevioSoap() {
    }


    public String getDeviceID() {
        return deviceID;
    }

    public GatewayResultData getRequestField() {
        return requestField;
    }


    public j_2 getSoapObject() {
        return soapObject;
    }


    /**
     * Returns null unless the soap object, the request field and its field value are all set. Only
     * then is the field passed to the soap object.
     */
    public String getSoapString() {
        if (soapObject != null && requestField != null && requestField.getField() != null) {
            return soapObject.c(requestField.getField());
        }
        return null;
    }
}
