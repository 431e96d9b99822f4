/*
 * Holds one configurable parameter of a rule, read from and written to JSON by Jackson and passed
 * between Android components as a Parcelable. The value shown for it is resolved in layers: first
 * the non-blank server value, then the UI display value, then, for displayValue only, the label.
 * getIDforCurrentValue maps the resolved value back to the id of a matching WelvevioValue. The
 * parcel constructor and writeToParcel must keep the same field order, and equality and hashing
 * rest only on id.
 */
package com.welvevio.yonomilib.dal.models.logic

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringDef

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.welvevio.yonomilib.dal.models.device.ParameterUi
import com.welvevio.yonomilib.kotlin.interfaces.KParcelable

class WelvevioParameter(
    @get:JsonProperty("id") var id: String,
    @get:JsonProperty("label") var label: String? = null,
    @param:WelvevioParameter.TYPES @get:JsonProperty("type") var type: String,
    @get:JsonProperty("default_value") var defaultValue: String? = "", //current default value for rule
    @JsonIgnore var currentValueWithoutDefault: String? = null, //the current value coming from server without default
    @get:JsonProperty("values_datastream_key")
    var valuesDataStreamKey: String? = null,
    @get:JsonProperty("substitute_values") var isSubstituteValues: Boolean = false,
    @get:JsonProperty("values") var welvevioValues: ArrayList<WelvevioValue> = ArrayList(),
    @get:JsonProperty("limit_upper") var upperLimit: Double? = null,
    @get:JsonProperty("limit_lower") var lowerLimit: Double? = 0.0,
    @get:JsonProperty("ui") var parameterUi: ParameterUi? = null
) : KParcelable {

    /**
     * Reads fall back to the UI display value when the server value is null or blank, but writes
     * always go straight to currentValueWithoutDefault, so setting a blank value makes later reads
     * return the fallback again.
     */
    var currentValue: String?
        @JsonIgnore
        get() = if (!currentValueWithoutDefault.isNullOrBlank()) currentValueWithoutDefault else parameterUi?.displayValue
        set(value) {
            currentValueWithoutDefault = value
        }

    /**
     * Same lookup as currentValue, with one more fallback: when the UI has no display value, the
     * label is returned.
     */
    @get:JsonIgnore
    val displayValue: String? get() {
        if (!currentValueWithoutDefault.isNullOrBlank())
            return currentValueWithoutDefault
        return if (parameterUi?.displayValue != null) parameterUi?.displayValue else label
    }

    /**
     * Resolves currentValue, then replaces it with the id of the first value whose label matches
     * it ignoring case. For example, "high" against a value with id "2" and label "High" gives
     * "2". With no match, the current value itself is returned, which may be null.
     */
    @JsonIgnore
    fun getIDforCurrentValue(): String? {
        var result = currentValue
        var temp = welvevioValues.firstOrNull { it.label != null && it.label.equals(result, true) }

        if (temp != null) {
            result = temp.id
        }
        return result
    }

    val serverCurrentValue: String?
        get() = currentValueWithoutDefault

    @JsonIgnore
    fun hasNoPresentationValue(): Boolean {
        return (parameterUi?.displayValue == null)
    }

    /**
     * True only when there is no non-blank server value and no UI display value.
     */
    @JsonIgnore
    fun hasToEnterValue(): Boolean {
        return currentValueWithoutDefault.isNullOrBlank() && hasNoPresentationValue()
    }

    /**
     * Matches the id case-sensitively, unlike isID, and returns null when no value matches or the
     * matching label is null.
     */
    fun getValueByID(id: String): String? {
        return welvevioValues.firstOrNull { it.id.equals(id, false) }?.label
    }

    fun isID(id: String): Boolean {
        return this.id.equals(id, true)
    }

    fun isType(type: String): Boolean {
        return this.type.equals(type, true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other == null) return false
        // A String is compared with id ignoring case, while another parameter must have an exactly
        // equal id; hashCode uses only id, so parameters with equal ids hash alike.
        if (other is String) {
            return id.equals(other, true)
        } else {
            val parameter = other as? WelvevioParameter ?: return false
            return this.id == parameter.id
        }
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        NUMBER,
        TIME,
        DATE,
        COLOR,
        LOCATION,
        BOOLEAN,
        ARRAY,
        STRING
    )
    annotation class TYPES

    companion object {
        const val NUMBER = "Number"
        const val TIME = "Time"
        const val DATE = "Date"
        const val COLOR = "Color"
        const val LOCATION = "Location"
        const val BOOLEAN = "Boolean"
        const val ARRAY = "Array"
        const val STRING = "String"

        /**
         * Matches a single double quote, opening square bracket or closing square bracket
         * character.
         */
        val datesRegex = "[\"\\[\\]]".toRegex()

        @JvmField
        val CREATOR: Parcelable.Creator<WelvevioParameter> = object : Parcelable.Creator<WelvevioParameter> {
            override fun createFromParcel(source: Parcel): WelvevioParameter {
                return WelvevioParameter(source)
            }

            override fun newArray(size: Int): Array<WelvevioParameter?> {
                return arrayOfNulls<WelvevioParameter>(size)
            }
        }
    }

    /**
     * Fills id, label, type, default value and server value with empty strings; the other fields
     * keep their declared defaults.
     */
    constructor() : this("", "", "", "", "")

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null id or type becomes an
     * empty string, and the substitute flag is rebuilt from the 1 or 0 int.
     */
    constructor(source: Parcel) : this(
        //data
        source.readString() ?: "",
        source.readString(),
        source.readString() ?: "",
        source.readString(),
        source.readString(),
        source.readString(),
        1 == source.readInt(),
        //objects
        source.createTypedArrayList(WelvevioValue.CREATOR)!!,
        //values
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        //objects
        source.readParcelable(ParameterUi::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.label)
        dest.writeString(this.type)
        dest.writeString(this.defaultValue)
        dest.writeString(this.currentValueWithoutDefault)
        dest.writeString(this.valuesDataStreamKey)
        dest.writeInt((if (isSubstituteValues) 1 else 0))

        dest.writeTypedList(welvevioValues)

        // writeValue tags each value with its type, so null limits survive and are read back as
        // Double? in the parcel constructor.
        dest.writeValue(upperLimit)
        dest.writeValue(lowerLimit)

        // Written last because the parcel constructor reads it last.
        dest.writeParcelable(parameterUi, 0)

    }
}
