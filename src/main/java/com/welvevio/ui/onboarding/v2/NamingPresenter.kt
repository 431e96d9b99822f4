package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Discovery step presenter, typed to NamingView. Both calls carry no arguments.
 */
interface NamingPresenter : MvpPresenter<NamingView> {
    fun loadUserName()
    fun startDiscovery()
}
