/*
 * Puts the recommendations view back into its loading state; RoutineCreationPresenter uses it when
 * routine creation fails.
 */
package com.welvevio.ui.onboarding.v2.controllers

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.welvevio.ui.onboarding.v2.RecommendationsView

internal object ClearAction : MvpBasePresenter.ViewAction<RecommendationsView> {
    override fun run(view: RecommendationsView) {
        view.showLoading()
    }
}
