package com.welvevio.yonomilib.dal.models.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

/**
 * An action a device type offers, e.g. "Turn {power}". Like Trigger it adds no state to WelvevioLogic.
 */
public class Action extends WelvevioLogic {

    public Action() {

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

    protected Action(Parcel in) {

        super(in);
    }

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {

        @Override
        public Action createFromParcel(Parcel source) {

            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {

            return new Action[size];
        }
    };
}
