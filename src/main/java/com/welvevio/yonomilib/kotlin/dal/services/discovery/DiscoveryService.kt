/*
 * Finds devices by merging local network scans (UPnP and TP-Link, used only when the network check
 * allows them) or app and phone discovery with devices refreshed from the thing service's
 * accounts. Raw Discovery batches are turned into Device lists through the dal, and only entries
 * marked as created are kept. Devices whose device type has "simple" authorization, phones
 * excepted, are split off and authenticated in one batch through AuthService, and the combined
 * list goes to DiscoveredDeviceTable. The merged stream is cached in companion state shared by
 * every instance, so later startDiscovery calls reuse one run until clearCache resets it.
 */
package com.welvevio.yonomilib.kotlin.dal.services.discovery

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.discovery.Discovery
import com.welvevio.yonomilib.dal.models.discovery.DiscoveryDevice
import com.welvevio.yonomilib.dal.models.ui.DeviceManager
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IDiscovery
import com.welvevio.yonomilib.kotlin.dal.services.AuthService
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService
import com.welvevio.yonomilib.kotlin.dal.services.ThingService
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import com.welvevio.yonomilib.utilities.ServiceChecker
import com.welvevio.yonomilib.utilities.WelvevioNotificationBuilder
import com.welvevio.yonomilib.WelvevioApplication

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class DiscoveryService : WelvevioService<IDiscovery> {

    /**
     * Companion state is shared by all DiscoveryService instances, so one cached discovery run
     * serves every caller until clearCache clears it.
     */
    companion object {
        private var deviceSingle: Single<ArrayList<Device>>? = null
        private var deviceObservable: Observable<List<Device>>? = null
        /**
         * Length in seconds of each buffer window that groups Discovery items before they are sent
         * to the dal in one request.
         */
        private val SECONDS_BEFORE_DISCOVERY_REQS = 1
        private var cacheDisposable: Disposable? = null
        /**
         * Seconds after which the app, TP-Link and UPnP scans are cut off by takeUntil, which
         * completes them instead of failing.
         */
        private var SERVICES_TIMEOUT = 25
    }

    private val mFirebaseCrashlytics: FirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }

    val mAuthService: AuthService by lazy { Welvevio.instance.authService }
    val mThingService: ThingService by lazy { Welvevio.instance.thingService }
    val mServiceChecker: ServiceChecker by lazy { Welvevio.instance.serviceChecker }
    val mConnectorService: ConnectorService by lazy { Welvevio.instance.connectorService }

    /**
     * Set false when a caller subscribes to the wrapped observable, and true again on dispose or
     * clearCache; the completion action reads it to decide whether to show a notification.
     */
    private var noSubscribers = true

    constructor(url: String): super(url)
    constructor(iDal: IDiscovery): super(iDal)

    /**
     * Deferred so batchSimple is not called until subscription. The zip waits for the auth result
     * and then builds a list with the non-simple devices first and the authenticated simple ones
     * after them. That combined list is passed to replaceObjects on every emission.
     */
    internal fun batchAuthenticateDevices(devices: ArrayList<Device>, simpleAuths: ArrayList<Device>): Single<ArrayList<Device>> {
        return Single.defer<ArrayList<Device>>(Callable {
            Single.zip(Single.just(devices),
                    mAuthService.batchSimple(simpleAuths),
                    io.reactivex.functions.BiFunction<ArrayList<Device>, ArrayList<Device>, ArrayList<Device>> {
                        a, b ->
                            var ret =  ArrayList<Device>()
                            ret.addAll(a)
                            ret.addAll(b)
                            DiscoveredDeviceTable().replaceObjects(ret)
                            ret
            })
        })
    }

    /**
     * Searches installed packages for supported services on the io scheduler and stops after
     * SERVICES_TIMEOUT seconds.
     */
    private fun getAppDiscoveryObservable(context: Context): Observable<Discovery> {
        var serviceSearcher = AppDiscoveryService()
        var pManager = InstalledPackageManager(context.getPackageManager(), context.getResources())
        return serviceSearcher.startSearchObservable(pManager)
                .takeUntil(Observable.timer(SERVICES_TIMEOUT.toLong(), TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
    }

    /**
     * Phone discovery is a single result turned into an observable; unlike the network scans, it
     * has no timeout here.
     */
    private fun getMobileDiscoveryObservable(): Observable<Discovery> {
        var mobileDiscoveryService = MobileDeviceDiscoveryService(mServiceChecker)
        return mobileDiscoveryService.startDiscovery()
                .toObservable()
                .subscribeOn(Schedulers.io())
    }

    private fun getNewDevices(): Single<ArrayList<Device>> {

        // Refreshes known devices: accounts from the device manager plus cached sonos_household
        // rows are passed to updateThing if authorized and typed. The results are then flattened,
        // deduplicated and stripped of households, accounts and hubs. Errors are recorded in
        // Crashlytics and still reach the subscriber.
        return mThingService.getDeviceManager()
                .toObservable()
                .flatMap(Function<DeviceManager, Observable<Device>> { x1 ->
                    val newDevices = ArrayList<Device>()

                    val devicesFromRealm = DeviceTable().objects
                    val sonosDupleAccounts = ArrayList<Device>()
                    for (cached in devicesFromRealm) {
                        if(cached.getType().equals("sonos_household", true)) {
                            sonosDupleAccounts.add(cached)
                        }
                    }

                    for (x in sonosDupleAccounts) {
                        newDevices.add(x)
                    }

                    // Adds the cached households to the manager's own accounts list, so that list
                    // is changed in place.
                    x1.getAccounts().addAll(newDevices)
                    Observable.fromIterable(x1.getAccounts())
                })
                .filter(Predicate<Device> { x2 -> x2.isAuthorized && x2.getDeviceType() != null })
                .flatMap(Function<Device, Observable<ArrayList<Device>>> { x3 -> mConnectorService.updateThing(x3, true).toObservable() })
                .toList()
                .map { devices ->
                    val tmpDevices = ArrayList<Device>()
                    for(x4 in devices){
                        tmpDevices.addAll(x4)
                    }

                    // Deduplication uses Device equals and hashCode, and passing through the
                    // HashSet loses the original order.
                    var hs = HashSet<Device>()
                    hs.addAll(tmpDevices)
                    tmpDevices.clear()
                    tmpDevices.addAll(hs)
                    hs.clear()


                    // The index only advances when an item is kept, so the item that shifts into a
                    // removed slot is still checked. For example, with [hub, lamp] the hub at 0 is
                    // removed, the lamp moves to 0 and is checked, then i becomes 1 and the loop
                    // ends.
                    var i = 0
                    while (i < tmpDevices.size) {
                        val type = tmpDevices.get(i).getType()
                        val accountOrhub = tmpDevices.get(i).isAccountOrHub()
                        if(type.equals("sonos_household", true) || accountOrhub) {
                            tmpDevices.removeAt(i)
                        } else {
                            i++
                        }
                    }

                    tmpDevices
                }
                .doOnError(Consumer<Throwable> { e ->
                    mFirebaseCrashlytics.recordException(e)
                })

    }

    /**
     * Deferred so getDeviceManager is not called until something subscribes.
     */
    private fun getNewDevicesDeferred(): Single<ArrayList<Device>> {
        return Single.defer<ArrayList<Device>>(Callable { getNewDevices() })
    }

    private fun getTpLinkObservable(): Observable<Discovery> {
        // retry(1) allows two attempts before an error passes through; the timer then bounds the
        // whole scan.
        return TPLinkService()
                .startDiscoveryObservables()
                .retry(1L)
                .takeUntil(Observable.timer(SERVICES_TIMEOUT.toLong(), TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
    }

    private fun getUpnpObservable(): Observable<Discovery> {

        val upnpService = UpnpDiscoveryService()
        return upnpService
                .getMessagesAsDiscovery(mServiceChecker)
                .retry(1L)
                .takeUntil(Observable.timer(SERVICES_TIMEOUT.toLong(), TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
    }

    private fun startDiscovery(context: Context, anyWifi: Boolean): Observable<List<Device>> {
        // A run that already exists is returned as is, so the anyWifi argument of later calls is
        // ignored until clearCache.
        if (DiscoveryService.deviceObservable != null) {
            return DiscoveryService.deviceObservable as Observable<List<Device>>
        }

        // Scan results are grouped into one-second lists, converted and authenticated, then merged
        // with the refreshed account devices. cache() runs the upstream once and replays every
        // list to later subscribers.
        deviceObservable = Observable.mergeArray(

                 *arrayOf(
                         (if(allowLocalDiscovery(anyWifi)) findAllDevices(context) else CloudAndPhoneDiscovery(context))
                         .buffer(SECONDS_BEFORE_DISCOVERY_REQS.toLong(), TimeUnit.SECONDS)
                         .compose(processListToWelvevio())
                         .compose(authenticateSimpleDevices()),
                         getNewDevicesDeferred()
                             .toObservable()
                             .compose(authenticateSimpleDevices()) )).cache()


            // Notify about the results when discovery finishes with nobody subscribed
            cacheDisposable = deviceObservable!!
                    .doOnComplete(io.reactivex.functions.Action {if(noSubscribers){WelvevioNotificationBuilder.showDiscoveryNotification(DiscoveredDeviceTable().getObjects().size)}})
                    .subscribe()
            // The subscribe and dispose hooks are added after the background subscription, so that
            // subscription does not change noSubscribers.
            deviceObservable = deviceObservable!!
                    .doOnSubscribe(Consumer<Disposable> { noSubscribers = false }).doOnDispose(io.reactivex.functions.Action {noSubscribers = true})

        return deviceObservable as Observable<List<Device>>
    }

    fun CloudAndPhoneDiscovery(context: Context): Observable<Discovery> {
        return Observable.merge(getAppDiscoveryObservable(context), getMobileDiscoveryObservable())
    }

    fun allowLocalDiscovery(anyWifi: Boolean): Boolean {
        // When anyWifi is true, any Wi-Fi connection allows local scanning; otherwise the device
        // must be on the home network.
        return if (anyWifi) mServiceChecker.connectedToWifi() else mServiceChecker.isOnHomeNetwork(false)
    }

    /**
     * Takes simple-auth devices out of each incoming list in place and authenticates them in one
     * batch with the rest. The cast at the end needs the emitted list to be an ArrayList.
     */
    fun authenticateSimpleDevices(): ObservableTransformer<in List<Device>, out List<Device>> {

        return ObservableTransformer<List<Device>, List<Device>> {
            it.flatMap<List<Device>> { devices ->

                val simpleAuths = ArrayList<Device>()
                // Matches are gathered first and removed afterwards, so the list is not changed
                // while it is being iterated.
                val authenticatDevices = ArrayList<Device>()
                for(x in devices){
                    if(isSimpleAuthDevice(x)){
                        authenticatDevices.add(x)
                    }
                }
                for(x1 in authenticatDevices){
                    simpleAuths.add(x1)
                    (devices as MutableList<Device>).remove(x1)
                }
                batchAuthenticateDevices(devices as ArrayList<Device>, simpleAuths).toObservable()
            }
        }
    }

    /**
     * Gathers every list the discovery run emits into one ArrayList, which is emitted once the
     * cached stream completes.
     */
    fun bundleDiscoveredDevices(context: Context, anyWifi: Boolean): Single<ArrayList<Device>>? {

        val resultCallback = ArrayList<Device>()

        var wipObservable = startDiscovery(context, anyWifi)
        return wipObservable?.collectInto(resultCallback, io.reactivex.functions.BiConsumer<ArrayList<Device>, List<Device>> { t1, t2 -> t1.addAll(t2) })
    }

    /**
     * Disposes the notifying subscription and drops the cached streams, so the next startDiscovery
     * builds a new run.
     */
    fun clearCache() {
        noSubscribers = true
        cacheDisposable?.dispose()
        cacheDisposable = null
        deviceSingle?.let { deviceSingle = null }
        deviceObservable?.let { deviceObservable = null}
    }

    fun findAllDevices(context: Context): Observable<Discovery> {

        return Observable.merge(localThingDiscovery(), CloudAndPhoneDiscovery(context))
    }

    override val clazz: Class<IDiscovery> get() {
        return IDiscovery::class.java
    }

    fun getDiscoveryDevice(discovery: Discovery): Single<ArrayList<DiscoveryDevice>> {
        return getDiscoveryDevices(arrayListOf(discovery))
    }

    /**
     * Sends the batch to the dal; retryWithAuth is applied to the request.
     */
    fun getDiscoveryDevices(discoveries: java.util.ArrayList<Discovery>): Single<ArrayList<DiscoveryDevice>> {
        return dal.getDiscoveryDevices(discoveries)
                .retryWithAuth()
    }

    /**
     * For example, a device with authorization type "Simple" and type "light" returns true, while
     * the same device with type "phone" returns false.
     */
    fun isSimpleAuthDevice(device: Device): Boolean {
        return device.getDeviceType() != null
                && device.getDeviceType().authorization != null
                && device.getDeviceType().authorization!!.type.equals("simple", ignoreCase = true)
                && !device.getType().equals("phone", ignoreCase = true)
    }

    fun localThingDiscovery(): Observable<Discovery> {

        return Observable.merge(
                getUpnpObservable(),
                getTpLinkObservable()
        )
    }

    fun processListToWelvevio(): ObservableTransformer<in List<Discovery>, out List<Device>> {
        // Empty buffers are dropped, each remaining batch becomes one dal request, and only
        // results whose wasCreated is true are kept. For example, three results with one created
        // give a one-device list.
        return ObservableTransformer<List<Discovery>, List<Device>> { discoveries ->
            discoveries
                    .filter(Predicate<List<Discovery>> { x -> x.isNotEmpty() })
                    .flatMap(Function<List<Discovery>, Observable<out List<DiscoveryDevice>>> { x2 ->
                        if (x2.isEmpty()) {
                            Observable.just(emptyList<DiscoveryDevice>())
                        } else {
                            getDiscoveryDevices(x2 as ArrayList<Discovery>).toObservable()
                        }
                    })
                    .map {
                        val ret = ArrayList<Device>()
                        val discoveryDevices = ArrayList<DiscoveryDevice>()
                        for(x in it){
                            if(x.wasCreated()){
                                discoveryDevices.add(x)
                            }
                        }
                        for(x1 in discoveryDevices){
                            ret.add(x1.device)
                        }
                        ret
                    }
        }
    }

    /**
     * Allows local scanning on any Wi-Fi and reuses a run already in progress.
     */
    fun startManualDiscovery(context: Context): Observable<List<Device>> {

        return startDiscovery(context, true)
    }

    /**
     * Synchronized so that clearing and rebuilding happen together; it always starts a fresh run
     * that scans locally only on the home network.
     */
    @Synchronized
    fun startScheduledDiscovery(context: Context): Single<ArrayList<Device>>? {
        clearCache()
        return bundleDiscoveredDevices(context, false)
    }

}
