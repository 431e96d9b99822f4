package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface RecommendationsPresenter : MvpPresenter<RecommendationsView> {
    fun loadRecommendations()
    /**
     * Accepts a null list, as setRoutines does.
     */
    fun onRoutinesLoaded(routines: List<RecommendedRoutine>?)
    fun setRoutines(routines: List<RecommendedRoutine>?)
}
