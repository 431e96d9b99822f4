/*
 * Screen contract with one call to show voice assistant items.
 */
package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView

interface RoutineView : MvpView {
    fun showAssistants(items: List<VoiceAssistant>)
}
