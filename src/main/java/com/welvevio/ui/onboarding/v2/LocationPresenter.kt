package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.welvevio.recyclerViews.settings.TimezoneData

/**
 * Location step presenter, typed to LocationView. Locations are addressed by id string.
 */
interface LocationPresenter : MvpPresenter<LocationView> {
    fun loadLocations()
    fun selectLocation(locationId: String)
    fun removeLocation(locationId: String)
    fun applySettings(newSettings: MutableList<TimezoneData>)
}
