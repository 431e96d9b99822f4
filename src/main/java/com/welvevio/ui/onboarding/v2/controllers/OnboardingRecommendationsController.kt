/*
 * Shows a list of recommended routines during onboarding, lets the user tick some, and asks the
 * presenter to create the ticked ones. The presenter drives the screen through the
 * RecommendationsView callbacks: onAttach asks it to load, showRoutines fills the list, and the
 * remaining callbacks show dialogs, toasts or the next screen. Each dialog is tagged with a
 * companion constant through withType, and its answer comes back to onResult, which dispatches on
 * the EmptyBody's type. Selection state lives on the RecommendedRoutine objects themselves; the
 * adapter's checkbox listener writes it and selectedRecommendations reads it back.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.welvevio.AppWelvevioApplication
import com.welvevio.R
import com.welvevio.di.OnboardingComponent
import com.welvevio.di.WelvevioModule
import com.welvevio.fragmentless.MainActivity
import com.welvevio.fragmentless.baseControllers.MvpBaseController
import com.welvevio.fragmentless.contracts.ToolbarResultListener
import com.welvevio.fragmentless.dialogs.MessageDialogController
import com.welvevio.onboarding.OnboardingRoutineItemBinding
import com.welvevio.onboarding.OnboardingRoutinesSetupBinding
import com.welvevio.ui.ArcFadeMoveChangeHandler
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.ui.onboarding.v2.RecommendationsPresenter
import com.welvevio.ui.onboarding.v2.RecommendationsView
import com.welvevio.ui.onboarding.v2.RecommendedRoutine
import com.welvevio.util.StatusBarUtils
import com.welvevio.yonomilib.dal.models.EmptyBody
import com.welvevio.yonomilib.utilities.WelvevioUtilities
import images.source.ImageSource

class OnboardingRecommendationsController : MvpBaseController<RecommendationsView, RecommendationsPresenter>, RecommendationsView, ToolbarResultListener<Any> {

    /**
     * Assigned in createView, so any method that touches it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : OnboardingRoutinesSetupBinding

    constructor(args: Bundle) : super(args) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, and the
        // skip menu item would not appear.
        setHasOptionsMenu(true)
    }

    constructor() : this(Bundle.EMPTY)

    /**
     * Runs once the push transition finishes. The status bar is made transparent and colored
     * yellow, and setLightStatusBar is applied after the color.
     */
    override fun onPushCompleted() {
        StatusBarUtils.setTransparentStatusBar(activity)
        applyStatusBarColor(ContextCompat.getColor(activity!!, R.color.welvevio_yellow))
        animateToolbarHeight(false)
        showBubbleMessage(R.string.new_onboarding_recommendations_header_bubble_text)
        setBubbleHeaderTextAppearance(R.style.NewOnboarding_Routines_headerbubble)
        StatusBarUtils.setLightStatusBar(activity)
    }

    /**
     * Onboarding is marked complete before MainActivity starts. The hosting activity is then
     * finished, so back does not return to onboarding.
     */
    fun skipOnboarding() {
        OnboardingHelper.markOnboardingComplete(viewContext)

        startActivity(MainActivity.createIntent(activity))
        activity?.finish()
    }

    /**
     * Reached only from onResult after the ASK_BEFORE_CREATING dialog is confirmed. It passes null
     * if no adapter has been installed yet.
     */
    fun onCreationConfirmed() {
        val recommendations = getRecommendationsAdapter()
        presenter.createRoutines(recommendations?.selectedRecommendations)
    }

    /**
     * The nullable cast returns null while the RecyclerView has no adapter, but it throws
     * ClassCastException if some other adapter type is set.
     */
    fun getRecommendationsAdapter(): RecommendationsAdapter? {
        return binding.newOnboardingRecommendationsRoutinesRv.adapter as RecommendationsAdapter?
    }

    /**
     * Continue-button handler. It passes the current selection to the presenter, which answers
     * through the view callbacks below.
     */
    fun createSelected() {
        val recommendations = getRecommendationsAdapter()
        presenter.onCreateRequested(recommendations?.selectedRecommendations)
    }

    fun showVoiceAssistantsScreen() {
        val voiceAssistantsController = OnboardingVoiceAssistantsController()
        // The same handler type animates both the push and the later pop.
        router.pushController(RouterTransaction.with(voiceAssistantsController).pushChangeHandler(ArcFadeMoveChangeHandler()).popChangeHandler(ArcFadeMoveChangeHandler()))
    }

    fun showSkipRecommendationsDialog() {
        val controller = MessageDialogController(
                resources!!.getString(R.string.new_onboarding_recommendations_skip_recommendations_title_txt),
                resources!!.getString(R.string.yes),
                resources!!.getString(R.string.cancel),
                resources!!.getString(R.string.new_onboarding_recommendations_skip_recommendations_description_txt))
        // The type travels with the dialog so that onResult can tell which dialog answered.
        // Confirming this one skips routine creation entirely.
        controller.withType(SKIP_RECS)
        controller.showDialogController(this)
    }

    /**
     * Only the skip item is handled here; every other item goes to super. Returning true marks the
     * skip item as consumed once its dialog is shown.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.more_options_skip) {
            val controller = MessageDialogController(
                    resources!!.getString(R.string.new_onboarding_recommendations_skip_onboarding_title),
                    resources!!.getString(R.string.yes),
                    resources!!.getString(R.string.cancel))
            controller.withType(SKIP_ONBOARDING)
            controller.showDialogController(this)
        } else
            return super.onOptionsItemSelected(item)

        return true
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // Inflated with the activity's inflater and no parent. The binding is kept for all later
        // view access.
        binding = OnboardingRoutinesSetupBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

    override fun initViews(view: View) {
        binding.continueButton.setOnClickListener { createSelected() }
        binding.skipButton.setOnClickListener { showSkipRecommendationsDialog() }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, so coming back to this screen asks for recommendations again;
        // showRoutines copes with the repeat by checking for an existing adapter.
        presenter.loadRecommendations()
    }

    /**
     * Builds a new component on every call and takes its routineCreationPresenter.
     */
    override fun createPresenter(): RecommendationsPresenter {
        return OnboardingComponent.builder()
                .applicationComponent(AppWelvevioApplication.component)
                .module(WelvevioModule())
                .build()
                .routineCreationPresenter
    }

    /**
     * The first call installs a vertical LinearLayoutManager and a new adapter over the given
     * list. Later calls go to updateRecommendations instead, so the list shown first stays in
     * place.
     */
    override fun showRoutines(routines: List<RecommendedRoutine>) {
        if (getRecommendationsAdapter() == null) {
            binding.newOnboardingRecommendationsRoutinesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            val recommendationsAdapter = RecommendationsAdapter(routines)
            binding.newOnboardingRecommendationsRoutinesRv.adapter = recommendationsAdapter
        } else
            getRecommendationsAdapter()?.updateRecommendations(routines)
    }

    override fun showLoading() {
    }

    override fun showNoRecommendations() {
        // With nothing to recommend, the screen moves straight on to the voice-assistant step.
        showVoiceAssistantsScreen()
    }

    override fun showError(error: String) {
        Toast.makeText(viewContext, "Error : $error", Toast.LENGTH_SHORT).show()
    }

    override fun showRoutinesCreated(message: String) {
        Toast.makeText(viewContext, "Successfully created selected Routines", Toast.LENGTH_SHORT).show()
        // Creation finished, so the flow moves on to the voice-assistant step after the toast.
        showVoiceAssistantsScreen()
    }

    override fun showEmptyState() {
        // This dialog has only a positive button, and onResult has no branch for EMPTY_SELECTIONS,
        // so dismissing it just returns to the list.
        val controller = MessageDialogController(
                resources!!.getString(R.string.new_onboarding_recommendations_nothing_selected_title_txt),
                resources!!.getString(R.string.ok_string),
                null,
                resources!!.getString(R.string.new_onboarding_recommendations_nothing_selected_description_txt))
        controller.withType(EMPTY_SELECTIONS)
        controller.showDialogController(this)
    }

    override fun showCreateConfirmation() {
        val controller = MessageDialogController(
                resources!!.getString(R.string.new_onboarding_recommendations_prompt_creation_title_txt),
                resources!!.getString(R.string.yes),
                resources!!.getString(R.string.cancel),
                resources!!.getString(R.string.new_onboarding_recommendations_prompt_creation_description_txt))
        controller.withType(ASK_BEFORE_CREATING)
        controller.showDialogController(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.onboarding_routines, menu)
    }

    /**
     * Results that are not EmptyBody are ignored, and so are types with no matching branch. For
     * example, EMPTY_SELECTIONS does nothing.
     */
    override fun onResult(result: Any) {
        if (result is EmptyBody) {
            val type = result.type
            when (type) {
                ASK_BEFORE_CREATING -> onCreationConfirmed()
                SKIP_ONBOARDING -> skipOnboarding()
                SKIP_RECS -> showVoiceAssistantsScreen()
            }
        }
    }

    /**
     * Keeps the caller's list and toggles isSelected on its items in place, so the selection
     * survives view recycling.
     */
    class RecommendationsAdapter (val recommendations: List<RecommendedRoutine>) : RecyclerView.Adapter<RecommendationsAdapter.RecommendationViewHolder>() {
        val selectedRecommendations: List<RecommendedRoutine>
            get() {
                // Recomputed on every read. For example, with three routines and only the second
                // ticked, this returns a one-element list holding that routine.
                return recommendations.filter { r -> r.isSelected }
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationViewHolder {
            val binding : OnboardingRoutineItemBinding = OnboardingRoutineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            val holder = RecommendationViewHolder(binding)

            // Set once per holder. It reads adapterPosition when the event fires, so it writes to
            // whichever routine the holder shows at that moment. bind's isChecked assignment also
            // fires this listener, but that writes back the same value.
            binding.checkBox.setOnCheckedChangeListener { _, b ->
                recommendations[holder.adapterPosition].isSelected = b
            }

            return holder
        }

        override fun onBindViewHolder(holder: RecommendationsAdapter.RecommendationViewHolder, position: Int) {
            holder.bind(recommendations[position])
        }

        override fun getItemCount(): Int {
            return recommendations.size
        }

        fun updateRecommendations(recommendations: List<RecommendedRoutine>) {
            // Does not change the displayed list.
        }

        inner class RecommendationViewHolder(private val itemBinding: OnboardingRoutineItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Title, description and image are set only when they are non-empty. A recycled holder
             * therefore keeps the previous item's text or image for empty fields.
             */
            fun bind(routine: RecommendedRoutine) {
                itemBinding.checkBox.isChecked = routine.isSelected
                if (routine.title.isNotEmpty()) {
                    itemBinding.titleText.text = routine.title
                }
                if (routine.description.isNotEmpty()) {
                    itemBinding.summaryText.text = routine.description
                }
                if (routine.backgroundUrl.isNotEmpty()) {
                    WelvevioUtilities.loadSquircleImg(ImageSource.from(routine.backgroundUrl), itemBinding.image, true)
                }
            }
        }
    }

    /**
     * Dialog type tags, set with withType and matched in onResult.
     */
    companion object {
        const val ASK_BEFORE_CREATING = "ASK_BEFORE_CREATING"

        const val SKIP_ONBOARDING = "SKIP_ONBOARDING"

        const val SKIP_RECS = "SKIP_RECS"

        const val EMPTY_SELECTIONS = "EMPTY_SELECTIONS"

    }
}
