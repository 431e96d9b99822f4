/*
 * Models an automation routine decoded from JSON: name, flags, last run time, and lists of
 * actions, conditions, triggers and subroutines. Identity rests on id alone. equals, which also
 * accepts a bare id String, and hashCode both use it, so id must be set before either is called.
 * getCloudType classifies the routine by where its action devices run, and getFormattedLastUpdate
 * builds and caches a readable last-run label that setLastUpdated invalidates. hasChanges compares
 * against another routine to detect edits, and the whole object passes between Android components
 * as a Parcelable in one fixed field order.
 */
package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineAction;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineCondition;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineLogic;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineTrigger;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineValue;
import com.welvevio.yonomilib.dal.models.routine.logic.Subroutine;
import com.welvevio.yonomilib.utilities.DateUtils;
import com.welvevio.yonomilib.utilities.WelvevioCalendar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Routine implements Parcelable {

    /**
     * These are the values getCloudType returns. CLOUD means no action device is local, which
     * includes a routine with no actions. NOT_CLOUD means every action device is local. HYBRID
     * means both kinds appear.
     */
    public static final int CLOUD = 0;
    public static final int NOT_CLOUD = 1;
    public static final int HYBRID = 2;

    public static final String BLANK = "user-created-blank";
    public static final String RECOMMENDATION = "rec-user";

    /**
     * Retained only in source, so it marks the int returned by getCloudType as one of the
     * constants above and leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CLOUD_TYPE {
    }

    @JsonProperty("_id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("created_key")
    private String createdKey;
    @JsonProperty("deleted")
    private boolean deleted;
    @JsonProperty("notify_user")
    private boolean notifyUser;
    @JsonProperty("is_paused")
    private boolean paused;
    /**
     * last_run is read and written as a string with milliseconds and a literal Z, interpreted in
     * UTC.
     */
    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        timezone = "UTC",
        locale = "##default")
    @JsonProperty("last_run")
    private Date lastUpdated;
    @JsonProperty("actions")
    private ArrayList<RoutineAction> routineActions = new ArrayList<>();
    @JsonProperty("conditions")
    private ArrayList<RoutineCondition> routineConditions = new ArrayList<>();
    @JsonProperty("triggers")
    private ArrayList<RoutineTrigger> routineTriggers = new ArrayList<>();
    @JsonProperty("subroutines")
    private ArrayList<Subroutine> routineSubroutines = new ArrayList<>();
    /**
     * Cache for getFormattedLastUpdate. It is excluded from JSON but carried through the Parcel,
     * and setLastUpdated clears it.
     */
    @JsonIgnore
    private String formattedLastUpdate;

    public Routine() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        // A String argument is compared with id, so a routine can be located in a collection by
        // its id string. Any other Routine matches when the ids are equal.
        if (o instanceof String) {
            return id.equals(o);
        } else {
            if (!(o instanceof Routine)) return false;
            Routine routine = (Routine) o;
            return id.equals(routine.id);
        }
    }

    @JsonIgnore
    public
    @CLOUD_TYPE
    int getCloudType() {
        // Scanning stops once both a local and a remote device have been seen, since the result
        // can no longer change. For example, actions [local, remote, local] break out before the
        // third and return HYBRID.
        boolean foundLocal, foundRemote;
        foundLocal = foundRemote = false;
        // getRoutineActions strips null entries first. Each remaining action must return a
        // non-null device.
        for (RoutineLogic logic : getRoutineActions()) {
            if (foundLocal && foundRemote)
                break;

            if (logic.getDevice().isLocal()) {
                foundLocal = true;
            } else {
                foundRemote = true;
            }
        }

        if (foundLocal && foundRemote) {
            return HYBRID;
        } else if (foundLocal) {
            return NOT_CLOUD;
        } else {
            return CLOUD;
        }
    }

    public String getCreatedKey() {
        return createdKey;
    }

    @JsonIgnore
    public String getFormattedLastUpdate() {
        // The label is built once and reused until setLastUpdated clears it. A null lastUpdated
        // gives "Never".
        if (formattedLastUpdate == null) {
            if (lastUpdated == null) {
                formattedLastUpdate = "Never";
            } else {
                Calendar cal = WelvevioCalendar.getInstance();
                cal.setTime(lastUpdated);

                // Comparing year and day-of-year against "today" and "yesterday" also handles the
                // turn of the year. A run on the last day of one year, checked on the first day of
                // the next, matches yesterday because yesterday's calendar was moved back across
                // the year boundary.
                Calendar today = WelvevioCalendar.getInstance();
                Calendar yesterday = WelvevioCalendar.getInstance();
                yesterday.add(Calendar.DAY_OF_YEAR, -1);

                if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    formattedLastUpdate = "Today at " + DateUtils.PrintTime(cal);
                } else if (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                        && cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                    formattedLastUpdate = "Yesterday at " + DateUtils.PrintTime(cal);
                } else {
                    // Older runs get weekday, month name, day of month and time, with no year
                    // shown.
                    formattedLastUpdate = DateUtils.DayOfWeekName(lastUpdated) + ", " + DateUtils.NameOfMonth(lastUpdated) + " " + cal.get(Calendar.DAY_OF_MONTH) + " at " + DateUtils.PrintTime(cal);
                }
            }
        }


        return formattedLastUpdate;
    }

    public String getId() {
        return id;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    /**
     * Every null element is removed in place, one per loop pass, before the list is returned. The
     * returned list is the live field, so edits to it change the routine. The other three list
     * getters below follow the same rule.
     */
    public ArrayList<RoutineAction> getRoutineActions() {
        while (routineActions.contains(null))
            routineActions.remove(null);

        return routineActions;
    }

    public ArrayList<RoutineCondition> getRoutineConditions() {
        while (routineConditions.contains(null))
            routineConditions.remove(null);

        return routineConditions;
    }

    public ArrayList<Subroutine> getRoutineSubroutines() {
        while (routineSubroutines.contains(null))
            routineSubroutines.remove(null);
        
        return routineSubroutines;
    }

    public ArrayList<RoutineTrigger> getRoutineTriggers() {
        while (routineTriggers.contains(null))
            routineTriggers.remove(null);
        
        return routineTriggers;
    }

    @JsonIgnore
    public boolean hasActions() {
        // This check reads the field directly, so null entries count here even though
        // getRoutineActions would remove them.
        return routineActions != null && !routineActions.isEmpty();
    }

    @JsonIgnore
    public boolean hasActionsOrSubroutines() {
        // True when the routine has at least one subroutine or at least one action.
        return hasSubroutines() || hasActions();
    }

    /**
     * Returns true at the first difference found, cheapest checks first. The name is compared only
     * when this routine's name is non-null. Then each list is compared by size, and elements are
     * paired by device type event ID and compared value by value, matching values by ID. For
     * example, one trigger "A" on each side with value id 1 set to "on" versus "off" returns true.
     * other must be non-null.
     */
    @JsonIgnore
    public boolean hasChanges(Routine other) {
        //most quick checks first

        if (name != null && !name.equals(other.getName())) {
            return true;
        }

        // Sizes on the other side come from the getters, which strip nulls from other's lists.
        // This routine's fields are read as they are.
        if (routineTriggers.size() != other.getRoutineTriggers().size()) {
            return true;
        }

        if (routineActions.size() != other.getRoutineActions().size()) {
            return true;
        }

        if (routineConditions.size() != other.getRoutineConditions().size()) {
            return true;
        }

        if (routineSubroutines.size() != other.getRoutineSubroutines().size()) {
            return true;
        }

        //loop all triggers
        for (RoutineTrigger myTrigger : routineTriggers) {
            // Every trigger here is tried against every trigger in other. On this side each event
            // ID, value ID and value must be non-null, since equals is called on them.
            for (RoutineTrigger otherTrigger : other.getRoutineTriggers()) {
                //find the matching device type event id
                if (myTrigger.getDeviceTypeEventID().equals(otherTrigger.getDeviceTypeEventID())) {
                    //we have the same settings at this point, return true if any of the values are different
                    for (RoutineValue myValue : myTrigger.getRoutineValues()) {
                        for (RoutineValue otherValue : otherTrigger.getRoutineValues()) {
                            // A value with no counterpart of the same ID is skipped rather than
                            // counted as a change.
                            if (myValue.getId().equals(otherValue.getId())) {
                                if (!myValue.getValue().equals(otherValue.getValue())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        //loop all actions
        for (RoutineAction myAction : routineActions) {
            // Actions use the same pairing as triggers: same event ID first, then values matched
            // by ID.
            for (RoutineAction otherAction : other.getRoutineActions()) {
                //find the matching device type event id
                if (myAction.getDeviceTypeEventID().equals(otherAction.getDeviceTypeEventID())) {
                    //we have the same settings at this point, return true if any of the values are different
                    for (RoutineValue myValue : myAction.getRoutineValues()) {
                        for (RoutineValue otherValue : otherAction.getRoutineValues()) {
                            if (myValue.getId().equals(otherValue.getId())) {
                                if (!myValue.getValue().equals(otherValue.getValue())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        //loop all conditions
        for (RoutineCondition myCondition : routineConditions) {
            // Conditions use the same pairing as triggers and actions.
            for (RoutineCondition otherCondition : other.getRoutineConditions()) {
                //find the matching device type event id
                if (myCondition.getDeviceTypeEventID().equals(otherCondition.getDeviceTypeEventID())) {
                    //we have the same settings at this point, return true if any of the values are different
                    for (RoutineValue myValue : myCondition.getRoutineValues()) {
                        for (RoutineValue otherValue : otherCondition.getRoutineValues()) {
                            if (myValue.getId().equals(otherValue.getId())) {
                                if (!myValue.getValue().equals(otherValue.getValue())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when all sizes match and no paired values differ. Elements whose event IDs have
        // no counterpart in other are never compared.
        return false;
    }

    @JsonIgnore
    public boolean hasConditions() {
        return routineConditions != null && !routineConditions.isEmpty();
    }

    @JsonIgnore
    public boolean hasSubroutines() {
        return routineSubroutines != null && !routineSubroutines.isEmpty();
    }

    @JsonIgnore
    public boolean hasTriggers() {
        return routineTriggers != null && !routineTriggers.isEmpty();
    }

    @Override
    public int hashCode() {
        // Uses id alone, matching equals for Routine arguments. id must be non-null.
        return id.hashCode();
    }

    @JsonIgnore
    public boolean isActive() {
        // Active is simply the inverse of paused.
        return !paused;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isNotifyUser() {
        return notifyUser;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setCreatedKey(String createdKey) {
        this.createdKey = createdKey;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
        // Clears the cached label so the next getFormattedLastUpdate rebuilds it from the new
        // date.
        this.formattedLastUpdate = null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setRoutineActions(ArrayList<RoutineAction> routineActions) {
        this.routineActions = routineActions;
    }

    public void setRoutineConditions(ArrayList<RoutineCondition> routineConditions) {
        this.routineConditions = routineConditions;
    }

    public void setRoutineSubroutines(ArrayList<Subroutine> routineSubroutines) {
        this.routineSubroutines = routineSubroutines;
    }

    public void setRoutineTriggers(ArrayList<RoutineTrigger> routineTriggers) {
        this.routineTriggers = routineTriggers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(createdKey);
        // Each boolean is written as a single byte, 1 or 0. The Parcel constructor reads any
        // nonzero byte as true.
        parcel.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.notifyUser ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.paused ? (byte) 1 : (byte) 0);
        // A null lastUpdated is written as -1, which the Parcel constructor maps back to null.
        parcel.writeLong(this.lastUpdated != null ? this.lastUpdated.getTime() : -1);
        parcel.writeTypedList(routineActions);
        parcel.writeTypedList(routineConditions);
        parcel.writeTypedList(routineTriggers);
        parcel.writeTypedList(routineSubroutines);
        // The cached label is parceled, so after unparceling it is reused rather than recomputed.
        parcel.writeString(formattedLastUpdate);
    }

    public final static Parcelable.Creator<Routine> CREATOR = new Parcelable.Creator<Routine>(){
        public Routine createFromParcel(Parcel source){
            return new Routine(source);
        }

        public Routine[] newArray(int size){
            return new Routine[size];
        }
    };

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Changing one side
     * without the other shifts every later field.
     */
    protected Routine(Parcel in) {
        id = in.readString();
        name = in.readString();
        createdKey = in.readString();
        deleted = in.readByte() != 0;
        notifyUser = in.readByte() != 0;
        paused = in.readByte() != 0;
        long tmpLastUpdated = in.readLong();
        lastUpdated = tmpLastUpdated == -1 ? null : new Date(tmpLastUpdated);
        // Each list uses its element type's CREATOR, matching the writeTypedList calls in the same
        // order.
        routineActions = in.createTypedArrayList(RoutineAction.CREATOR);
        routineConditions = in.createTypedArrayList(RoutineCondition.CREATOR);
        routineTriggers = in.createTypedArrayList(RoutineTrigger.CREATOR);
        routineSubroutines = in.createTypedArrayList(Subroutine.CREATOR);
        formattedLastUpdate = in.readString();
    }
}
