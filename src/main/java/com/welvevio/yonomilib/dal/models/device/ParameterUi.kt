package com.welvevio.yonomilib.dal.models.device

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvevio.yonomilib.kotlin.interfaces.KParcelable

class ParameterUi : KParcelable {

    // values for interface tags
    @Retention(AnnotationRetention.SOURCE)
    annotation class TYPES;

    /**
     * TYPES has source retention only, so any string is accepted at runtime.
     */
    constructor(@TYPES interfaceType: String? = null, stepSize: Double? = null, displayValue: String? = null) {
        this.interfaceType = interfaceType
        this.stepSize = stepSize
        this.displayValue = displayValue
    }

    /**
     * Leaves all three fields null.
     */
    constructor() : this(null, null, null)

    @get:JsonProperty("interface")
    var interfaceType: String? = null// the string value representing the interface to be displayed to a user

    @get:JsonProperty("step_size")
    var stepSize: Double? = null // the suggested step size for sliders or options steps

    @get:JsonProperty("presentation_value")
    var displayValue: String? =
            null  // the string value which will be displayed as the current value of the parameter

    constructor(`in`: Parcel) {
        this.interfaceType = `in`.readString()
        // readValue/writeValue keep a null stepSize; writeDouble could not carry null.
        this.stepSize = `in`.readValue(Double::class.java.classLoader) as Double?
        this.displayValue = `in`.readString()
    }

    /**
     * Order must match the Parcel constructor: interfaceType, stepSize, displayValue.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(interfaceType)
        dest.writeValue(stepSize)
        dest.writeString(displayValue)
    }

    companion object {

        const val DEFAULT = "default"
        /**
         * Constant names differ from their string values: SPINNER is "stepper" and SEEK_BAR is
         * "slider".
         */
        const val SPINNER = "stepper"
        const val SEEK_BAR = "slider"

        @JvmField val CREATOR: Parcelable.Creator<ParameterUi> = object : Parcelable.Creator<ParameterUi> {
            override fun createFromParcel(source: Parcel): ParameterUi {
                return ParameterUi(source)
            }

            override fun newArray(size: Int): Array<ParameterUi?> {
                return arrayOfNulls(size)
            }
        }
    }
}
