package com.welvevio.yonomilib.dal.models.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

/**
 * A condition a device type offers. Like Trigger it adds no state to WelvevioLogic.
 */
public class Condition extends WelvevioLogic {

    public Condition() {

        super();
    }

    /* Parcelable implementation */

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);
    }

    protected Condition(Parcel in) {

        super(in);
    }

    public static final Parcelable.Creator<Condition> CREATOR = new Parcelable.Creator<Condition>() {

        @Override
        public Condition createFromParcel(Parcel source) {

            return new Condition(source);
        }

        @Override
        public Condition[] newArray(int size) {

            return new Condition[size];
        }
    };
}
