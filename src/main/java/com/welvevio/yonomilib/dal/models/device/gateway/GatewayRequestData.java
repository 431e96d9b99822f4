/*
 * Describes a request as namespace, method, endpoint, uri, a raw body string and three lists of
 * RequestProperty entries for headers, request properties and body properties. Jackson binds the
 * fields by their JSON keys. The Parcel constructor and writeToParcel copy the same eight values
 * in one fixed order, which puts method before namespace.
 */
package com.welvevio.yonomilib.dal.models.device.gateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GatewayRequestData implements Parcelable {
	@JsonProperty ("namespace")
	private String nameSpace;
	@JsonProperty ("method")
	private String method;
	/**
	 * Endpoint and url start as empty strings, and the lists start empty, only for objects made by
	 * the no-arg constructor; the Parcel constructor overwrites them, so a null that was written
	 * out comes back as null.
	 */
	@JsonProperty ("endpoint")
	private String endPoint = "";
	@JsonProperty ("headerProperties")
	private ArrayList<RequestProperty> requestHeaderProperties = new ArrayList<>();
	@JsonProperty ("requestProperties")
	private ArrayList<RequestProperty> requestProperties = new ArrayList<>();
	@JsonProperty ("bodyProperties")
	private ArrayList<RequestProperty> bodyProperties = new ArrayList<>();
	@JsonProperty ("body")
	private String body;
	/**
	 * Bound from the JSON key uri, not url.
	 */
	@JsonProperty ("uri")
	private String url = "";

	public GatewayRequestData() {
	}

	protected GatewayRequestData(Parcel in) {
		method = in.readString();
		nameSpace = in.readString();
		endPoint = in.readString();
		// createTypedArrayList rebuilds each list with RequestProperty.CREATOR and yields null
		// when writeTypedList wrote a null list.
		requestHeaderProperties = in.createTypedArrayList(RequestProperty.CREATOR);
		requestProperties = in.createTypedArrayList(RequestProperty.CREATOR);
		bodyProperties = in.createTypedArrayList(RequestProperty.CREATOR);
		body = in.readString();
		url = in.readString();
	}

	public String getBody() {
		return body;
	}

	public ArrayList<RequestProperty> getBodyProperties() {
		return bodyProperties;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getMethod() {
		return method;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it change this object too.
	 */
	public ArrayList<RequestProperty> getRequestHeaderProperties() {
		return requestHeaderProperties;
	}

	public ArrayList<RequestProperty> getRequestProperties() {
		return requestProperties;
	}

	public String getUrl() {
		return url;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setBodyProperties(ArrayList<RequestProperty> bodyProperties) {
		this.bodyProperties = bodyProperties;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public void setRequestHeaderProperties(ArrayList<RequestProperty> requestHeaderProperties) {
		this.requestHeaderProperties = requestHeaderProperties;
	}

	public void setRequestProperties(ArrayList<RequestProperty> requestProperties) {
		this.requestProperties = requestProperties;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static final Creator<GatewayRequestData> CREATOR = new Creator<GatewayRequestData>() {
		@Override
		public GatewayRequestData createFromParcel(Parcel in) {
			return new GatewayRequestData(in);
		}

		@Override
		public GatewayRequestData[] newArray(int size) {
			return new GatewayRequestData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The order is method, namespace, endpoint, the three lists, body, then url; any new field
		// must be written and read at the same position.
		parcel.writeString(method);
		parcel.writeString(nameSpace);
		parcel.writeString(endPoint);
		parcel.writeTypedList(requestHeaderProperties);
		parcel.writeTypedList(requestProperties);
		parcel.writeTypedList(bodyProperties);
		parcel.writeString(body);
		parcel.writeString(url);

	}
}
