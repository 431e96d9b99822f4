package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Naming step presenter, typed to NamingView. Confirm and cancel carry no arguments.
 */
interface NamingPresenter : MvpPresenter<NamingView> {
    fun onNameConfirmed()
    fun onNameCancelled()
}
