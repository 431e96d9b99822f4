/*
 * Represents the "manufacturer" reference inside a content entry's fields, which the JSON supplies
 * only as a "sys" block. The object carries that single ContentSys through Jackson and through a
 * Parcel.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentMfg implements Parcelable {
	@JsonProperty("sys")
	private ContentSys contentSys;
	
	
	public ContentMfg () {
	}
	
	
	public ContentSys getContentSys () {
		return contentSys;
	}
	
	public void setContentSys (ContentSys contentSys) {
		this.contentSys = contentSys;
	}
	
	@Override
	public int describeContents () {
		return 0;
	}
	
	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// This single nested value is the whole wire format, so the Parcel constructor below has
		// only this one item to read back.
		dest.writeParcelable ( this.contentSys, flags );
	}
	
	protected ContentMfg (Parcel in) {
		this.contentSys = in.readParcelable ( ContentSys.class.getClassLoader ( ) );
	}
	
	public static final Creator <ContentMfg> CREATOR = new Creator <ContentMfg> ( ) {
		@Override
		public ContentMfg createFromParcel (Parcel source) {
			return new ContentMfg ( source );
		}
		
		@Override
		public ContentMfg[] newArray (int size) {
			return new ContentMfg[size];
		}
	};
}
