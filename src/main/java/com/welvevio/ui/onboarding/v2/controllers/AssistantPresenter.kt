package com.welvevio.ui.onboarding.v2.controllers

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.welvevio.R
import com.welvevio.ui.onboarding.v2.RoutinePresenter
import com.welvevio.ui.onboarding.v2.RoutineView
import com.welvevio.ui.onboarding.v2.VoiceAssistant

import io.reactivex.Scheduler

class AssistantPresenter(mainScheduler: Scheduler, ioScheduler: Scheduler) : RoutinePresenter, MvpBasePresenter<RoutineView>() {
    /**
     * Fixed list of two assistants; markAssistantConnected changes these same instances.
     */
    private val items = listOf(VoiceAssistant("Amazon Alexa", R.drawable.ic_alexa_logo), VoiceAssistant("Google Assistant", R.drawable.ic_google_assistant_logo))

    /**
     * Matches the exact display name. An unknown name changes nothing, and the change shows on the
     * next loadAssistants.
     */
    override fun markAssistantConnected(name: String) {
        val item = items.firstOrNull { it.name == name }
        item?.isConnected = true
    }

    override fun loadAssistants() {
        ifViewAttached(object : MvpBasePresenter.ViewAction<RoutineView> {
            override fun run(view: RoutineView) {
                view.showAssistants(items)
            }
        })
    }
}
