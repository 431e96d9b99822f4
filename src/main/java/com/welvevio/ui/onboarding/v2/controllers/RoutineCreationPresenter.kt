/*
 * Loads recommended routines for onboarding and turns chosen recommendations into created
 * routines. Service calls run on ioScheduler and report on mainScheduler. Each result or error is
 * wrapped in a small ViewAction and delivered through ifViewAttached, so a detached view misses
 * it. Every subscription is held in one CompositeDisposable that destroy clears, which disposes
 * chains still running. onCreateRequested only shows confirmation or the empty state and creates
 * nothing; the routines are created in createRoutines.
 */
package com.welvevio.ui.onboarding.v2.controllers

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.ui.onboarding.v2.RecommendedRoutine
import com.welvevio.ui.onboarding.v2.RecommendationsPresenter
import com.welvevio.ui.onboarding.v2.RecommendationsView
import com.welvevio.yonomilib.dal.models.recommendation.Recommendation
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.dal.services.RecService
import com.welvevio.yonomilib.kotlin.dal.services.RoutineService

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Scheduler
import io.reactivex.Single

class RoutineCreationPresenter(
        val routineService: RoutineService,
        private val recService: RecService,
        private val mainScheduler: Scheduler,
        private val ioScheduler: Scheduler) : MvpBasePresenter<RecommendationsView>(), RecommendationsPresenter {

    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    override fun loadRecommendations() {
        loadFilteredRecommendations()
    }

    /**
     * Success goes to RecommendationsUpdateAction, which also handles an empty result, and errors
     * go to showError.
     */
    fun loadFilteredRecommendations() {
        val rec = recService
                .filteredRecData
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                        Consumer<List<RecommendationData>> { list -> ifViewAttached(RecommendationsUpdateAction(list)) },
                        Consumer<Throwable> { throwable -> ifViewAttached(ErrorMessageAction(throwable)) })
        // Held so that destroy can dispose a request that is still in flight.
        disposables.add(rec)
    }

    /**
     * Maps a recommendation to an unsaved Routine. The title becomes the name, and triggers,
     * actions and conditions are carried over; nothing else is set.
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
     * Each recommended routine gets its own chain: its recommendations are fetched, each one is
     * created as a routine, and the results are collected. Every entry therefore reports
     * separately, so two entries yielding 3 and 1 routines show "Created 3 new Routines" and then
     * "Created 1 new Routines". A null list does nothing, and any failure in a chain calls
     * ClearAction instead of reporting a count.
     */
    override fun createRoutines(routines: List<RecommendedRoutine>?) {
        routines?.forEach { routine ->
            disposables.add(recService.getRec(routine.id)
                    .flattenAsObservable(RecommendationListMapper)
                    .flatMapSingle(object : Function<Recommendation, Single<Routine>> {
                        override fun apply(recommendation: Recommendation): Single<Routine> {
                            return routineService.createRoutine(buildRoutine(recommendation))
                        }
                    })
                    .toList()
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(Consumer<List<Routine>> { list -> ifViewAttached(CreatedRoutinesAction(list)) },
                            Consumer<Throwable> { ifViewAttached(ClearAction) }))
        }

    }

    override fun onCreateRequested(routines: List<RecommendedRoutine>?) {
        ifViewAttached(RoutinesResultAction(routines))
    }

    /**
     * super.destroy runs first; clearing then disposes every pending chain, so no further actions
     * reach the view.
     */
    override fun destroy() {
        super.destroy()
        disposables.clear()
    }

    private class RecommendationsUpdateAction(private val list: List<RecommendationData>?) : MvpBasePresenter.ViewAction<RecommendationsView> {
        override fun run(view: RecommendationsView) {
            // Example: fifteen items show only the first ten, while a null or empty list shows the
            // no-recommendations state.
            if (list.isNullOrEmpty()) {
                view.showNoRecommendations()
            } else {
                // At most ten recommendations are shown
                view.showRoutines(OnboardingHelper.toRecommendedRoutines(list.take(10)))
            }
        }
    }

    private class RoutinesResultAction(private val list: List<RecommendedRoutine>?) : MvpBasePresenter.ViewAction<RecommendationsView> {
        override fun run(view: RecommendationsView) {
            // Null and empty both show the empty state; any non-empty list asks for confirmation.
            if (list.isNullOrEmpty()) {
                view.showEmptyState()
            } else {
                view.showCreateConfirmation()
            }
        }
    }

    private class ErrorMessageAction(private val e: Throwable) : MvpBasePresenter.ViewAction<RecommendationsView> {
        override fun run(view: RecommendationsView) {
            // toString turns a null message into the text "null".
            view.showError(e.message.toString())
        }
    }

    private class CreatedRoutinesAction(private val list: List<Routine>) : MvpBasePresenter.ViewAction<RecommendationsView> {
        override fun run(view: RecommendationsView) {
            view.showRoutinesCreated("Created " + list.size + " new Routines")
        }
    }

    /**
     * Identity mapping: flattenAsObservable needs a function that returns an Iterable, and the
     * fetched list already is one, so it is returned unchanged.
     */
    private object RecommendationListMapper : Function<ArrayList<Recommendation>, ArrayList<Recommendation>> {
        override fun apply(recommendations: ArrayList<Recommendation>): ArrayList<Recommendation> {
            return recommendations
        }
    }

    companion object
}
