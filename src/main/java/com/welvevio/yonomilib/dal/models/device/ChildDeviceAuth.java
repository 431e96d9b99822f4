/*
 * Describes a device by type, sub-type, name, icon id and manufacturer, built through the nested
 * Builder and passed around as a Parcelable. Its DeviceType is not set by JSON or by the Builder;
 * getDeviceType looks it up in DeviceTypeTable by the type string on first use and keeps the
 * result. Equality and hashing use only type and subType, so objects that differ only in name,
 * icon, manufacturer or selection count as the same entry in sets and maps.
 */
package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;

public class ChildDeviceAuth implements Parcelable {
	private String type;
	private String subType;
	private String name;
	private String iconID;
	private String manufacturer;
	@JsonIgnore
	private DeviceType deviceType;
	@JsonIgnore
	private boolean isSelected = false;
	
	/**
	 * Copies only the five strings. deviceType stays null until it is first requested, and
	 * isSelected stays false.
	 */
	private ChildDeviceAuth (Builder builder) {
		setType ( builder.type );
		setSubType ( builder.subType );
		setName ( builder.name );
		setIconID ( builder.iconID );
		setManufacturer ( builder.manufacturer );
	}
	
	
	public String getType () {
		return type;
	}
	
	public void setType (String type) {
		this.type = type;
	}
	
	public String getSubType () {
		return subType;
	}
	
	public void setSubType (String subType) {
		this.subType = subType;
	}
	
	public String getName () {
		return name;
	}
	
	public void setName (String name) {
		this.name = name;
	}
	
	public String getIconID () {
		return iconID;
	}
	
	public void setIconID (String iconID) {
		this.iconID = iconID;
	}
	
	public String getManufacturer () {
		return manufacturer;
	}
	
	public void setManufacturer (String manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	public DeviceType getDeviceType () {
		// Once a non-null DeviceType is found, later calls skip the table. A null or empty type
		// returns null with no lookup, and if the lookup itself yields null, the next call tries
		// again.
		if ( deviceType == null ) {
			if ( type != null && !type.isEmpty ( ) ) {
				deviceType = new DeviceTypeTable ( ).getDeviceType ( type );
			}
		}
		return deviceType;
	}
	
	public void setDeviceType (DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	
	public boolean isSelected () {
		return isSelected;
	}
	
	public void setSelected (boolean selected) {
		isSelected = selected;
	}
	
	@Override
	public boolean equals (Object o) {
		if ( this == o ) return true;
		
		if ( o == null || ChildDeviceAuth.class != o.getClass ( ) ) return false;
		
		ChildDeviceAuth that = ( ChildDeviceAuth ) o;
		
		if ( !type.equals ( that.type ) ) return false;
		return subType.equals ( that.subType );
	}
	
	@Override
	public int hashCode () {
		// Uses the same two fields that equals compares, so equal objects get equal hashes. For
		// example, type "a" and subType "b" give 31*97+98 = 3105.
		int result = type.hashCode ( );
		result = 31 * result + subType.hashCode ( );
		return result;
	}
	
	@Override
	public int describeContents () {
		return 0;
	}
	
	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeString ( this.type );
		dest.writeString ( this.subType );
		dest.writeString ( this.name );
		dest.writeString ( this.iconID );
		dest.writeString ( this.manufacturer );
		// The cached DeviceType is sent too, so the receiver need not repeat the table lookup.
		dest.writeParcelable ( this.deviceType, flags );
		// The flag travels as one byte, 1 or 0, and the constructor reads any non-zero byte as
		// true.
		dest.writeByte ( this.isSelected ? ( byte ) 1 : ( byte ) 0 );
	}
	
	protected ChildDeviceAuth (Parcel in) {
		this.type = in.readString ( );
		this.subType = in.readString ( );
		this.name = in.readString ( );
		this.iconID = in.readString ( );
		this.manufacturer = in.readString ( );
		this.deviceType = in.readParcelable ( DeviceType.class.getClassLoader ( ) );
		this.isSelected = in.readByte ( ) != 0;
	}
	
	public static final Parcelable.Creator <ChildDeviceAuth> CREATOR = new Parcelable.Creator <ChildDeviceAuth> ( ) {
		@Override
		public ChildDeviceAuth createFromParcel (Parcel source) {
			return new ChildDeviceAuth ( source );
		}
		
		@Override
		public ChildDeviceAuth[] newArray (int size) {
			return new ChildDeviceAuth[size];
		}
	};
	
	/**
	 * Collects the strings through chained setters. build may be called with any of them unset,
	 * which leaves those fields null in the result.
	 */
	public static final class Builder {
		private String type;
		private String subType;
		private String name;
		private String iconID;
		private String manufacturer;
		
		public Builder () {
		}
		
		public Builder type (String val) {
			type = val;
			return this;
		}
		
		public Builder subType (String val) {
			subType = val;
			return this;
		}
		
		public Builder name (String val) {
			name = val;
			return this;
		}
		
		public Builder iconID (String val) {
			iconID = val;
			return this;
		}
		
		public Builder manufacturer (String val) {
			manufacturer = val;
			return this;
		}
		
		public ChildDeviceAuth build () {
			return new ChildDeviceAuth ( this );
		}
	}
}
