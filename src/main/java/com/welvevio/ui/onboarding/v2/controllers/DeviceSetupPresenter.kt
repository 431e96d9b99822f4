/*
 * Drives the device onboarding screen: it looks up stored devices by a DiscoveredDevice's id,
 * authorizes them through the auth or hub services, loads their config image and child devices,
 * and reports each outcome to the attached DiscoveryView. Results are observed on mainScheduler,
 * and most work is subscribed on ioScheduler. Every subscription is added to one shared
 * CompositeDisposable, which destroy clears. The two authThing flows rerun loadDevice when their
 * stream ends, so the screen's config and children are refreshed after success or failure.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.app.Activity
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.welvevio.ui.onboarding.v2.DiscoveredDevice
import com.welvevio.ui.onboarding.v2.DiscoveryPresenter
import com.welvevio.ui.onboarding.v2.DiscoveryView
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.models.WelvevioConfig
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback
import com.welvevio.yonomilib.kotlin.dal.services.AuthService
import com.welvevio.yonomilib.kotlin.dal.services.BelkinWemoService
import com.welvevio.yonomilib.kotlin.dal.services.HueHubService
import com.welvevio.yonomilib.kotlin.dal.services.ThingService
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * deviceTable is the only source the presenter uses to turn ids into stored devices. configSingle
 * is subscribed again on every showDeviceConfig call.
 */
class DeviceSetupPresenter(val thingService: ThingService, val authService: AuthService, private val deviceTable: DeviceTable, private val configSingle: Single<WelvevioConfig>, val mainScheduler: Scheduler, val ioScheduler: Scheduler) : MvpBasePresenter<DiscoveryView>(), DiscoveryPresenter {

    /**
     * Holds the subscriptions started here, including those added from the callbacks' onSubscribe.
     * Clearing it in destroy disposes all of them.
     */
    val disposables = CompositeDisposable()

