package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface RecommendationsPresenter : MvpPresenter<RecommendationsView> {
    fun loadRecommendations()
    /**
     * Accepts a null list, as createRoutines does.
     */
    fun onCreateRequested(routines: List<RecommendedRoutine>?)
    fun createRoutines(routines: List<RecommendedRoutine>?)
}
