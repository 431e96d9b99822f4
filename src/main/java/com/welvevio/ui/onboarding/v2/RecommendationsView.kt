package com.welvevio.ui.onboarding.v2

import c.e.a.a.c_2

/**
 * Recommendations screen contract. Routine details are requested by id string.
 */
interface RecommendationsView : c_2 {
    fun showLoading()
    fun hideLoading()
    fun showError(message: String)
    fun showRoutines(routines: List<RecommendedRoutine>)
    fun showEmptyState()
    fun showRetry()
    fun showRoutineDetails(id: String)
}
