package com.welvevio.yonomilib.dal.models.device.streamingData;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the "datastreams" list of a device or a device type. Only its id is read, to find a
 * stream by id.
 */
public class DeviceDataStream implements Parcelable {
	@JsonProperty ("_id")
	private String id;

	public DeviceDataStream() {
	}

	protected DeviceDataStream(Parcel in) {
		id = in.readString();
	}

	public static final Creator<DeviceDataStream> CREATOR = new Creator<DeviceDataStream>() {
		@Override
		public DeviceDataStream createFromParcel(Parcel in) {
			return new DeviceDataStream(in);
		}

		@Override
		public DeviceDataStream[] newArray(int size) {
			return new DeviceDataStream[size];
		}
	};

	public String getId() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
	}
}
