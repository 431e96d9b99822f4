/*
 * Wraps one content entry in the two parts the JSON gives it: a "sys" block and a "fields" block,
 * both deserialized by Jackson into nested Parcelable objects. Parceling writes contentSys and
 * then contentField, and the Parcel constructor reads them back in that order. Each nested object
 * handles its own contents through its class's CREATOR.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentItem implements Parcelable {
	@JsonProperty("sys")
	private ContentSys contentSys;
	@JsonProperty("fields")
	private ContentField contentField;
	
	
	
	public ContentItem () {
	}
	
	
	public ContentField getContentField () {
		return contentField;
	}
	
	public void setContentField (ContentField contentField) {
		this.contentField = contentField;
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
		// Nested objects are written with their class names, so a missing sys or fields block
		// survives the round trip as null.
		dest.writeParcelable ( this.contentSys, flags );
		dest.writeParcelable ( this.contentField, flags );
	}
	
	protected ContentItem (Parcel in) {
		this.contentSys = in.readParcelable ( ContentSys.class.getClassLoader ( ) );
		this.contentField = in.readParcelable ( ContentField.class.getClassLoader ( ) );
	}
	
	public static final Creator <ContentItem> CREATOR = new Creator <ContentItem> ( ) {
		@Override
		public ContentItem createFromParcel (Parcel source) {
			return new ContentItem ( source );
		}
		
		@Override
		public ContentItem[] newArray (int size) {
			return new ContentItem[size];
		}
	};
}
