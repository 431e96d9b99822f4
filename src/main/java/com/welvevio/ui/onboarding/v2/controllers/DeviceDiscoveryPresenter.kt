/*
 * Shows the user's first name and lists devices for the naming step. Devices already stored in
 * discoveredDeviceTable are shown first, and then a manual discovery is started and its results
 * are shown as duplicate devices. Every device list passes through addDevices, which prefetches
 * one icon per device using the shared config. Start, finish and error states reach the view
 * through small ViewAction objects. The discovery subscription is kept in disposables until
 * onDestroy.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.content.Context
import app.mvp.base.presenter.BasePresenter
import com.welvevio.ui.onboarding.v2.NamingPresenter
import com.welvevio.ui.onboarding.v2.NamingView
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable
import com.welvevio.yonomilib.dal.models.WelvevioConfig
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.user.User
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.CompositeException

class DeviceDiscoveryPresenter(
    private val context: Context,
    private val user: User?,
    private val welvevioConfig: Single<WelvevioConfig>,
    private val discoveryService: DiscoveryService,
    private val discoveredDeviceTable: DiscoveredDeviceTable,
    private val observeScheduler: Scheduler,
    private val subscribeScheduler: Scheduler): BasePresenter<NamingView>(), NamingPresenter {

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Clearing disposables stops discovery results from reaching a destroyed view, while the
     * container stays usable.
     */
    override fun onDestroy() = super.onDestroy().apply { disposables.clear() }
    override fun loadUserName() = runOnView { it.setName(getFirstNameOrDefault())  }

    override fun startDiscovery() {
        discoveredDeviceTable.objects.let {
                devices ->
            when {
            // An empty table skips this block, and the view sees only the results from discovery.
            devices.isNotEmpty() -> {
                val discovered = OnboardingHelper.toDiscoveredDevices(devices)
                runOnView { v ->
                    addDevices(view, devices)
                    v.showDevices(discovered)

                } }
            }

        }

        // The safe calls mean that if startManualDiscovery returns null, nothing subscribes and
        // neither the started nor the finished action runs.
        discoveryService.startManualDiscovery(context)
            ?.subscribeOn(subscribeScheduler)
            ?.observeOn(observeScheduler, true)
            ?.doOnSubscribe { runOnView(DiscoveryStartedAction)}
            ?.doOnTerminate { runOnView(DiscoveryFinishedAction) }
            ?.subscribe({ devices ->
                runOnView { v ->
                    addDevices(v, devices)
                    v.showDuplicateDevices(OnboardingHelper.toDiscoveredDevices(devices)) }
            }, {
                // A CompositeException is replaced by its first inner exception so that the shown
                // message names a real cause; an empty composite is kept as is.
                val error = when(it){
                    is CompositeException -> {
                        when{
                            it.exceptions.isNotEmpty() -> it.exceptions[0]
                            else -> it
                        }
                    }
                    else -> it
                }

                notifyError(error)
                runOnView(DiscoveryErrorAction(error))
            })
            ?.apply { disposables.add(this) }



    }

    // Intentionally does nothing; the error is shown through DiscoveryErrorAction.
    private fun notifyError(e: Throwable) { }

    private fun addDevices(view: NamingView, devices: List<Device>) {
        for (d in devices){
            // blockingGet blocks the calling thread on welvevioConfig once per device, and rethrows
            // the config's error here.
            view.prefetchDeviceIcon(OnboardingHelper.buildIconUrl(d, welvevioConfig.blockingGet()))
        }

    }
    /**
     * Passes error.message straight through, so the view can receive null.
     */
    private class DiscoveryErrorAction(private val error: Throwable): ViewAction<NamingView> {
        override fun perform(view: NamingView) {
            view.showDiscoveryError(error.message)
        }
    }

    /**
     * A null user or a null first name gives "NoName", while an empty first name is returned
     * unchanged.
     */
    private fun getFirstNameOrDefault(): String = when{
        user != null && user.firstName != null -> user.firstName
        else -> "NoName"
    }

    /**
     * Calls both view methods, finished first and then complete.
     */
    private object DiscoveryFinishedAction: ViewAction<NamingView> {
        override fun perform(view: NamingView) {
            view.showDiscoveryFinished()
            view.showDiscoveryComplete()
        }

    }

    private object DiscoveryStartedAction : ViewAction<NamingView> {
        override fun perform(view: NamingView) {
            view.showDiscoveryStarted()
        }
    }
}