    /**
     * Acts only while a view is attached. The stored device's type string picks the flow: a Hue
     * hub is authorized, and the device list it returns counts as its children. A missing device,
     * a missing type or an unknown type goes to handleEmptyState.
     */
    override fun authorizeHub(activity: Activity, discoveredDevice: DiscoveredDevice) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<DiscoveryView> {
            override fun run(view: DiscoveryView) {
                val device = findDevice(discoveredDevice)
                // type is null when the device or its deviceType is missing, and the else branch
                // handles both cases.
                val type = if (device?.deviceType != null) device?.deviceType?.type else null
                if (device != null && type != null) {
                    when (type) {
                        "philips_hue_hub" -> {
                            // Only observeOn is applied to this chain, so the callback methods run
                            // on mainScheduler.
                            HueHubService(device!!).auth()
                                 .observeOn(mainScheduler)
                                 .subscribe(object : WelvevioCallback<ArrayList<Device>>() {
                                     override fun onSuccess(result: ArrayList<Device>) {
                                         // add authorize and children device
                                         discoveredDevice.isAuthorized = true
                                         // Example: a result of 5 devices sets numChildDevices to
                                         // 5.
                                         discoveredDevice.numChildDevices = result.size
                                         // Uses the view captured when authorizeHub ran, whereas
                                         // onError checks attachment again before reporting.
                                         view.showDeviceAdded(discoveredDevice)
                                     }

                                     override fun onError(throwable: Throwable) {
                                         ifViewAttached(object : MvpBasePresenter.ViewAction<DiscoveryView> {
                                             override fun run(view: DiscoveryView) {
                                                 view.showAuthorizeError(discoveredDevice.id)
                                             }
                                         })
                                     }

                                     override fun onSubscribe(d: Disposable) {
                                         disposables.add(d)
                                     }
                                 })
                        }
                        "belkin_wemo_link" ->
                            BelkinWemoService(device!!).bulbs
                        else -> handleEmptyState()
                    }
                } else {
                    handleEmptyState()
                }
            }
        })
    }

    /**
     * The lookup runs before the attachment check. A null device makes the action do nothing.
     */
    override fun authorizeSimpleDevice(activity: Activity, discoveredDevice: DiscoveredDevice) {
        val device = findDevice(discoveredDevice)
        ifViewAttached(AuthorizeDeviceAction(device, activity, discoveredDevice))
    }

    override fun loadDevice(deviceId: String?) {
        ifViewAttached(object: MvpBasePresenter.ViewAction<DiscoveryView> {
            override fun run(view: DiscoveryView) {
                // A null id is looked up as an empty string. Whenever no stored device matches,
                // only showDeviceNotFound is called, with no config or children.
                findDeviceById(deviceId ?: "")?.let { device ->
                    showDeviceConfig(view, device)
                    if (device.isAuthorized) {
                        val discovered = OnboardingHelper.toDiscoveredDevice(device)
                        // Children are fetched only for authorized devices. Errors are ignored, so
                        // a failed fetch makes no children call on the view.
                        val disposable = thingService.getChildrenDevices(device)
                                .subscribeOn(ioScheduler)
                                .observeOn(mainScheduler)
                                .subscribe(Consumer { children ->
                                    val list = children as ArrayList<Device>
                                    showChildDevices(view, list, discovered)
                                }, IgnoreErrorConsumer.IGNORE_ERROR)
                        disposables.add(disposable)
                    } else {
                        view.showEmptyState()
                    }
                } ?: view.showDeviceNotFound()
            }
        })
    }

    override fun destroy() {
        super.destroy()
        // super.destroy runs first, then clear disposes every subscription still held in
        // disposables.
        disposables.clear()
    }

    /**
     * Authorization and the child fetch run as one chain; see AuthorizeWithChildrenAction.
     */
    override fun startDeviceSetup(activity: Activity, discoveredDevice: DiscoveredDevice) {
        ifViewAttached(AuthorizeWithChildrenAction(discoveredDevice, activity))
    }

    /**
     * Hands the stored device to AuthService. If no device matches the id, the handler is not
     * passed on.
     */
    override fun authorizeDevice(discoveredDevice: DiscoveredDevice, handler: AuthService.authTypeHandler) {
        findDevice(discoveredDevice)?.let {
            authService.resolveToCallbackByType(it!!, handler)
        }
    }

    /**
     * Deletes the stored device matching replacement's id, not discoveredDevice's. Nothing happens
     * if no device is stored under that id. Both outcomes go to DeleteDeviceCallback.
     */
    override fun replaceDevice(discoveredDevice: DiscoveredDevice, replacement: DiscoveredDevice) {
        findDeviceById(replacement.id)?.let {
            thingService.deleteThing(it!!)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(DeleteDeviceCallback(discoveredDevice, replacement))
        }
    }

    private fun findDevice(discoveredDevice: DiscoveredDevice): Device? {
        // The discovered device's id is the key into deviceTable, the same lookup that
        // findDeviceById does with a raw id.
        return deviceTable.getDevice(discoveredDevice!!.id)
    }

    private fun findDeviceById(deviceId: String): Device? = deviceTable.getDevice(deviceId)


    private fun handleEmptyState() {
        // Intentionally left empty.
    }

    /**
     * The icon URL built from the device and the loaded config becomes the background image. A
     * config error is ignored and shows nothing.
     */
    private fun showDeviceConfig(view: DiscoveryView, device: Device) {
        val disposable = configSingle
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(DeviceConfigConsumer(device, view), IgnoreErrorConsumer.IGNORE_ERROR)
        disposables.add(disposable)
    }

    private fun showChildDevices(view: DiscoveryView, list: ArrayList<Device>, discoveredDevice: DiscoveredDevice) {
        // An empty child list only calls showNoChildDevices. The view is never given an empty
        // list to show.
        if (!list.isEmpty()) {
            val list = OnboardingHelper.toDiscoveredDevices(list) as MutableList<DiscoveredDevice>
            view.showChildDevices(discoveredDevice, list)
        } else {
            view.showNoChildDevices()
        }
    }

    /**
     * Receives the device already looked up, so a null device makes run a no-op. activity is
     * force-unwrapped and must be non-null whenever device is present.
     */
    inner class AuthorizeDeviceAction(private val device: Device?, private val activity: Activity?, private val discoveredDevice: DiscoveredDevice) : MvpBasePresenter.ViewAction<DiscoveryView> {
        override fun run(view: DiscoveryView) {
            device?.let {
                authService.authThing(activity!!, device)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .doFinally(ReloadAfterAuthorizeAction())
                        .subscribe(AuthorizeDeviceCallback(view))
            }
        }

        /**
         * Marks the discovered device authorized only on completion. An error leaves isAuthorized
         * unchanged and reports the id instead.
         */
        inner class AuthorizeDeviceCallback(private val view: DiscoveryView) : WelvevioCompletedCallback() {
            override fun onComplete() {
                discoveredDevice.isAuthorized = true
                view.showDeviceAdded(discoveredDevice)
            }

            override fun onError(e: Throwable) {
                // The error path checks attachment again, while onComplete uses the view given at
                // subscribe time.
                ifViewAttached(ShowAuthorizeErrorAction())
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            inner class ShowAuthorizeErrorAction : MvpBasePresenter.ViewAction<DiscoveryView> {
                override fun run(view: DiscoveryView) {
                    view.showAuthorizeError(discoveredDevice.id)
                }
            }
        }

        /**
         * Reruns loadDevice for the same id so the config and children reflect the new
         * authorization.
         */
        inner class ReloadAfterAuthorizeAction : Action {
            override fun run() {
                loadDevice(discoveredDevice.id)
            }
        }
    }

    /**
     * andThen requests the children only after authThing completes. An authorization error skips
     * the fetch and goes straight to onError, and doFinally still reloads the device.
     */
    inner class AuthorizeWithChildrenAction(private val discoveredDevice: DiscoveredDevice, private val activity: Activity) : MvpBasePresenter.ViewAction<DiscoveryView> {
        override fun run(view: DiscoveryView) {
            findDevice(discoveredDevice)?.let {
                authService.authThing(activity, it)
                        .andThen(thingService.getChildrenDevices(it))
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .doFinally(ReloadDeviceAction())
                        .subscribe(AuthorizeWithChildrenCallback(view))
            }
        }

        inner class AuthorizeWithChildrenCallback(private val view: DiscoveryView) : WelvevioCallback<ArrayList<Device>>() {
            override fun onSuccess(result: java.util.ArrayList<Device>) {
                discoveredDevice.isAuthorized = true
                // Example: 3 returned children set numChildDevices to 3.
                discoveredDevice.numChildDevices = result.size
                view.showDeviceAdded(discoveredDevice)
            }

            override fun onError(throwable: Throwable) {
                ifViewAttached(ShowAuthorizeErrorAction())
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            inner class ShowAuthorizeErrorAction : MvpBasePresenter.ViewAction<DiscoveryView> {
                override fun run(view: DiscoveryView) {
                    view.showAuthorizeError(discoveredDevice.id)
                }
            }
        }

        /**
         * Does the same reload as ReloadAfterAuthorizeAction. It runs whether the chain succeeds,
         * fails or is disposed.
         */
        inner class ReloadDeviceAction : Action {
            override fun run() {
                loadDevice(discoveredDevice.id)
            }
        }
    }

    /**
     * discoveredDevice is the device that is kept, and replacement is the one whose stored record
     * was deleted. Both outcomes check view attachment before touching the view.
     */
    inner class DeleteDeviceCallback(private val discoveredDevice: DiscoveredDevice, private val replacement: DiscoveredDevice) : WelvevioCompletedCallback() {
        override fun onComplete() {
            ifViewAttached(RefreshAfterDeleteAction())
        }

        override fun onError(throwable: Throwable) {
            ifViewAttached(ShowDeleteErrorAction())
        }

        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        inner class ShowDeleteErrorAction : MvpBasePresenter.ViewAction<DiscoveryView> {
            override fun run(view: DiscoveryView) {
                // The error names the replacement, since its deletion is the one that failed.
                view.showDeleteError(replacement.name)
            }
        }

        inner class RefreshAfterDeleteAction : MvpBasePresenter.ViewAction<DiscoveryView> {
            override fun run(view: DiscoveryView) {
                // Example: a count of 3 becomes 2 before the view shows the swap.
                discoveredDevice.numChildDevices = discoveredDevice.numChildDevices - 1
                view.showDeviceReplaced(discoveredDevice, replacement)
            }
        }
    }

    /**
     * Holds the view directly and calls it without an attachment check when the config arrives.
     */
    class DeviceConfigConsumer(private val device: Device, private val view: DiscoveryView) : Consumer<WelvevioConfig> {
        override fun accept(config: WelvevioConfig) {
            val url = OnboardingHelper.buildIconUrl(device, config)
            view.showBackgroundImage(url)
        }
    }

    /**
     * Serves as the error handler for the config and children streams, so their failures are
     * dropped instead of going unhandled.
     */
    class IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // ignore
        }

        companion object {
            /**
             * One instance is shared by every subscribe here that ignores errors.
             */
            val IGNORE_ERROR =
                    IgnoreErrorConsumer()
        }
    }
}
