package com.welvevio.ui.onboarding.v2

import c.e.a.a.b_2
import com.welvevio.recyclerViews.settings.TimezoneData

/**
 * Location step presenter, typed to LocationView. Locations are addressed by id string.
 */
interface LocationPresenter : b_2<LocationView> {
    fun loadLocations()
    fun selectLocation(locationId: String)
    fun removeLocation(locationId: String)
    fun applySettings(newSettings: List<TimezoneData>)
}
