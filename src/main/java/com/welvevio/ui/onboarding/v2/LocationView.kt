package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW

/**
 * Location screen contract. showLocations takes a mutable ArrayList, while showTimezoneNames takes
 * a read-only List.
 */
interface LocationView : MvpView {
    fun showLoading()
    fun showLocations(locations: ArrayList<WelvevioLocationNEW>)
    fun showTimezoneNames(timezoneNames: List<String>)
    fun showTimezoneUpdated()
    fun showLocationError(message: String)
    fun showPrimaryLocationSet()
    fun requestTimezones()
    fun selectTimezone(timezoneName: String)
}
