package com.welvevio.yonomilib.dal.models.device.gateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One name and value pair of a gateway request: a SOAP argument, a header or a body entry.
 */
public class RequestProperty implements Parcelable {
	@JsonProperty ("name")
	private String name;
	@JsonProperty ("value")
	private String value;

	public RequestProperty() {
	}

	protected RequestProperty(Parcel in) {
		name = in.readString();
		value = in.readString();
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static final Creator<RequestProperty> CREATOR = new Creator<RequestProperty>() {
		@Override
		public RequestProperty createFromParcel(Parcel in) {
			return new RequestProperty(in);
		}

		@Override
		public RequestProperty[] newArray(int size) {
			return new RequestProperty[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
		parcel.writeString(value);
	}
}
