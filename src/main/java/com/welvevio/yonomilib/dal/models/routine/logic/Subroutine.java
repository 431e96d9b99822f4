/*
 * Represents a logic entry that refers to another routine by its ID. It adds routineId to the
 * state inherited from WelvevioLogic and carries that state through both JSON and Parcels.
 */
package com.welvevio.yonomilib.dal.models.routine.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

/**
 * Jackson reads and writes fields of any visibility, ignores the id and hidden properties on
 * input, and leaves null or empty values out of output.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties({"id", "hidden"})
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Subroutine extends WelvevioLogic implements Parcelable {

    @JsonProperty("routine_id")
    private String routineId;

    public String getRoutineId() {
        return routineId;
    }

    public void setRoutineId(String routineId) {
        this.routineId = routineId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited state is written first and routineId last, matching the order in which the
        // Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.routineId);
    }

    public Subroutine() {
    }

    protected Subroutine(Parcel in) {
        super(in);
        this.routineId = in.readString();
    }

    public static final Parcelable.Creator<Subroutine> CREATOR = new Parcelable.Creator<Subroutine>() {
        @Override
        public Subroutine createFromParcel(Parcel source) {
            return new Subroutine(source);
        }

        @Override
        public Subroutine[] newArray(int size) {
            return new Subroutine[size];
        }
    };
}
