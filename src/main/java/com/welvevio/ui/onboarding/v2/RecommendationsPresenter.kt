package com.welvevio.ui.onboarding.v2

import c.e.a.a.b_2

interface RecommendationsPresenter : b_2<RecommendationsView> {
    fun loadRecommendations()
    /**
     * Accepts a null list, unlike setRoutines, which requires a non-null one.
     */
    fun onRoutinesLoaded(routines: List<RecommendedRoutine>?)
    fun setRoutines(routines: List<RecommendedRoutine>)
}
