package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "error" item a bridge returns. type is the bridge's error number; 101 means the link button
 * was not pressed.
 */
public class HueError implements Parcelable {
    @JsonProperty("type")
    private int type;

    public HueError() {
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    protected HueError(Parcel in) {
        this.type = in.readInt();
    }

    public static final Creator<HueError> CREATOR = new Creator<HueError>() {
        @Override
        public HueError createFromParcel(Parcel source) {
            return new HueError(source);
        }

        @Override
        public HueError[] newArray(int size) {
            return new HueError[size];
        }
    };
}
