package com.welvevio.ui.onboarding.v2.controllers

import c.e.a.a.a_2
import com.welvevio.R
import com.welvevio.ui.onboarding.v2.RoutinePresenter
import com.welvevio.ui.onboarding.v2.RoutineView
import com.welvevio.ui.onboarding.v2.VoiceAssistant

import f.a.w

class AssistantPresenter(subscribeScheduler: w, observeScheduler: w) : RoutinePresenter, a_2<RoutineView>() {
    /**
     * Fixed list of two assistants; selectRoutine changes these same instances.
     */
    private val items = listOf(VoiceAssistant("Amazon Alexa", R.drawable.ic_alexa_logo), VoiceAssistant("Google Assistant", R.drawable.ic_google_assistant_logo))

    /**
     * Matches the exact display name. An unknown name changes nothing, and the change shows on the
     * next confirmRoutines.
     */
    override fun selectRoutine(name: String) {
        val item = items.firstOrNull { it.name == name }
        item?.connected = true
    }

    override fun confirmRoutines() {
        a(object : a_2.a_3<RoutineView> {
            override fun a(view: RoutineView) {
                view.showRoutineItems(items)
            }
        })
    }
}
