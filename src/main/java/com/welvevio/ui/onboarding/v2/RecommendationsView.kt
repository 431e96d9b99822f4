/*
 * Its calls cover loading, empty, error, list and confirmation states, with messages passed in as
 * plain strings.
 */
package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Recommendations screen contract.
 */
interface RecommendationsView : MvpView {
    fun showLoading()
    fun showNoRecommendations()
    fun showError(message: String)
    fun showRoutines(routines: List<RecommendedRoutine>)
    fun showEmptyState()
    fun showCreateConfirmation()
    fun showRoutinesCreated(message: String)
}
