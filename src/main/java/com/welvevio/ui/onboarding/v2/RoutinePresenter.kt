package com.welvevio.ui.onboarding.v2

import c.e.a.a.b_2

/**
 * Routine step presenter, typed to RoutineView. Routines are selected by id string.
 */
interface RoutinePresenter : b_2<RoutineView> {
    fun selectRoutine(routineId: String)
    fun confirmRoutines()
}
