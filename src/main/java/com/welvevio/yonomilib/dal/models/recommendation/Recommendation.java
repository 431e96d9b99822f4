/*
 * Bundles a titled set of routine actions, conditions and triggers that Jackson fills from the
 * JSON keys name, actions, conditions and triggers, and that can be passed through an Android
 * Parcel. The no-argument constructor starts all three lists empty, while the setters may replace
 * them with any list, null included. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: title, then actions, conditions and triggers.
 */
package com.welvevio.yonomilib.dal.models.recommendation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineAction;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineCondition;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineTrigger;

import java.util.ArrayList;

public class Recommendation implements Parcelable {

    @JsonProperty("name")
    private String title;

    @JsonProperty("actions")
    private ArrayList<RoutineAction> routineActions;

    @JsonProperty("conditions")
    private ArrayList<RoutineCondition> routineConditions;

    @JsonProperty("triggers")
    private ArrayList<RoutineTrigger> routineTriggers;

    public Recommendation() {
        super();

        // Fresh objects return empty lists rather than null until a setter or a JSON key replaces
        // them.
        routineActions = new ArrayList<>();
        routineConditions = new ArrayList<>();
        routineTriggers = new ArrayList<>();
    }

    /* Accessors */

    public ArrayList<RoutineAction> getRoutineActions() {

        // Returns the held list itself, so callers that add to it change this object.
        return routineActions;
    }

    public ArrayList<RoutineCondition> getRoutineConditions() {

        return routineConditions;
    }

    public ArrayList<RoutineTrigger> getRoutineTriggers() {

        return routineTriggers;
    }

    public String getTitle() {

        return title;
    }

    public void setRoutineActions(ArrayList<RoutineAction> routineActions) {

        this.routineActions = routineActions;
    }

    public void setRoutineConditions(ArrayList<RoutineCondition> routineConditions) {

        this.routineConditions = routineConditions;
    }

    public void setRoutineTriggers(ArrayList<RoutineTrigger> routineTriggers) {

        this.routineTriggers = routineTriggers;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    /* Parcelable implementation */

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.title);
        // writeList writes each element together with its type so the Parcel constructor can
        // rebuild it; the three lists must stay in this order.
        dest.writeList(this.routineActions);
        dest.writeList(this.routineConditions);
        dest.writeList(this.routineTriggers);
    }

    protected Recommendation(Parcel in) {

        this.title = in.readString();
        // readList adds into an existing list, so each list is made empty just before its read,
        // and the class loader passed in lets the parcel find the element class.
        this.routineActions = new ArrayList<>();
        in.readList(this.routineActions, RoutineAction.class.getClassLoader());
        this.routineConditions = new ArrayList<>();
        in.readList(this.routineConditions, RoutineCondition.class.getClassLoader());
        this.routineTriggers = new ArrayList<>();
        in.readList(this.routineTriggers, RoutineTrigger.class.getClassLoader());
    }

    public static final Parcelable.Creator<Recommendation> CREATOR = new Parcelable.Creator<Recommendation>() {

        @Override
        public Recommendation createFromParcel(Parcel source) {

            return new Recommendation(source);
        }

        @Override
        public Recommendation[] newArray(int size) {

            return new Recommendation[size];
        }
    };
}
