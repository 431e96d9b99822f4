/*
 * Landing screen offering sign-in and account creation. Once the push completes, it makes the
 * status bar transparent with light icons, adjusts the toolbar, clears the bubble header and
 * starts a floating animation on each of the five icons. Once a pop completes, it fades the root
 * view out and clears those animations while the view still exists. The buttons push the next
 * screen with a vertical transition.
 */
package com.welvevio.fragmentless.startup.v2

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import butterknife.BindView
import butterknife.OnClick
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.welvevio.R
import com.welvevio.fragmentless.baseControllers.BaseController
import com.welvevio.fragmentless.startup.NavigationCreateAccountController
import com.welvevio.util.StatusBarUtils

class NewLandingController : BaseController() {

    /**
     * Kept from createView so that the fade-out can animate the whole layout.
     */
    lateinit var rootView: View

    @BindView(R.id.icon1_lock)
    lateinit var icon1: ImageView

    @BindView(R.id.icon2_music)
    lateinit var icon2: ImageView

    @BindView(R.id.icon3_thermostat)
    lateinit var icon3: ImageView

    @BindView(R.id.icon4_lightbulb)
    lateinit var icon4: ImageView

    @BindView(R.id.center_y_icon)
    lateinit var yoIcon: ImageView

    override fun onPushCompleted() {
        // Status Bar
        StatusBarUtils.setTransparentStatusBar(activity)
        StatusBarUtils.setLightStatusBar(activity)
        // Toolbar
        applyStatusBarColor(Color.parseColor("#00000000"))
        animateToolbarHeight(true)
        clearBubbleHeader()
        // Animations
        startFloatingAnimations()
    }

    /**
     * Stops the floating animations started in startFloatingAnimations; view animations keep
     * running until cleared.
     */
    private fun clearAnimations() {
        yoIcon.clearAnimation()
        icon1.clearAnimation()
        icon2.clearAnimation()
        icon3.clearAnimation()
        icon4.clearAnimation()
    }

    override fun onPopCompleted() {
        fadeOutRootView()
        // Conductor has released the view (and ButterKnife the icons) by the time an exit ends.
        if (view != null) clearAnimations()
    }

    private fun fadeOutRootView() {
        // Fades alpha from 1 to 0 over 230 ms.
        ObjectAnimator.ofFloat(rootView, View.ALPHA, 1f, 0f).setDuration(230).start()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.new_startup_landing, container, false)
        return rootView
    }

    override fun initViews(view: View) {

    }

    /**
     * Each icon gets its own animation resource, and all are loaded from the view context. Running
     * this needs bound views, which is why it runs only after the push completes.
     */
    private fun startFloatingAnimations() {
        val yoAnimation = AnimationUtils.loadAnimation(getViewContext(), R.anim.floating_animation_repeated)
        yoIcon.startAnimation(yoAnimation)
        val icon1Animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.icon1_floating_animation_repeated)
        icon1.startAnimation(icon1Animation)
        val icon2Animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.icon2_floating_animation_repeated)
        icon2.startAnimation(icon2Animation)
        val icon3Animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.icon3_floating_animation_repeated)
        icon3.startAnimation(icon3Animation)
        val icon4Animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.icon4_floating_animation_repeated)
        icon4.startAnimation(icon4Animation)
    }

    @OnClick
    fun onSignInButton() {
        // Pushed on top of this controller, so the landing screen stays beneath it in the back
        // stack.
        NewSignInController().pushController(this, VerticalChangeHandler())
    }

    @OnClick
    fun onCreateAccountButton() {
        NavigationCreateAccountController().pushController(this, VerticalChangeHandler())
    }

    @OnClick
    fun onWelvevioLogoTap() {
    }
}
