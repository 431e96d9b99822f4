/*
 * Holds a single rule ID, serialized to JSON as "rule_id". It can be filled by setId, by the
 * Builder, or from a Parcel, and it parcels as one string.
 */
package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RunRoutine implements Parcelable{
    @JsonProperty("rule_id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
    }

    public final static Parcelable.Creator<RunRoutine> CREATOR = new Parcelable.Creator<RunRoutine>() {
        public RunRoutine createFromParcel(Parcel source) {
            return new RunRoutine(source);
        }

        public RunRoutine[] newArray(int size) {
            return new RunRoutine[size];
        }
    };

    /**
     * Copies the Builder's id through setId. The id stays null if id() was never called on the
     * Builder.
     */
    private RunRoutine(Builder builder) {
        setId(builder.id);
    }

    public RunRoutine() {
    }

    /**
     * Reads back the single string written by writeToParcel, so a null id round-trips as null.
     */
    protected RunRoutine(Parcel in) {
        id = in.readString();
    }

    public static final class Builder {
        private String id;

        public Builder() {
        }

        public RunRoutine build() {
            return new RunRoutine(this);
        }

        /**
         * Returns the same Builder so calls can be chained before build(). Calling it again
         * overwrites the earlier id.
         */
        public Builder id(String val) {
            id = val;
            return this;
        }
    }
}
