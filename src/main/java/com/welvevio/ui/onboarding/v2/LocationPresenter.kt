package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.welvevio.recyclerViews.settings.TimezoneData

/**
 * Location step presenter, typed to LocationView. Locations and time zones are addressed by name.
 */
interface LocationPresenter : MvpPresenter<LocationView> {
    fun loadLocations()
    fun updateTimezone(timezoneName: String)
    fun setPrimaryLocation(locationName: String)
    fun showTimezones(timezones: MutableList<TimezoneData>)
}
