/*
 * Holds the inputs for one SOAP call. The constructor takes the device ID, method, namespace, URI,
 * request and header properties as ContentValues, and a GatewayResultData, and only getters read
 * them back. The no-argument constructor leaves every field null, and nothing can fill them
 * afterwards.
 */
package com.welvevio.yonomilib.dal.models.requests;

import android.content.ContentValues;

import com.welvevio.yonomilib.dal.models.device.gateway.GatewayResultData;

public class SoapRequest {

    private ContentValues headerProperties;
    private ContentValues requestProperties;
    private String deviceID;
    private String namespace;
    private String method;
    private String uri;
    private GatewayResultData requestField;


    /**
     * Each argument is stored as given. Null is accepted for any of them, and the getters then
     * return null.
     */
    public SoapRequest(String deviceID, String method, String namespace, String uri, ContentValues requestProperties, ContentValues headerProperties, GatewayResultData requestField) {
        this.deviceID = deviceID;
        this.method = method;
        this.namespace = namespace;
        this.uri = uri;
        this.requestProperties = requestProperties;
        this.headerProperties = headerProperties;
        this.requestField = requestField;
    }

    public SoapRequest() {
    }


    public String getDeviceID() {
        return deviceID;
    }

    public ContentValues getHeaderProperties() {
        return headerProperties;
    }

    public String getMethod() {
        return method;
    }

    public String getNamespace() {
        return namespace;
    }

    public GatewayResultData getRequestField() {
        return requestField;
    }

    public ContentValues getRequestProperties() {
        return requestProperties;
    }

    public String getUri() {
        return uri;
    }
}
