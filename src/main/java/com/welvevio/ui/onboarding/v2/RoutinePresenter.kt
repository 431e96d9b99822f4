package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Routine step presenter, typed to RoutineView. Routines are selected by id string.
 */
interface RoutinePresenter : MvpPresenter<RoutineView> {
    fun selectRoutine(routineId: String)
    fun confirmRoutines()
}
