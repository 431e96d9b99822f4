/*
 * Holds one gateway entry for a device, pairing a request description with its result data and a
 * protocol string. Jackson fills it from JSON keys, and Android Parcel support lets it move
 * between components. The protected constructor must read the values back in exactly the order
 * writeToParcel writes them.
 */
package com.welvevio.yonomilib.dal.models.device.gateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceGateway implements Parcelable {
	@JsonProperty ("request_data")
	private GatewayRequestData gatewayRequestData;
	@JsonProperty ("result_data")
	private GatewayResultData gatewayResultData;
	@JsonProperty ("protocol")
	private String protocol;

	public DeviceGateway() {
	}

	/**
	 * Reads protocol, then request data, then result data; the order must match writeToParcel,
	 * since a Parcel stores no field names.
	 */
	protected DeviceGateway(Parcel in) {
		protocol = in.readString();
		gatewayRequestData = in.readParcelable(GatewayRequestData.class.getClassLoader());
		gatewayResultData = in.readParcelable(GatewayResultData.class.getClassLoader());
	}

	public GatewayRequestData getGatewayRequestData() {
		return gatewayRequestData;
	}

	public GatewayResultData getGatewayResultData() {
		return gatewayResultData;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setGatewayRequestData(GatewayRequestData gatewayRequestData) {
		this.gatewayRequestData = gatewayRequestData;
	}

	public void setGatewayResultData(GatewayResultData gatewayResultData) {
		this.gatewayResultData = gatewayResultData;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public static final Creator<DeviceGateway> CREATOR = new Creator<DeviceGateway>() {
		@Override
		public DeviceGateway createFromParcel(Parcel in) {
			return new DeviceGateway(in);
		}

		@Override
		public DeviceGateway[] newArray(int size) {
			return new DeviceGateway[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Protocol is written first, unlike the JSON layout; writeParcelable records a null
		// marker, so an absent nested object comes back as null.
		parcel.writeString(protocol);
		parcel.writeParcelable(gatewayRequestData, i);
		parcel.writeParcelable(gatewayResultData, i);
	}
}
