/*
 * Carries a request description decoded from JSON by Jackson: method, namespace, URI, request and
 * header property lists, and a body map. As a Parcelable it can also pass between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order, because
 * Parcel values are read back by position rather than by name.
 */
package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RequestData implements Parcelable {
    @JsonProperty("method")
    private String method;
    @JsonProperty("namespace")
    private String nameSpace;
    @JsonProperty("uri")
    private String url;
    @JsonProperty("requestProperties")
    private ArrayList<RequestProperty> requestProperties = new ArrayList<>();
    @JsonProperty("headerProperties")
    private ArrayList<HeaderProperty> headerProperties = new ArrayList<>();
    @JsonProperty("body")
    private LinkedHashMap<String, Object> value;

    public RequestData() {
    }

    public ArrayList<HeaderProperty> getHeaderProperties() {
        return headerProperties;
    }

    public String getMethod() {
        return method;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public ArrayList<RequestProperty> getRequestProperties() {
        return requestProperties;
    }

    public String getUrl() {
        return url;
    }

    public LinkedHashMap<String, Object> getValue() {
        return value;
    }

    public void setHeaderProperties(ArrayList<HeaderProperty> headerProperties) {
        this.headerProperties = headerProperties;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setRequestProperties(ArrayList<RequestProperty> requestProperties) {
        this.requestProperties = requestProperties;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(LinkedHashMap<String, Object> value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(method);
        parcel.writeString(nameSpace);
        parcel.writeString(url);
        // Typed lists are written without class names, so the reader must use the matching
        // RequestProperty and HeaderProperty creators in the same order.
        parcel.writeTypedList(requestProperties);
        parcel.writeTypedList(headerProperties);
        // The body map goes through Java serialization, so every value it holds must be
        // Serializable or the write fails.
        parcel.writeSerializable(value);
    }

    public final static Parcelable.Creator<RequestData> CREATOR = new Parcelable.Creator<RequestData>(){
        public RequestData createFromParcel(Parcel source){
            return new RequestData(source);
        }

        public RequestData[] newArray(int size){
            return new RequestData[size];
        }
    };

    protected RequestData(Parcel in) {
        method = in.readString();
        nameSpace = in.readString();
        url = in.readString();
        requestProperties = in.createTypedArrayList(RequestProperty.CREATOR);
        headerProperties = in.createTypedArrayList(HeaderProperty.CREATOR);
        // readSerializable returns whatever was written, which for this class is the LinkedHashMap
        // from writeToParcel or null. The cast is therefore unchecked.
        value = (LinkedHashMap<String, Object>) in.readSerializable();
    }
}
