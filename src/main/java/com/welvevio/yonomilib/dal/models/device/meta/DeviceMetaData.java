/*
 * Carries descriptive data about one device: group and location as MetaValue objects, model
 * strings, identifiers, a nested DeviceInfo, and network details such as a UPnP UDN, a port and
 * two address strings. Jackson maps each field from its JSON key. The class can also travel in an
 * Android Parcel, where the protected constructor reads back the twelve values in exactly the
 * order writeToParcel writes them.
 */
package com.welvevio.yonomilib.dal.models.device.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.device.DeviceInfo;

public class DeviceMetaData implements Parcelable {
	@JsonProperty ("group")
	private MetaValue group;
	@JsonProperty ("location")
	private MetaValue location;
	@JsonProperty ("model")
	private String model;
	@JsonProperty ("model_name")
	private String modelName;
	@JsonProperty ("model_id")
	private String modelID;
	/**
	 * Filled from the JSON key uuid and exposed through getId and setId.
	 */
	@JsonProperty ("uuid")
	private String id;
	@JsonProperty ("app_id")
	private String appID;
	@JsonProperty ("deviceInfo")
	private DeviceInfo deviceInfo;

	@JsonProperty ("upnp_udn")
	private String upnpUdn;
	@JsonProperty ("port")
	private String port;
	/**
	 * ip and ipAddress come from two distinct JSON keys and are kept as separate strings; nothing
	 * here copies one into the other.
	 */
	@JsonProperty ("ip")
	private String ip;
	@JsonProperty ("ipAddress")
	private String ipAddress;


	public DeviceMetaData() {
	}

	/**
	 * Each nested Parcelable is read with its own class's loader so the Parcel can instantiate
	 * MetaValue and DeviceInfo. Strings and nested objects are interleaved, so reading them out of
	 * order would shift every later field.
	 */
	protected DeviceMetaData(Parcel in) {
		group = in.readParcelable(MetaValue.class.getClassLoader());
		location = in.readParcelable(MetaValue.class.getClassLoader());
		model = in.readString();
		modelName = in.readString();
		modelID = in.readString();
		id = in.readString();
		appID = in.readString();
		deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());

		upnpUdn = in.readString();
		port = in.readString();
		ip = in.readString();
		ipAddress = in.readString();

	}

	public static final Creator<DeviceMetaData> CREATOR = new Creator<DeviceMetaData>() {
		@Override
		public DeviceMetaData createFromParcel(Parcel in) {
			return new DeviceMetaData(in);
		}

		@Override
		public DeviceMetaData[] newArray(int size) {
			return new DeviceMetaData[size];
		}
	};

	public String getAppID() {
		return appID;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public MetaValue getGroup() {
		return group;
	}

	public String getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public MetaValue getLocation() {
		return location;
	}

	public String getModel() {
		return model;
	}

	public String getModelID() {
		return modelID;
	}

	public String getModelName() {
		return modelName;
	}

	public String getPort() {
		return port;
	}

	public String getUpnpUdn() {
		return upnpUdn;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setGroup(MetaValue group) {
		this.group = group;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setLocation(MetaValue location) {
		this.location = location;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModelID(String modelID) {
		this.modelID = modelID;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setUpnpUdn(String upnpUdn) {
		this.upnpUdn = upnpUdn;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		// Mirrors the constructor: group, location, five strings, deviceInfo, then the four
		// network strings. The flags value i is passed on to each nested write.
		parcel.writeParcelable(group, i);
		parcel.writeParcelable(location, i);
		parcel.writeString(model);
		parcel.writeString(modelName);
		parcel.writeString(modelID);
		parcel.writeString(id);
		parcel.writeString(appID);
		parcel.writeParcelable(deviceInfo, i);
		parcel.writeString(upnpUdn);
		parcel.writeString(port);
		parcel.writeString(ip);
		parcel.writeString(ipAddress);


	}
}
