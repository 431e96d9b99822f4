/*
 * Models one routine building block (a trigger, action, condition or subroutine) that Jackson and
 * Android Parcel both serialize, that renders its name with parameter values filled in, and that
 * copies those values into a RoutineLogic. The parameterIDs getter turns each {placeholder} in
 * name into a %s slot of actualName once, so getDisplayName, getClickLink and cleanActualName rely
 * on it having run. populateData mutates a given RoutineLogic with ids, order and typed parameter
 * values. The companion gathers a Routine's logics as triggers, then actions and subroutines
 * merged, then conditions, each group sorted by order.
 */
package com.welvevio.yonomilib.kotlin.models.logic

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.subData.DeviceLogic
import com.welvevio.yonomilib.dal.models.device.subData.LogicID
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineAction
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineCondition
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineLogic
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineTrigger
import com.welvevio.yonomilib.dal.models.routine.logic.Subroutine
import com.welvevio.yonomilib.interfaces.ISelect
import com.welvevio.yonomilib.kotlin.interfaces.KParcelable
import com.welvevio.yonomilib.utilities.WelvevioCalendar
import com.welvevio.yonomilib.utilities.WelvevioUtilities
import java.text.ParseException
import java.util.Collections
import java.util.regex.Pattern
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * JSON "_id" maps to id and JSON "id" maps to type; deviceID is kept out of JSON but still travels
 * through the Parcel.
 */
