package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.interfaces.IDevice;

/**
 * A section header in a list of devices. It is an IDevice so that it can share one list with the
 * devices it heads. The newer list shows its id as the title, the older list its name.
 */
public class DeviceGroup implements IDevice {
    private String id;
    private String name;
    private boolean highlight = false;

    public DeviceGroup() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setHighlight(boolean isSelected) {
        this.highlight = isSelected;
    }

    @Override
    public boolean isHighlighted() {
        return highlight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order: id, name, highlight.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.highlight ? (byte) 1 : (byte) 0);
    }

    protected DeviceGroup(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.highlight = in.readByte() != 0;
    }

    public static final Creator<DeviceGroup> CREATOR = new Creator<DeviceGroup>() {
        @Override
        public DeviceGroup createFromParcel(Parcel source) {
            return new DeviceGroup(source);
        }

        @Override
        public DeviceGroup[] newArray(int size) {
            return new DeviceGroup[size];
        }
    };
}
