/*
 * Adapts the location settings controller for onboarding. It shows a black back icon that pops the
 * current controller, and clears the bubble header before the parent builds the view. It also adds
 * a Done item that always shows as an action.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.welvevio.R
import com.welvevio.fragmentless.locations.LocationSettingsController
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW

class OnboardingLocationSettings : LocationSettingsController {
    constructor(args: Bundle) : super(args)
    constructor(welvevioLocation: WelvevioLocationNEW) : super(welvevioLocation)

    override fun setupBackIcon() {
        // The back icon is drawn in black, and tapping it runs getRouter().popCurrentController().
        showBackIconWithListener(Color.BLACK, View.OnClickListener { router.popCurrentController() })
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View {
        clearBubbleHeader()
        return super.createView(inflater, container)
    }

    override fun addDoneMenuItem(menu: Menu?): MenuItem {
        // menu must be non-null, or the !! throws.
        val doneMenuItem = menu!!.add("Done")
        doneMenuItem.setIcon(R.drawable.ic_action_done_grey)
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The parent receives the created item to handle it further.
        return doneMenuItem
    }
}
