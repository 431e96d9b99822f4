/*
 * Drives the onboarding step where the user picks a home location and its timezone, edits or sets
 * up that location, or skips ahead. It acts as the MVP view: onViewBound asks the presenter to
 * load locations, and the presenter reports back through showLoading, showLocations,
 * showTimezoneNames, selectTimezone and showLocationError. Spinner choices go back to the
 * presenter as name strings. The two skip dialogs are tagged with the OPTION_ constants, and
 * onResult routes each confirmed result to recommendations or to finishing onboarding. The
 * locations list and the location spinner's adapter are built together, so a spinner position is
 * also an index into the list.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.welvevio.AppWelvevioApplication
import com.welvevio.R
import com.welvevio.onboarding.OnboardingHomeLocationSetupBinding
import com.welvevio.di.OnboardingComponent
import com.welvevio.di.WelvevioModule
import com.welvevio.fragmentless.MainActivity
import com.welvevio.fragmentless.baseControllers.MvpBaseController
import com.welvevio.fragmentless.contracts.ToolbarResultListener
import com.welvevio.fragmentless.dialogs.MessageDialogController
import com.welvevio.recyclerViews.settings.TimezoneParser.loadTimezones
import com.welvevio.ui.ArcFadeMoveChangeHandler
import com.welvevio.ui.onboarding.v2.LocationPresenter
import com.welvevio.ui.onboarding.v2.LocationView
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.util.StatusBarUtils
import com.welvevio.yonomilib.dal.models.EmptyBody
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW

class OnboardingHomeLocationController(args: Bundle) : MvpBaseController<LocationView, LocationPresenter>(args), LocationView, ToolbarResultListener<Any> {

    private lateinit var binding: OnboardingHomeLocationSetupBinding

    /**
     * Assigned only in showLocations, in the same order as the spinner adapter.
     * saveSelectedLocation reads it only after finding that adapter non-null, which prevents an
     * uninitialized access.
     */
    private lateinit var locations: List<WelvevioLocationNEW>

    init {
        // Without this, Conductor never calls onCreateOptionsMenu and the skip action is not
        // shown.
        setHasOptionsMenu(true)
    }

    constructor() : this(Bundle.EMPTY)

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = OnboardingHomeLocationSetupBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

    /**
     * Builds a fresh OnboardingComponent on each call and takes its location presenter.
     */
    override fun createPresenter() = OnboardingComponent.builder()
        .applicationComponent(AppWelvevioApplication.component)
        .module(WelvevioModule())
        .build().onboardingLocationPresenter

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // Starts the load; the presenter's results arrive later through the LocationView
        // callbacks.
        presenter.loadLocations()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.onboarding_home_location, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Skipping the whole onboarding only opens a confirmation dialog tagged
            // OPTION_SKIP_ONBOARDING; the actual skip happens in onResult. Returning true marks
            // the item as handled.
            R.id.more_options_skip -> {
                with(resources!!) {
                    val message = MessageDialogController(
                        getString(R.string.new_onboarding_home_loc_skip_onboarding_title),
                        getString(R.string.yes),
                        getString(R.string.cancel)
                    )
                    message.withType(OPTION_SKIP_ONBOARDING)
                    message.showDialogController(this@OnboardingHomeLocationController)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onResult(result: Any) {
        // Results that are not EmptyBody, or whose type matches neither OPTION_ constant, are
        // ignored.
        if (result is EmptyBody) {
            when (result.type) {
                OnboardingHomeLocationController.OPTION_SKIP_SETUP -> {
                    showRecommendations()
                }
                OnboardingHomeLocationController.OPTION_SKIP_ONBOARDING -> {
                    completeOnboarding()
                }
            }
        }
    }

    override fun initViews(view: View) {
        showBackIcon(Color.BLACK)
        // The continue button skips setup at once, while the skip button asks for confirmation
        // first.
        binding.setupText.setOnClickListener { saveSelectedLocation() }
        binding.continueButton.setOnClickListener { skipSetup() }
        binding.skipButton.setOnClickListener { showSkipSetupDialog() }
    }

    fun showSkipSetupDialog() {
        with(resources!!) {
            val message = MessageDialogController(
                this.getString(R.string.new_onboarding_home_loc_skip_setup_title),
                getString(R.string.yes),
                getString(R.string.cancel),
                getString(R.string.new_onboarding_home_loc_skip_setup_message)
            )
            message.withType(OPTION_SKIP_SETUP)
            message.showDialogController(this@OnboardingHomeLocationController)
        }
    }

    override fun showLocations(locations: ArrayList<WelvevioLocationNEW>) {
        // Switches to the populated state: noneText is hidden and the setup text shows the edit
        // label. This happens even for an empty list.
        setViewsVisible(false)
        with(viewContext) {
            this@OnboardingHomeLocationController.locations = locations
            binding.newOnboardingHomeLocLocationSpinner.adapter = ArrayAdapter(this, R.layout.new_onboarding_spinner_item, this@OnboardingHomeLocationController.locations.map { it.name })
            binding.newOnboardingHomeLocLocationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Passes the location's name, not its index, so two locations with the same
                    // name reach the presenter as the same string.
                    val value = getLocationAdapter()?.getItem(position) as String
                    presenter.setPrimaryLocation(value)
                }
            }
        }
    }

    override fun showPrimaryLocationSet() {
    }

    override fun showLocationError(message: String) {
        showErrorDialog(message)
    }

    override fun selectTimezone(timezoneName: String) {
        if (timezoneName.isNotEmpty()) {
            // Looks the name up in whatever timezone adapter is currently set; if
            // showTimezoneNames has not run yet, the adapter is null and nothing is selected.
            getTimezoneAdapter()?.getPosition(timezoneName)?.let {
                binding.newOnboardingHomeLocTimezoneSpinner.setSelection(it)
            }
        }
    }

    override fun showTimezoneNames(timezoneNames: List<String>) {
        // Selecting an entry here passes its name string, not an index, to
        // presenter.updateTimezone.
        binding.newOnboardingHomeLocTimezoneSpinner.adapter = ArrayAdapter(viewContext, R.layout.new_onboarding_spinner_item, timezoneNames)
        binding.newOnboardingHomeLocTimezoneSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val value = getTimezoneAdapter()?.getItem(position) as String
                presenter.updateTimezone(value)
            }
        }
    }

    override fun requestTimezones() {
        // Builds the timezone list from resources and hands it to the presenter instead of showing
        // it here.
        presenter.showTimezones(loadTimezones(viewContext.resources))
    }

    override fun showLoading() {
        // The loading state reuses the setup state: noneText is visible and the setup text shows
        // the setup label.
        setViewsVisible(true)
    }

    override fun showTimezoneUpdated() {
    }

    override fun getTitle() = ""

    /**
     * Runs once the push transition has finished and restyles the screen: transparent status bar,
     * yellow toolbar, hidden title and the home-location bubble message.
     */
    override fun onPushCompleted() {
        StatusBarUtils.setTransparentStatusBar(activity)
        applyToolbarColor(ContextCompat.getColor(activity!!, R.color.welvevio_yellow))
        super.hideTitleView()
        super.showBubbleMessage(R.string.new_onboarding_home_location_header_bubble_text)
        super.setBubbleHeaderTextAppearance(R.style.NewOnboarding_HomeLocation_headerbubble)
        StatusBarUtils.setLightStatusBar(activity)
    }

    private fun getLocationAdapter(): ArrayAdapter<String>? {
        // Unchecked cast; the result is null until showLocations sets the adapter.
        return binding.newOnboardingHomeLocLocationSpinner.adapter as ArrayAdapter<String>?
    }

    private fun getTimezoneAdapter(): ArrayAdapter<String>? {
        return binding.newOnboardingHomeLocTimezoneSpinner.adapter as ArrayAdapter<String>?
    }

    private fun openAddLocation(location: WelvevioLocationNEW) {
        // Pushes from this controller with a vertical transition.
        OnboardingAddLocation(location).pushController(this, VerticalChangeHandler())
    }

    private fun skipSetup() {
        showRecommendations()
    }

    private fun completeOnboarding() {
        // Stores the completion flag before MainActivity starts and this activity finishes.
        OnboardingHelper.markOnboardingComplete(viewContext)
        startActivity(MainActivity.createIntent(activity))
        activity?.finish()
    }

    private fun showRecommendations() {
        // Uses the same handler type for push and pop, so going back plays the matching
        // transition.
        val transaction = RouterTransaction.with(OnboardingRecommendationsController())
        transaction.pushChangeHandler(ArcFadeMoveChangeHandler())
        transaction.popChangeHandler(ArcFadeMoveChangeHandler())
        router.pushController(transaction)
    }

    private fun saveSelectedLocation() {
        // A null adapter means showLocations never ran, so a new empty location is opened instead.
        // With an adapter but position -1, for example an empty list, nothing happens. With 3
        // locations and position 2 selected, locations[2] opens.
        if (getLocationAdapter() != null) {
            if (binding.newOnboardingHomeLocLocationSpinner.selectedItemPosition >= 0) {
                openAddLocation(locations[binding.newOnboardingHomeLocLocationSpinner.selectedItemPosition])
            }
        } else {
            openAddLocation(WelvevioLocationNEW())
        }
    }

    /**
     * One flag drives both views: true gives the "none" setup state, false gives the edit state.
     */
    private fun setViewsVisible(visible: Boolean) {
        setNoneVisible(visible)
        setSetupText(visible)
    }

    private fun setNoneVisible(visible: Boolean) {
        // INVISIBLE keeps the text's layout space, so the views around it do not shift.
        binding.noneText.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun setSetupText(setup: Boolean) {
        binding.setupText.text = resources?.getString(if (setup) R.string.new_onboarding_home_loc_setup_txt else R.string.new_onboarding_home_loc_edit_txt)
    }

    private fun showErrorDialog(message: String) {
        with(resources!!) {
            // Shows the error with no button labels, passing the message as the fourth argument.
            MessageDialogController(getString(R.string.an_error_occurred), null, null, message).showDialogController(this@OnboardingHomeLocationController)
        }
    }

    companion object {
        /**
         * These strings tag the two confirmation dialogs so that onResult can tell their results
         * apart.
         */
        const val OPTION_SKIP_ONBOARDING = "SKIP_ONBOARDING"
        const val OPTION_SKIP_SETUP = "SKIP_SETUP"
    }
}
