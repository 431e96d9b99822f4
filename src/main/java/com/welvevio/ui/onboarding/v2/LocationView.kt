package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW

/**
 * Location screen contract. showLocations takes a mutable ArrayList, while showLocationNames takes
 * a read-only List.
 */
interface LocationView : MvpView {
    fun showLoading()
    fun showLocations(locations: ArrayList<WelvevioLocationNEW>)
    fun showLocationNames(locationNames: List<String>)
    fun showAddLocation()
    fun showLocationError(message: String)
    fun showRetry()
    fun showNoLocations()
    fun showLocationAdded(locationName: String)
}
