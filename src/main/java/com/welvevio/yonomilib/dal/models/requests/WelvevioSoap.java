/*
 * Pairs a ksoap2 SoapObject with a device ID and a GatewayResultData whose field names the one
 * property getSoapString reads back from the object as text.
 */
package com.welvevio.yonomilib.dal.models.requests;

import com.welvevio.yonomilib.dal.models.device.gateway.GatewayResultData;

import org.ksoap2.serialization.SoapObject;

public class WelvevioSoap {

    private String deviceID;
    private SoapObject soapObject;
    private GatewayResultData requestField;


    public WelvevioSoap(String deviceID, GatewayResultData requestField, SoapObject soapObject) {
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


    public SoapObject getSoapObject() {
        return soapObject;
    }


    /**
     * Returns null without a lookup when the SoapObject, requestField or its field name is null.
     * Callers must therefore check the result for null.
     */
    public String getSoapString() {
        if (soapObject != null && requestField != null && requestField.getField() != null) {
            return soapObject.getPropertyAsString(requestField.getField());
        }
        return null;
    }
}