open class WelvevioLogic( @get:JsonProperty("_id") var id: String,
                        @get:JsonProperty("id") var type: String,
                        @get:JsonProperty("name") var name: String,
                        @JsonIgnore var deviceID: String? = null,
                        @get:JsonProperty("default_value") var defaultValue: String? = null,
                        @get:JsonProperty("hidden") var hidden: Boolean = false,
                        @get:JsonProperty("order") var order: Int = 0,
                        @get:JsonProperty("params") var welvevioParameters: ArrayList<WelvevioParameter>? = null): KParcelable {

    @JsonIgnore var device: Device? = null
        get() {
            // Reloads from DeviceTable when nothing is cached or the cached device has no id, as
            // long as deviceID is known; otherwise the cached value is returned.
            if (field?.id == null && deviceID != null) {
                field = DeviceTable().getDevice(deviceID)
            }
            return field
        }
        set(value) {
            // Keeps deviceID in step with the assigned device, so assigning null also clears
            // deviceID.
            deviceID = value?.id
            field = value}
    // Lazily collects the {parameter} placeholders of name and turns name into a format string
    @JsonIgnore protected var parameterIDs: ArrayList<String>? = null
        get() {
            // Built only on first access, and mRemoveBold is read only then, so whichever of
            // getClickLink or getDisplayName runs first fixes whether slots are bold. Example:
            // name "Set {level} to 50%" gives actualName "Set <b>%s</b> to 50%%" and the list
            // ["level"].
            if (field == null) {
                field = arrayListOf()
                // Literal percent signs are doubled so the later String.format prints them instead
                // of reading them as format specifiers.
                actualName = name.replace("%", "%%")
                val m = labelPattern.matcher(name)
                while (m.find()) {
                    val s = m.group(0)
                    actualName = if (mRemoveBold) actualName?.replace(s, "%s") else actualName?.replace(s, "<b>%s</b>")
                    field?.add(s.replace("{", "").replace("}", ""))
                }
            }
            return field
        }

    @JsonIgnore var iconID: Int? = null
    @JsonIgnore var actualName: String? = null
    @JsonIgnore private var mRemoveBold: Boolean = false

    @JsonIgnore protected  var valueHasBeenSet = false

    private val mFirebaseCrashlytics: FirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }

    @JsonIgnore protected var labelPattern: Pattern

    @JsonIgnore var emptyTitle: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null id, type or name
     * becomes an empty string.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            source.readInt(),
            source.createTypedArrayList(WelvevioParameter.CREATOR)
    )

    /**
     * Empty instance with every field at its default.
     */
    constructor() : this("", "", "", null, null, false, 0, null)

    init {
        // The non-greedy match makes "{a} and {b}" yield two placeholders instead of one spanning
        // both.
        labelPattern = Pattern.compile("\\{.*?\\}")
    }

    /**
     * Throws if actualName is still null, which is the case until parameterIDs has been read.
     * Example: "Set <b>%s</b> on" becomes "Set  on", and only the ends are trimmed.
     */
    @get:JsonIgnore
    val cleanActualName: String
        get() = actualName!!.replace("<b>%s</b>", "")
                .replace("%s", "").trim()

    /**
     * Sets mRemoveBold before parameterIDs is first read so slots become plain %s; after that the
     * flag has no effect. The display name is rendered from HTML, then each placeholder's shown
     * value gets a click span.
     */
    fun getClickLink(iWelvevioParameter: ISelect.IWelvevioParameter): Spannable {
        mRemoveBold = true
        val labels = parameterIDs
        if (labels == null || labels.size <= 0) {
            // Without placeholders actualName is wrapped unformatted, with no click spans.
            return Spannable.Factory.getInstance().newSpannable(actualName)
        }
        val spannable = Spannable.Factory.getInstance().newSpannable(
                WelvevioUtilities.getHtmlText(getDisplayName()))
        for (label in labels) {
            buildParameterLabel(label, iWelvevioParameter, spannable)
        }
        return spannable
    }

    @JsonIgnore
    fun getDisplayName(htmlFormat: Boolean = false): String {
        val labels = parameterIDs
        if (labels == null || labels.size <= 0) {
            return actualName!!
        }
        var rTemp: String? = null

        // Placeholders with no matching parameter are dropped here, so i indexes the matched
        // parameters, not labels.
        val yParameters = labels.asSequence()
                .map {getParameterByID(it)}
                .filterNotNull().toList()
        val displayVals = arrayOfNulls<String>(labels.size)

        yParameters.forEachIndexed { i, yParameter ->
            if (yParameter.displayValue != null) {
                when (yParameter.type) {
                    "Array" -> buildDisplayNameAsArray(yParameter, displayVals, i)
                    "Color" -> {
                        if (htmlFormat) {
                            // In HTML mode every lowercase "color" is removed from the template,
                            // and this altered template is then used for the final format.
                            rTemp = actualName?.replace("color", "")
                        }
                        buildDisplayNameAsColor(htmlFormat, yParameter, displayVals, i)
                    }
                    "Date" -> buildDisplayNameAsDate(yParameter, displayVals, i)
                    else -> displayVals[i] = yParameter.displayValue
                }
            } else {
                // A parameter without a display value shows its label instead.
                displayVals[i] = yParameter.label
            }
        }

        return if (rTemp != null) String.format(rTemp!!, *displayVals) else String.format(actualName!!, *displayVals)
    }

    @JsonIgnore
    fun getParameterByID(id: String?): WelvevioParameter? {
        if (id == null) {
            return null
        }
        // Matches ids ignoring case and returns the first hit; null when the list is null or
        // nothing matches.
        return welvevioParameters?.firstOrNull { id.equals(it.id, ignoreCase = true) }
    }

    @JsonIgnore
    fun hasParameters(): Boolean {
        // True only when the list exists and has at least one entry.
        return java.lang.Boolean.TRUE == welvevioParameters?.isNotEmpty()
    }

    override fun hashCode(): Int {
        // Hashes the id's characters folded through upper then lower case, so ids that differ only
        // in case hash alike, matching the case-insensitive equals.
        return id.map { Character.toLowerCase(Character.toUpperCase(it)) }.hashCode()
    }

    /**
     * Compares this id, ignoring case, with a String, another WelvevioLogic, a DeviceLogic's
     * logicID id or a LogicID id; any other type is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return if (other == null) {
            false
        } else when (other) {
            is String -> id.equals((other as String?)!!, ignoreCase = true)
            is WelvevioLogic -> id.equals(other.id, ignoreCase = true)
            is DeviceLogic -> id.equals(other.logicID.id, ignoreCase = true)
            is LogicID -> id.equals(other.id, ignoreCase = true)
            else -> false
        }
    }

    @JsonIgnore
    fun populateData(routineLogic: RoutineLogic, order: Int): RoutineLogic? {
        val rTemp = routineLogic
        rTemp.also {
            mFirebaseCrashlytics.log("RoutineID: ${it.id}")
            mFirebaseCrashlytics.log("WelvevioLogicID: $id")
        }

        // Reading device may load it from DeviceTable.
        device?.also { d ->
            mFirebaseCrashlytics.log("DeviceID: ${d.id}")

            // eventID comes from the device's trigger, action or condition whose id matches this
            // logic's id; other RoutineLogic kinds keep theirs.
            when (rTemp) {
                is RoutineTrigger -> d.getDeviceTriggerByID(id)?.let {dt -> dt.id?.let {rTemp.eventID = it}}
                is RoutineAction -> d.getDeviceActionByID(id)?.let {dt -> dt.id?.let {rTemp.eventID = it}}
                is RoutineCondition -> d.getDeviceConditionByID(id)?.let {dt -> dt.id?.let {rTemp.eventID = it}}
            }

            rTemp.deviceID = d.id
        }

        rTemp.order = order
        rTemp.deviceTypeEventID = id


        // LinkedHashMap keeps the parameters in list order.
        val params = LinkedHashMap<String, Any?>()

        welvevioParameters?.forEach { yParam ->
            if (!yParam.currentValueWithoutDefault.isNullOrBlank()) {
                when (yParam.type) {
                    "Number" -> params[yParam.id] = yParam.currentValue?.toDouble()?.toInt()
                    "Date" -> params[yParam.id] = WelvevioCalendar.convertJsonToListDates(yParam.currentValue
                            ?: "")
                    "Time" -> try {
                        // On a ParseException the key is left out of params.
                        params[yParam.id] = WelvevioCalendar.timeValueToUTC(yParam.currentValue, ZoneId.systemDefault(), LocalDate.now())
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    "Array" -> params[yParam.id] = yParam.getIDforCurrentValue()
                    "Boolean" -> params[yParam.id] = yParam.currentValue?.toBoolean()
                    else -> params[yParam.id] = yParam.currentValue
                }
            } else {
                if (yParam.hasToEnterValue()) {
                    // Fields set above (eventID, deviceID, order, deviceTypeEventID) stay changed
                    // on routineLogic even though null is returned.
                    return null
                } else {
                    params[yParam.id] = null
                }
            }
        }
        rTemp.value = params

        return rTemp
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(type)
        writeString(name)
        writeString(deviceID)
        writeString(defaultValue)
        writeInt((if (hidden) 1 else 0))
        writeInt(order)
        writeTypedList(welvevioParameters)
    }

    private fun buildDisplayNameAsArray(welvevioParameter: WelvevioParameter, rResult: Array<String?>, x: Int) {
        // The display value may hold either a value id or its label; the matched label is also
        // written back into currentValue.
        val value = welvevioParameter.welvevioValues.firstOrNull {it.id == welvevioParameter.displayValue || it.label == welvevioParameter.displayValue}
        if (value != null) {
            welvevioParameter.currentValue = value.label
            rResult[x] = value.label
        } else {
            rResult[x] = welvevioParameter.displayValue
        }
    }

    private fun buildDisplayNameAsColor(htmlFormat: Boolean, welvevioParameter: WelvevioParameter, rResult: Array<String?>, x: Int) {
        val color = welvevioParameter.displayValue
        // Black ("#000000", any case) is shown as "Random"; in HTML mode other colors become a
        // font tag showing the word Color in that color.
        if (color.equals("#000000", true)) {
            rResult[x] = "Random"
        } else {
            if (htmlFormat) {
                rResult[x] = "<font color='$color' >Color</font>"
            } else {
                rResult[x] = welvevioParameter.displayValue
            }
        }
    }

    private fun buildDisplayNameAsDate(welvevioParameter: WelvevioParameter, result: Array<String?>, x: Int) {
        val sb = StringBuilder()
        // Strips datesRegex matches, then splits on commas.
        val dates = welvevioParameter.displayValue?.let { WelvevioParameter.datesRegex.replace(it, "") }?.split(",")
        dates?.take(3)?.forEachIndexed { i, date ->
            sb.append(formattedDate(date))
            // Example with five dates A..E: "A or B or C or 2 more dates"; with exactly three, no
            // trailing " or ".
            if (dates.size > i + 1) {
                sb.append(" or ")
            }
        }
        val others = dates?.drop(3)?.size
        if (others != null && others > 0) {
            sb.append(others)
            sb.append(" more date")
            if (others > 1) {
                sb.append("s")
            }
        }
        result[x] = sb.toString()
    }

    /**
     * Returns null when no parameter has that id. The span covers the first place the shown value
     * occurs in the text, resolved the same way the display name shows it: Array ids to labels and
     * black to "Random".
     */
    private fun buildParameterLabel(parameterID: String, iWelvevioParameter: ISelect.IWelvevioParameter, spannable: Spannable): Unit? {
        return getParameterByID(parameterID)?.let { parameter ->
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    iWelvevioParameter.handleParameter(parameter)
                }
            }.let {
                var value = parameter.displayValue ?: parameter.label
                if (parameter.type == "Array") {
                    parameter.welvevioValues.firstOrNull{ y -> y.id == value}?.let { y -> y.label?.let{lv -> value = lv} }
                }
                if (value.equals("#000000", ignoreCase = true)) {
                    value = "Random"
                }
                // Double spaces are collapsed once before searching; displayValue or label must be
                // non-null here.
                val startIndex = spannable.toString().indexOf(value!!.replace("  ", " "), 0)
                val endIndex = startIndex + value!!.replace("  ", " ").length
                // When the value text is not found, no span is added.
                if (startIndex >= 0) {
                    spannable.setSpan(it, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    private fun formattedDate(str: String): String {
        // Parses one date string to a calendar and formats it as readable text.
        val date = WelvevioCalendar.getCalendarFromDateString(str)
        return WelvevioCalendar.getReadableDateStringFromCalendar(date)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<WelvevioLogic> {
            // Delegates to the Parcel constructor.
            override fun createFromParcel(source: Parcel): WelvevioLogic = WelvevioLogic(source)
            override fun newArray(size: Int): Array<WelvevioLogic?> = arrayOfNulls(size)
        }

        /**
         * Collects the non-null logics of the routine's actions, sorted by order; a null routine
         * or list gives an empty list.
         */
        private fun getActionWelvevioLogics(routine: Routine?): ArrayList<WelvevioLogic> {
            val actions = ArrayList<WelvevioLogic>()
            val routineActions = routine?.routineActions
            if (routineActions != null) {
                for (routineAction in routineActions) {
                    val welvevioLogic = routineAction.welvevioLogic
                    if (welvevioLogic != null) {
                        actions.add(welvevioLogic)
                    }
                }
            }
            handleOrder(actions)
            return actions
        }

        /**
         * Same as for actions, over the routine's conditions.
         */
        private fun getConditionWelvevioLogics(routine: Routine?): ArrayList<WelvevioLogic> {
            val conditions = ArrayList<WelvevioLogic>()
            val routineConditions = routine?.routineConditions
            if (routineConditions != null) {
                for (routineCondition in routineConditions) {
                    val welvevioLogic = routineCondition.welvevioLogic
                    if (welvevioLogic != null) {
                        conditions.add(welvevioLogic)
                    }
                }
            }
            handleOrder(conditions)
            return conditions
        }

        /**
         * Subroutine entries are themselves added as logics, skipping null ones.
         */
        private fun getSubroutinesAsWelvevioLogics(routine: Routine?): ArrayList<WelvevioLogic> {
            val subRoutines = ArrayList<WelvevioLogic>()
            val sRoutines = routine?.routineSubroutines
            if (sRoutines != null) {
                for (subRoutine in sRoutines) {
                    if (subRoutine != null) {
                        subRoutines.add(subRoutine)
                    }
                }
            }
            handleOrder(subRoutines)
            return subRoutines
        }

        /**
         * Needs a non-null routine and reads routineTriggers without a null check.
         */
        private fun getTriggerWelvevioLogics(routine: Routine): ArrayList<WelvevioLogic> {
            val triggers = ArrayList<WelvevioLogic>()
            for (routineTrigger in routine.routineTriggers) {
                val welvevioLogic = routineTrigger.welvevioLogic
                if (welvevioLogic != null) {
                    triggers.add(welvevioLogic)
                }
            }
            handleOrder(triggers)
            return triggers
        }

        /**
         * Returns triggers, then actions and subroutines interleaved by order, then conditions; a
         * null routine gives an empty list.
         */
        fun getWelvevioLogics(routine: Routine?): ArrayList<WelvevioLogic> {
            val welvevioLogics = ArrayList<WelvevioLogic>()
            if (routine != null) {
                val actionsAndSubroutines = (getActionWelvevioLogics(routine) + getSubroutinesAsWelvevioLogics(routine)).toMutableList()
                // The two parts were sorted separately, so the joined list is sorted again;
                // Collections.sort is stable, so on equal order actions stay ahead of subroutines.
                Collections.sort(actionsAndSubroutines, Comparator { welvevioLogic, t1 -> if (welvevioLogic!!.order > t1!!.order) 1 else if (welvevioLogic.order < t1.order) -1 else 0 })

                welvevioLogics.addAll(getTriggerWelvevioLogics(routine))
                welvevioLogics.addAll(actionsAndSubroutines)
                welvevioLogics.addAll(getConditionWelvevioLogics(routine))
            }
            return welvevioLogics
        }

        /**
         * Sorts in place, ascending by order and stable for ties; the list must be mutable, such
         * as the ArrayLists passed here.
         */
        fun handleOrder(welvevioLogics: List<WelvevioLogic>) {
            Collections.sort(welvevioLogics, Comparator { logic, t1 ->
                if (logic.order > t1.order) 1 else if (logic.order < t1.order) -1 else 0
            })
        }
    }
}
