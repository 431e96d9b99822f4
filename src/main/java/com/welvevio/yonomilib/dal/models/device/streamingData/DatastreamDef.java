/*
 * Defines one data stream with an identifier, a type, a name and two logging flags, read from JSON
 * and passed through an Android Parcel.
 */
package com.welvevio.yonomilib.dal.models.device.streamingData;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DatastreamDef implements Parcelable {
	/**
	 * The JSON key _id fills id, while the JSON key id fills type, so the field names and JSON
	 * keys do not line up.
	 */
	@JsonProperty ("_id")
	private String id;
	@JsonProperty ("id")
	private String type;
	@JsonProperty ("name")
	private String name;
	@JsonProperty ("log_duplicate_update")
	private boolean logDuplicateUpdate;
	@JsonProperty ("log_update")
	private boolean logUpdate;

	public DatastreamDef() {
	}

	protected DatastreamDef(Parcel in) {
		id = in.readString();
		type = in.readString();
		name = in.readString();
		// Each boolean travels as one byte, and any nonzero byte reads back as true; writeToParcel
		// writes 1 for true and 0 for false.
		logDuplicateUpdate = in.readByte() != 0;
		logUpdate = in.readByte() != 0;
	}

	public static final Creator<DatastreamDef> CREATOR = new Creator<DatastreamDef>() {
		@Override
		public DatastreamDef createFromParcel(Parcel in) {
			return new DatastreamDef(in);
		}

		@Override
		public DatastreamDef[] newArray(int size) {
			return new DatastreamDef[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isLogDuplicateUpdate() {
		return logDuplicateUpdate;
	}

	public boolean isLogUpdate() {
		return logUpdate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogDuplicateUpdate(boolean logDuplicateUpdate) {
		this.logDuplicateUpdate = logDuplicateUpdate;
	}

	public void setLogUpdate(boolean logUpdate) {
		this.logUpdate = logUpdate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes id, type, name, then the two flag bytes, the same order the Parcel constructor
		// reads them.
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(name);
		dest.writeByte((byte) (logDuplicateUpdate ? 1 : 0));
		dest.writeByte((byte) (logUpdate ? 1 : 0));
	}
}
