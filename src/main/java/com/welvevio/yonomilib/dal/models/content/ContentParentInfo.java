/*
 * Represents one element of the "type" array in a content entry's fields, with Jackson mapping its
 * "sys" block into a ContentTypeSys. ContentField writes a list of these with writeTypedList and
 * reads it back with this class's CREATOR. This writeToParcel and the Parcel constructor therefore
 * define each element's bytes.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentParentInfo implements Parcelable {
	/**
	 * The JSON key "sys" maps here to a ContentTypeSys, not to the ContentSys used by the
	 * neighbouring models.
	 */
	@JsonProperty("sys")
	private ContentTypeSys contentType;
	
	
	public ContentParentInfo () {
	}
	
	
	public ContentTypeSys getContentType () {
		return contentType;
	}
	
	public void setContentType (ContentTypeSys contentType) {
		this.contentType = contentType;
	}
	
	
	@Override
	public int describeContents () {
		return 0;
	}
	
	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeParcelable ( this.contentType, flags );
	}
	
	protected ContentParentInfo (Parcel in) {
		this.contentType = in.readParcelable ( ContentTypeSys.class.getClassLoader ( ) );
	}
	
	public static final Creator <ContentParentInfo> CREATOR = new Creator <ContentParentInfo> ( ) {
		@Override
		public ContentParentInfo createFromParcel (Parcel source) {
			return new ContentParentInfo ( source );
		}
		
		@Override
		public ContentParentInfo[] newArray (int size) {
			return new ContentParentInfo[size];
		}
	};
}
