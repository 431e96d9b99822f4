/*
 * Adapts AddLocationController for the onboarding flow, changing only its chrome and navigation.
 * It drops the bubble header, adds an always-visible "Done" action, uses a black back arrow that
 * pops this controller, and opens OnboardingLocationSettings in place of the regular settings
 * screen.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.welvevio.fragmentless.locations.AddLocationController
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW

class OnboardingAddLocation : AddLocationController {

    /**
     * Conductor recreates controllers through a public Bundle constructor, so this one must remain
     * alongside the location constructor.
     */
    constructor(args: Bundle) : super(args)

    constructor(location: WelvevioLocationNEW) : super(location)

    /**
     * Clears the bubble header first, then lets AddLocationController build the view.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        clearBubbleHeader()
        return super.createView(inflater, container)
    }

    /**
     * Builds the item from a literal title and a grey done icon and returns it for
     * AddLocationController to use.
     */
    override fun addDoneMenuItem(menu: Menu): MenuItem {
        val item = menu.add("Done")
        item.setIcon(com.welvevio.R.drawable.ic_action_done_grey)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return item
    }

    /**
     * This override only sets a black back button whose click calls router.popCurrentController().
     */
    override fun setupBackIcon() {
        super.showBackIconWithListener(Color.BLACK, View.OnClickListener {
            router.popCurrentController()
        })
    }

    override fun openLocationSettings() {
        // Pushes OnboardingLocationSettings sharing this controller's location onto the same
        // router.
        OnboardingLocationSettings(welvevioLocation).pushRouterHorizontal(router)
    }
}
