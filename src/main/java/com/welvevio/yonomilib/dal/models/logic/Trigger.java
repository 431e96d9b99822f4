package com.welvevio.yonomilib.dal.models.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

/**
 * Adds no state of its own, so its parcel form is exactly what the WelvevioLogic writer and reader
 * produce through the super calls.
 */
public class Trigger extends WelvevioLogic {

    public Trigger() {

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

    protected Trigger(Parcel in) {

        super(in);
    }

    public static final Parcelable.Creator<Trigger> CREATOR = new Parcelable.Creator<Trigger>() {

        @Override
        public Trigger createFromParcel(Parcel source) {

            return new Trigger(source);
        }

        @Override
        public Trigger[] newArray(int size) {

            return new Trigger[size];
        }
    };
}
