/*
 * Runs the first onboarding screen: it shows a welcome greeting, plays a MotionLayout intro when
 * the get-started button is tapped, and then runs device discovery. When the intro reaches
 * introEnd, the logo fades in and the presenter starts discovery. The presenter then calls back
 * through the NamingView methods to loop or stop the logo animation, toggle the button and fill
 * discoveredDevices. That list goes to OnboardingOverviewDiscoveredController on skip, or 300 ms
 * after discovery completes. binding is set only in createView, so every method that touches views
 * needs createView to have run first.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.welvevio.AppWelvevioApplication
import com.welvevio.R
import com.welvevio.onboarding.OnboardingInitialBinding
import com.welvevio.di.OnboardingComponent
import com.welvevio.di.WelvevioModule
import com.welvevio.fragmentless.baseControllers.MvpBaseController
import com.welvevio.ui.onboarding.v2.DiscoveredDevice
import com.welvevio.ui.onboarding.v2.NamingPresenter
import com.welvevio.ui.onboarding.v2.NamingView
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.util.StatusBarUtils
import com.welvevio.yonomilib.utilities.AnimatorHelper
import com.welvevio.yonomilib.utilities.WelvevioUtilities

class OnboardingInitialController : MvpBaseController<NamingView, NamingPresenter>(), NamingView {
    private lateinit var binding: OnboardingInitialBinding
    /**
     * Holds the devices gathered so far: showDevices replaces its contents and
     * showDuplicateDevices only appends.
     */
    private val discoveredDevices = arrayListOf<DiscoveredDevice>()

    /**
     * A null list does nothing.
     */
    override fun showDuplicateDevices(devices: List<DiscoveredDevice>?) {
        devices?.let {
            for (device in it) {
                // Uses DiscoveredDevice equality, and the add happens inside the loop, so an
                // incoming [A, A] against an empty list stores A once.
                if (!discoveredDevices.contains(device)) {
                    addOverviewItem(device)
                    discoveredDevices.add(device)
                }
            }
        }
    }

    private fun addOverviewItem(device: DiscoveredDevice) {
    }

    /**
     * Reached only from the transition listener in initViews, when the intro completes at
     * introEnd.
     */
    private fun onIntroFinished() {
        fadeInLogo()
        presenter.startDiscovery()
    }

    private fun showDiscoveredOverview() {
        OnboardingOverviewDiscoveredController(discoveredDevices).pushController(this, FadeChangeHandler())

    }

    private fun fadeInLogo() {
        AnimatorHelper.fadeToVisibility(binding.onboardingDiscoveryAnimationLogo, 300)
    }

    private fun onSkipClicked() {
        showDiscoveredOverview()
    }


    override fun prefetchDeviceIcon(iconUrl: String?) {
        WelvevioUtilities.prefetchImage(iconUrl)
    }

    @OnClick
    fun onGetStarted() {
        // Shrinks the toolbar and turns the status bar yellow for the intro; onPushCompleted sets
        // white again.
        super.animateToolbarHeight(false)
        applyStatusBarColor(ContextCompat.getColor(activity!!, R.color.welvevio_yellow))
        // Completing this transition at introEnd triggers onIntroFinished through the listener set
        // in initViews.
        OnboardingHelper.animateTo(binding.root, R.id.introBegin, R.id.introEnd)
    }

    private fun setGetStartedEnabled(enabled: Boolean) {
        binding.getStartedButton.isEnabled = enabled
    }

    /**
     * Restores a transparent, white, light-icon status bar and the toolbar height when this
     * controller finishes being pushed.
     */
    override fun onPushCompleted() {
        StatusBarUtils.setTransparentStatusBar(activity)
        super.animateToolbarHeight(true)
        applyStatusBarColor(ContextCompat.getColor(activity!!, R.color.welvevio_white))
        super.clearBubbleHeader()
        StatusBarUtils.setLightStatusBar(activity)

    }

    /**
     * Set only by showDiscoveryStarted when the logo is an AnimatedVectorDrawable. showDiscoveryFinished reads
     * it, so it must run after showDiscoveryStarted or it throws.
     */
    lateinit var callbackAnim: Animatable2.AnimationCallback
    override fun showDiscoveryStarted() {
        // The button stays disabled until showDiscoveryFinished re-enables it.
        setGetStartedEnabled(false)
        val logoImage = binding.onboardingDiscoveryAnimationLogo
        val logoDrawable = logoImage.drawable
        run {
            if (logoDrawable is AnimatedVectorDrawable) {
                // Restart the logo animation each time it ends so it keeps looping
                if (::callbackAnim.isInitialized) logoDrawable.unregisterAnimationCallback(callbackAnim)
                callbackAnim = object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        // Posting defers the restart to the view's message queue instead of
                        // calling start inside the end callback.
                        binding.onboardingDiscoveryAnimationLogo.post { logoDrawable.start() }
                    }
                }
                logoDrawable.registerAnimationCallback(callbackAnim)
                logoDrawable.start()
            }
        }
    }

    override fun showDiscoveryFinished() {
        setGetStartedEnabled(true)
        val logoImage = binding.onboardingDiscoveryAnimationLogo
        val logoDrawable = logoImage.drawable
        run {
            if (logoDrawable is AnimatedVectorDrawable) {
                logoDrawable.unregisterAnimationCallback(callbackAnim)
                logoDrawable.stop()
            }
        }
    }

    override fun initViews(view: View) {

        binding.skipButton.setOnClickListener {
            onSkipClicked()
        }

        // Only completion at introEnd is acted on; other states and the progress callbacks are
        // ignored.
        binding.root.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                when (currentId) {
                    R.id.introEnd -> {
                        onIntroFinished()
                    }
                }
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
        })


    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // The name comes back asynchronously through setName.
        presenter.loadUserName()
    }

    /**
     * Builds a new OnboardingComponent on each call, wiring in the application component and a
     * fresh WelvevioModule.
     */
    override fun createPresenter(): NamingPresenter? {
        val applicationComponent = AppWelvevioApplication.component
        val builder = OnboardingComponent.builder()
        builder.applicationComponent(applicationComponent)
        builder.module(WelvevioModule())
        val newOnboardingComponent = builder.build()
        return newOnboardingComponent.deviceDiscoveryPresenter
    }

    override fun setName(suggestedName: String?) {
        // suggestedName fills the format argument of the welcome string; if resources is null the
        // header text becomes null.
        binding.welcomeHeader.text = resources?.getString(R.string.new_onboarding_initial_welcome_text, suggestedName)
    }

    override fun showDiscoveryError(errorMessage: String?) {
        Toast.makeText(activity, "An error occurred: $errorMessage", Toast.LENGTH_SHORT).show()
    }

    /**
     * Unlike showDuplicateDevices, a non-null list replaces everything stored; null leaves it
     * unchanged.
     */
    override fun showDevices(devices: List<DiscoveredDevice>?) {
        devices?.let {
            discoveredDevices.clear()
            discoveredDevices.addAll(devices)
        }
    }

    override fun showDiscoveryComplete() {
        // The 300 ms delay matches the logo fade duration in fadeInLogo.
        Handler().postDelayed({ showDiscoveredOverview() }, 300)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View {
        // Inflates from the activity's inflater, not from the given inflater and container, so the
        // root is not attached to a parent here.
        binding = OnboardingInitialBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

}
