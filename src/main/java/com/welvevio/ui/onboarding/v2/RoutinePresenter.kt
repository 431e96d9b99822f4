package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Voice assistant step presenter, typed to RoutineView. Assistants are marked by display name.
 */
interface RoutinePresenter : MvpPresenter<RoutineView> {
    fun markAssistantConnected(assistantName: String)
    fun loadAssistants()
}
