package com.welvevio.ui.onboarding.v2

import c.e.a.a.b_2

/**
 * Naming step presenter, typed to NamingView. Confirm and cancel carry no arguments.
 */
interface NamingPresenter : b_2<NamingView> {
    fun onNameConfirmed()
    fun onNameCancelled()
}
