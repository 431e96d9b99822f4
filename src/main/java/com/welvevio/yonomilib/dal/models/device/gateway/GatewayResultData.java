package com.welvevio.yonomilib.dal.models.device.gateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tells where the result of a gateway request is found: field names the part of the SOAP reply to
 * read, key names the update it is sent back under.
 */
public class GatewayResultData implements Parcelable {
	@JsonProperty ("field")
	private String field;
	@JsonProperty ("key")
	private String key;

	public GatewayResultData() {
	}

	protected GatewayResultData(Parcel in) {
		field = in.readString();
		key = in.readString();
	}

	public String getField() {
		return field;
	}

	public String getKey() {
		return key;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public static final Creator<GatewayResultData> CREATOR = new Creator<GatewayResultData>() {
		@Override
		public GatewayResultData createFromParcel(Parcel in) {
			return new GatewayResultData(in);
		}

		@Override
		public GatewayResultData[] newArray(int size) {
			return new GatewayResultData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(field);
		parcel.writeString(key);
	}
}
