/*
 * Holds one parameter of a routine step as an ID and its value in text form. Entries are built
 * from a step's raw map by getRoutineValues and carried through Parcels as two strings.
 */
package com.welvevio.yonomilib.dal.models.routine.logic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RoutineValue implements Parcelable {
    private String id;
    private String value;

    /**
     * Produces one entry per key, in the map's insertion order; a null map gives an empty list.
     * String.valueOf turns each value into text, so the Integer 3 becomes "3" and a null value
     * becomes the text null.
     */
    public static ArrayList<RoutineValue> getRoutineValues(LinkedHashMap<String, Object> routineValues) {
        ArrayList<RoutineValue> returnValues = new ArrayList<>();

        if (routineValues == null)
            return returnValues;

        for (String id : routineValues.keySet()) {
            RoutineValue routineValue = new RoutineValue();
            routineValue.setId(id);
            routineValue.setValue(String.valueOf(routineValues.get(id)));

            if (routineValue.getValue() != null)
                returnValues.add(routineValue);
        }

        return returnValues;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id and then value, which is the order the Parcel constructor reads them back.
        dest.writeString(this.id);
        dest.writeString(this.value);
    }

     public RoutineValue() {
    }

    protected RoutineValue(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<RoutineValue> CREATOR = new Parcelable.Creator<RoutineValue>() {
        @Override
        public RoutineValue createFromParcel(Parcel source) {
            return new RoutineValue(source);
        }

        @Override
        public RoutineValue[] newArray(int size) {
            return new RoutineValue[size];
        }
    };
}
