package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Recommendations screen contract. Routine details are requested by id string.
 */
interface RecommendationsView : MvpView {
    fun showLoading()
    fun showNoRecommendations()
    fun showError(message: String)
    fun showRoutines(routines: List<RecommendedRoutine>)
    fun showEmptyState()
    fun showRetry()
    fun showRoutineDetails(id: String)
}
