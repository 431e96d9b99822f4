/*
 * Device logic entry keyed by id, mapped from JSON and parcelable. Equality accepts either another
 * DeviceLogic or a bare id string, and hashing uses the id alone. Only id, parameters and name go
 * through a Parcel, so lastUsed and logicID stay unset on a copy rebuilt from one.
 */
package com.welvevio.yonomilib.dal.models.device.subData

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter
import com.welvevio.yonomilib.kotlin.interfaces.KParcelable

import java.util.Date

open class DeviceLogic(
        @get:JsonProperty("_id") var id: String?,
        @get:JsonProperty("params") var welvevioParameters: ArrayList<WelvevioParameter> = ArrayList(),
        @get:JsonProperty("name") var name: String? = null) : KParcelable, IEvent {

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var lastUsed: Date

    override lateinit var logicID: LogicID

    constructor() : this("", ArrayList<WelvevioParameter>(), "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false

        return if (other is String) {
            // A string matches case-insensitively against id or, once logicID is set, against its
            // id; for example, id "abc" equals "ABC".
            id.equals(other, ignoreCase = true) || (this::logicID.isInitialized && logicID.id != null && logicID.id.equals(other, ignoreCase = true))
        } else {
            val c = other as? DeviceLogic ?: return false
            // Two DeviceLogic objects compare ids exactly, so two null ids count as equal.
            this.id == c.id
        }
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createTypedArrayList(WelvevioParameter.CREATOR)!!,
            parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeTypedList(welvevioParameters)
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DeviceLogic> {
            override fun createFromParcel(parcel: Parcel): DeviceLogic = DeviceLogic(parcel)
            override fun newArray(size: Int): Array<DeviceLogic?> = arrayOfNulls(size)
        }
    }
}
