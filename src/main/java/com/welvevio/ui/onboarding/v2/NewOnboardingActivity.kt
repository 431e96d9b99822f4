/*
 * Hosts the onboarding flow in one activity whose screens are Conductor controllers. onCreate
 * inflates the layout, installs the toolbar as action bar, then attaches a router to the root
 * view, and back presses go to that router first. The ToolbarHost methods hand controllers the
 * toolbar, app bar and add-on container and report no drawer or logo.
 */
package com.welvevio.ui.onboarding.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.AppBarLayout
import com.welvevio.fragmentless.contracts.ToolbarHost
import com.welvevio.onboarding.ActivityNewOnboardingBinding
import com.welvevio.ui.onboarding.v2.controllers.OnboardingInitialController

class NewOnboardingActivity : AppCompatActivity(), ToolbarHost {

    private lateinit var router: Router
    private lateinit var binding: ActivityNewOnboardingBinding

    /**
     * Conductor restores the controller stack from savedInstanceState, so a root is set only on a
     * fresh start; setting it again would replace the restored screens.
     */
    private fun initRouter(savedInstanceState: Bundle?) {
        router = Conductor.attachRouter(this, binding.root, savedInstanceState)
        if (router.hasRootController()) {
            return
        }
        // Reached only when router.hasRootController() is false.
        router.setRoot(RouterTransaction.with(OnboardingInitialController()))
    }

    /**
     * handleBack returns true when the router consumed the press, such as by popping a controller;
     * otherwise the activity closes.
     */
    override fun onBackPressed() {
        if (router.handleBack()) {
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewOnboardingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.getRootView())
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // Must come after the binding assignment, because initRouter reads binding.root.
        initRouter(savedInstanceState)
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun getDrawerLayout(): DrawerLayout? {
        return null
    }

    override fun getLogoView(): ImageView? {
        return null
    }

    override fun getContentContainer(): ViewGroup {
        return binding.toolbarAddOns
    }

    override fun getAppBarLayout(): AppBarLayout {
        return binding.appBar
    }
}
