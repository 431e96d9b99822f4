package com.welvevio.ui.onboarding.v2.controllers

import c.e.a.a.a_2
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.ui.onboarding.v2.RecommendedRoutine
import com.welvevio.ui.onboarding.v2.RecommendationsPresenter
import com.welvevio.ui.onboarding.v2.RecommendationsView
import com.welvevio.yonomilib.dal.models.recommendation.Recommendation
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.dal.services.RecService
import com.welvevio.yonomilib.kotlin.dal.services.RoutineService

import f.a.h0.f_2
import f.a.h0.i_2
import f.a.w
import f.a.x

class RoutineCreationPresenter(
        val routineService: RoutineService,
        private val recService: RecService,
        private val subscribeScheduler: w,
        private val observeScheduler: w) : a_2<RecommendationsView>(), RecommendationsPresenter {

    private val disposables: f.a.f0.a_2 = f.a.f0.a_2()

    override fun loadRecommendations() {
        loadFilteredRecommendations()
    }

    /**
     * Every emission becomes a view update and any error shows its message; nothing is retried.
     */
    fun loadFilteredRecommendations() {
        val rec = recService
                .filteredRecData
                .b(observeScheduler)
                .a(subscribeScheduler)
                .a(
                        f_2<List<RecommendationData>> { list -> a(RecommendationsUpdateAction(list)) },
                        f_2<Throwable> { throwable -> a(ErrorMessageAction(throwable)) })
        disposables.b(rec)
    }

    /**
     * Only name, triggers, actions and conditions are set; every other Routine field keeps its
     * default.
     */
    private fun buildRoutine(recommendation: Recommendation): Routine {
        val routine = Routine()
        routine.name = recommendation.title
        routine.routineTriggers = recommendation.routineTriggers
        routine.routineActions = recommendation.routineActions
        routine.routineConditions = recommendation.routineConditions
        return routine
    }

    /**
     * A null list does nothing. Each entry runs its own request chain: fetch the recommendation by
     * routineId, create a Routine from it, then report. Success and failure are therefore reported
     * once per routine, not once for the batch. A failure runs ClearAction.
     */
    override fun setRoutines(routines: List<RecommendedRoutine>?) {
        routines?.forEach { routine ->
            recService.getRec(routine.routineId)
                    .d(RecommendationListMapper)
                    .d(object : i_2<Recommendation, x<Routine>> {
                        override fun apply(recommendation: Recommendation): x<Routine> {
                            return routineService.createRoutine(buildRoutine(recommendation))
                        }
                    })
                    .h()
                    .b(observeScheduler)
                    .a(subscribeScheduler)
                    .a(f_2<List<Routine>> { list -> a(CreatedRoutinesAction(list)) },
                            f_2<Throwable> { a(ClearAction) })
        }

    }

    override fun onRoutinesLoaded(routines: List<RecommendedRoutine>?) {
        a(RoutinesResultAction(routines))
    }

    override fun i() {
        super.i()
        disposables.a()
    }

    private class RecommendationsUpdateAction(private val list: List<RecommendationData>?) : a_2.a_3<RecommendationsView> {
        override fun a(view: RecommendationsView) {
            // Null and empty are treated alike. With 14 items, only the first 10 are converted and
            // shown.
            if (list.isNullOrEmpty()) {
                view.showNoRecommendations()
            } else {
                // At most ten recommendations are shown
                view.showRoutines(OnboardingHelper.Companion.toRecommendedRoutines(list.take(10)))
            }
        }
    }

    private class RoutinesResultAction(private val list: List<RecommendedRoutine>?) : a_2.a_3<RecommendationsView> {
        override fun a(view: RecommendationsView) {
            // Null and empty both show the empty state; any non-empty list shows retry.
            if (list.isNullOrEmpty()) {
                view.showEmptyState()
            } else {
                view.showRetry()
            }
        }
    }

    private class ErrorMessageAction(private val e: Throwable) : a_2.a_3<RecommendationsView> {
        override fun a(view: RecommendationsView) {
            // A null message is shown as the text "null".
            view.showError(e.message.toString())
        }
    }

    private class CreatedRoutinesAction(private val list: List<Routine>) : a_2.a_3<RecommendationsView> {
        override fun a(view: RecommendationsView) {
            // Three routines produce "Created 3 new Routines".
            view.showRoutineDetails("Created " + list.size + " new Routines")
        }
    }

    /**
     * Identity mapping: returns the same list instance, unchanged.
     */
    private object RecommendationListMapper : i_2<ArrayList<Recommendation>, ArrayList<Recommendation>> {
        override fun apply(recommendations: ArrayList<Recommendation>): ArrayList<Recommendation> {
            return recommendations
        }
    }

    companion object
}
