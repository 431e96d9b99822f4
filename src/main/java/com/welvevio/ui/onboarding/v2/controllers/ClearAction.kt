package com.welvevio.ui.onboarding.v2.controllers

import c.e.a.a.a_2
import com.welvevio.ui.onboarding.v2.RecommendationsView

/**
 * Run when creating a routine fails; it switches the view to loading.
 */
internal object ClearAction : a_2.a_3<RecommendationsView> {
    override fun a(view: RecommendationsView) {
        view.showLoading()
    }
}
