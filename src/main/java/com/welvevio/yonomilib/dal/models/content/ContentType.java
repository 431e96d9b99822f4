/*
 * Maps a JSON object whose "sys" block is a ContentTypeSys and lets it travel in a Parcel. It has
 * the same shape as ContentParentInfo: one nested Parcelable, written and read back in a single
 * step.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentType implements Parcelable {
	@JsonProperty("sys")
	private ContentTypeSys contentTypeSys;
	
	
	public ContentType () {
	
	}
	
	
	public ContentTypeSys getContentTypeSys () {
		return contentTypeSys;
	}
	
	public void setContentTypeSys (ContentTypeSys contentTypeSys) {
		this.contentTypeSys = contentTypeSys;
	}
	
	@Override
	public int describeContents () {
		return 0;
	}
	
	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// writeParcelable records the class name, so readParcelable with ContentTypeSys's loader
		// restores either the object or a null.
		dest.writeParcelable ( this.contentTypeSys, flags );
	}
	
	protected ContentType (Parcel in) {
		this.contentTypeSys = in.readParcelable ( ContentTypeSys.class.getClassLoader ( ) );
	}
	
	public static final Creator <ContentType> CREATOR = new Creator <ContentType> ( ) {
		@Override
		public ContentType createFromParcel (Parcel source) {
			return new ContentType ( source );
		}
		
		@Override
		public ContentType[] newArray (int size) {
			return new ContentType[size];
		}
	};
}
