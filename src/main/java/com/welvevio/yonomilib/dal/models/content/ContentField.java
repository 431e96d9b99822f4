/*
 * Holds the "fields" block of a content entry as Jackson maps it from JSON, and carries it between
 * Android components as a Parcelable. Jackson fills the private fields through their @JsonProperty
 * names, several of which differ from the Java names: the "type" array lands in
 * contentParentInfos, "backgroundImage" in contentBackground, and "manufacturer" in contentMfg.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, because a
 * Parcel is read back by position with no field names. CREATOR links that constructor to Android's
 * unmarshalling.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ContentField implements Parcelable {
	/**
	 * Starts as an empty list, so JSON without "type" leaves a usable list rather than null. The
	 * Parcel constructor replaces it with whatever createTypedArrayList returns.
	 */
	@JsonProperty("type")
	private ArrayList<ContentParentInfo> contentParentInfos = new ArrayList <> ( );
	@JsonProperty("name")
	private String name;
	@JsonProperty("deviceUrl")
	private String deviceUrl;
	/**
	 * Boxed, so an absent "order" stays null. writeValue and readValue below keep that null, which
	 * a plain int could not hold.
	 */
	@JsonProperty("order")
	private Integer order;
	@JsonProperty("backgroundImage")
	private ContentBackground contentBackground;
	@JsonProperty("logoImage")
	private ContentBackground logoImage;
	@JsonProperty("deviceImage")
	private ContentBackground deviceImage;
	@JsonProperty("headerImage")
	private ContentBackground headerImage;
	@JsonProperty("headerIconImage")
	private ContentBackground headerIconImage;
	@JsonProperty("manufacturer")
	private ContentMfg contentMfg;
	
	
	/**
	 * No-argument constructor that Jackson uses to create an empty object before filling fields by
	 * annotation.
	 */
	public ContentField () {
	}
	
	
	public String getDeviceUrl () {
		return deviceUrl;
	}
	
	public void setDeviceUrl (String deviceUrl) {
		this.deviceUrl = deviceUrl;
	}
	
	public ArrayList <ContentParentInfo> getContentParentInfos () {
		return contentParentInfos;
	}
	
	public void setContentParentInfos (ArrayList <ContentParentInfo> contentParentInfos) {
		this.contentParentInfos = contentParentInfos;
	}
	
	
	public String getName () {
		return name;
	}
	
	public void setName (String name) {
		this.name = name;
	}
	
	public Integer getOrder () {
		return order;
	}
	
	public void setOrder (Integer order) {
		this.order = order;
	}
	
	public ContentBackground getContentBackground () {
		return contentBackground;
	}
	
	public void setContentBackground (ContentBackground contentBackground) {
		this.contentBackground = contentBackground;
	}
	
	public ContentBackground getLogoImage () {
		return logoImage;
	}
	
	public void setLogoImage (ContentBackground logoImage) {
		this.logoImage = logoImage;
	}
	
	public ContentBackground getDeviceImage () {
		return deviceImage;
	}
	
	public void setDeviceImage (ContentBackground deviceImage) {
		this.deviceImage = deviceImage;
	}
	
	public ContentBackground getHeaderImage () {
		return headerImage;
	}
	
	public void setHeaderImage (ContentBackground headerImage) {
		this.headerImage = headerImage;
	}
	
	public ContentBackground getHeaderIconImage () {
		return headerIconImage;
	}
	
	public void setHeaderIconImage (ContentBackground headerIconImage) {
		this.headerIconImage = headerIconImage;
	}
	
	public ContentMfg getContentMfg () {
		return contentMfg;
	}
	
	public void setContentMfg (ContentMfg contentMfg) {
		this.contentMfg = contentMfg;
	}
	
	@Override
	public int describeContents () {
		return 0;
	}
	
	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// This order is the wire format: name, deviceUrl, order, the five images, manufacturer,
		// then the list. The Parcel constructor reads in exactly this sequence, so adding or
		// moving a field means changing both places.
		dest.writeString ( this.name );
		dest.writeString ( this.deviceUrl );
		// writeValue tags the value with its type, so a null order is written as a null marker and
		// comes back as null.
		dest.writeValue ( this.order );
		dest.writeParcelable ( this.contentBackground, flags );
		dest.writeParcelable ( this.logoImage, flags );
		dest.writeParcelable ( this.deviceImage, flags );
		dest.writeParcelable ( this.headerImage, flags );
		dest.writeParcelable ( this.headerIconImage, flags );
		dest.writeParcelable ( this.contentMfg, flags );
		// writeTypedList writes each element through its own writeToParcel without a class name.
		// That is why reading uses ContentParentInfo.CREATOR instead of a class loader.
		dest.writeTypedList ( this.contentParentInfos );
	}
	
	protected ContentField (Parcel in) {
		this.name = in.readString ( );
		this.deviceUrl = in.readString ( );
		// readValue returns Object. The loader lets it resolve the tagged Integer, and the cast
		// restores the boxed type.
		this.order = ( Integer ) in.readValue ( Integer.class.getClassLoader ( ) );
		// readParcelable looks up the class name that writeParcelable stored, using
		// ContentBackground's loader. A null written on the other side reads back as null.
		this.contentBackground = in.readParcelable ( ContentBackground.class.getClassLoader ( ) );
		this.logoImage = in.readParcelable ( ContentBackground.class.getClassLoader ( ) );
		this.deviceImage = in.readParcelable ( ContentBackground.class.getClassLoader ( ) );
		this.headerImage = in.readParcelable ( ContentBackground.class.getClassLoader ( ) );
		this.headerIconImage = in.readParcelable ( ContentBackground.class.getClassLoader ( ) );
		this.contentMfg = in.readParcelable ( ContentMfg.class.getClassLoader ( ) );
		this.contentParentInfos = in.createTypedArrayList ( ContentParentInfo.CREATOR );
	}
	
	/**
	 * Android finds this static field by name to rebuild a ContentField from a Parcel and to
	 * allocate arrays of them.
	 */
	public static final Creator <ContentField> CREATOR = new Creator <ContentField> ( ) {
		@Override
		public ContentField createFromParcel (Parcel source) {
			return new ContentField ( source );
		}
		
		@Override
		public ContentField[] newArray (int size) {
			return new ContentField[size];
		}
	};
}
