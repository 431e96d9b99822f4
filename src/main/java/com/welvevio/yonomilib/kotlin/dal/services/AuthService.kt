package com.welvevio.yonomilib.kotlin.dal.services

import android.Manifest
import android.app.Activity
import android.content.IntentFilter

import com.tbruyelle.rxpermissions2.RxPermissions
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable
import com.welvevio.yonomilib.dal.models.WelvevioUsernamePassword
import com.welvevio.yonomilib.dal.models.authorization.Authorization
import com.welvevio.yonomilib.dal.models.authorization.LoginCredentials
import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth
import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuthRequest
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError
import com.welvevio.yonomilib.errors.errorTypes.MissingActivityError
import com.welvevio.yonomilib.errors.errorTypes.MissingDeviceTypeError
import com.welvevio.yonomilib.errors.errorTypes.MissingPhonePermissionsError
import com.welvevio.yonomilib.errors.errorTypes.UnknownAuthError
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IAuth
import com.welvevio.yonomilib.kotlin.dal.interfaces.IReallyShouldBeInIAuth
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import com.welvevio.yonomilib.kotlin.extentions.retryWithoutAuth
import com.welvevio.yonomilib.services.RxBroadcastReceiver
import com.welvevio.yonomilib.utilities.PermissionUtils

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Links devices to the cloud, choosing a flow by device type and by authorization type, and stores
 * or clears the user tokens after a login or refresh.
 */
class AuthService : WelvevioService<IAuth> {

    /**
     * Each type string equals its constant's name. resolveToCallbackByType maps the data's
     * "userpass" and "emailpass" to USER_PASSWORD and EMAIL_PASSWORD, a missing type to COMPLETED,
     * and looks any other type up by its uppercase form.
     */
    enum class AuthorizationTypes private constructor(val type: String) {
        COMPLETED("COMPLETED"),
        COMPLETED_INAPP("COMPLETED_INAPP"),
        SIMPLE("SIMPLE"),
        USER_PASSWORD("USER_PASSWORD"),
        EMAIL_PASSWORD("EMAIL_PASSWORD"),
        OAUTH("OAUTH"),
        REQUEST_DATA("REQUEST_DATA"),
        CUSTOM("CUSTOM")
    }

    /**
     * One callback per AuthorizationTypes constant. handleByType calls exactly one of them.
     */
    interface authTypeHandler {
        /**
         * Handle completed type.
         */
        fun handleCompletedType()

        /**
         * Handle completed in app type.
         */
        fun handleCompletedInAppType()

        /**
         * Handle simple type.
         */
        fun handleSimpleType()

        /**
         * Handle user password type.
         */
        fun handleUserPasswordType()

        /**
         * Handle email password type.
         */
        fun handleEmailPasswordType()

        /**
         * Handle oauth type.
         */
        fun handleOauthType()

        /**
         * Handle request data type.
         */
        fun handleRequestDataType()

        /**
         * Handle custom type.
         */
        fun handleCustomType()
    }

    var iReally: IReallyShouldBeInIAuth? = null

    /**
     * Given authorization type handle based on what kind of auth type it is.
     */
    fun AuthorizationTypes.handleByType(callbacks: authTypeHandler) = when (this) {
        AuthorizationTypes.COMPLETED -> callbacks.handleCompletedType()
        AuthorizationTypes.COMPLETED_INAPP -> callbacks.handleCompletedInAppType()
        AuthorizationTypes.SIMPLE -> callbacks.handleSimpleType()
        AuthorizationTypes.USER_PASSWORD -> callbacks.handleUserPasswordType()
        AuthorizationTypes.EMAIL_PASSWORD -> callbacks.handleEmailPasswordType()
        AuthorizationTypes.OAUTH -> callbacks.handleOauthType()
        AuthorizationTypes.REQUEST_DATA -> callbacks.handleRequestDataType()
        AuthorizationTypes.CUSTOM -> callbacks.handleCustomType()
    }

    /**
     * Empty unless the (url, urlThatShouldBeInAuth) constructor sets it. It is read only when
     * getReally first builds iReally, so changing it later has no effect.
     */
    var urlThatShouldBeInAuth = ""

    /**
     * Resolved lazily from the Welvevio singleton, so these services need not exist when AuthService
     * is constructed.
     */
    val mThingService: ThingService by lazy { Welvevio.instance.thingService }
    val mRoutineService: RoutineService by lazy { Welvevio.instance.routineService }
    val mGeoService: GeoService by lazy { Welvevio.instance.geoService }
    val mConnectorService: ConnectorService by lazy { Welvevio.instance.connectorService }


    val mThingTable = DeviceTable()

    /**
     * Get reallyShouldBeInAuthInterface
     */
    private fun getReally(): IReallyShouldBeInIAuth {
        // Built on first use and cached for later calls.
        if (iReally == null) {
            iReally = RetroService().create(IReallyShouldBeInIAuth::class.java, urlThatShouldBeInAuth)
        }
        return iReally!!
    }

    /**
     * Instantiates a new Auth service.
     *
     * @param dal the dal
     */
    constructor(dal: IAuth) : super(dal)

    constructor(url: String, urlThatShouldBeInAuth: String) : super(url) {
        this.urlThatShouldBeInAuth = urlThatShouldBeInAuth
    }

    override val clazz: Class<IAuth> get() {
        return IAuth::class.java
    }

    /**
     * Handle resolving to callback by a given type.
     *
     * @param device the thing to resolve
     */
    fun resolveToCallbackByType(device: Device, callbacks: authTypeHandler) =
            when (val type = device.deviceType.authorization?.type) {
                Authorization.USER_PASSWORD -> AuthorizationTypes.USER_PASSWORD
                Authorization.EMAIL_PASSWORD -> AuthorizationTypes.EMAIL_PASSWORD
                // No authorization: nothing is left to authorize.
                null -> AuthorizationTypes.COMPLETED
                else -> AuthorizationTypes.valueOf(type?.toUpperCase(Locale.ROOT).toString())
            }.handleByType(callbacks)


    /**
     * Handle account linking on thing
     *
     * @param currentActivity activity that is requesting auth, it is needed for location and some oauth
     * @param thing           the thing to auth
     */
    fun authThing(currentActivity: Activity?, thing: Device): Completable {
        // Checked first because the authorization lookup below dereferences thing.deviceType.
        if (thing.deviceType == null) return Completable.error(MissingDeviceTypeError())
        // Stays null when neither when below matches, which ends in UnknownAuthError.
        var processed: Completable? = null

        // This when sets up device-specific steps. A match in the authorization when below
        // overwrites processed. For example, a "location" device whose authorization type is
        // "simple" ends with simpleAuth, not locationAuth.
        when (thing.type) {
            "location" -> {
                if (currentActivity == null) {
                    return Completable.error(MissingActivityError())
                } else {
                    processed = locationAuth(currentActivity, thing)
                }
            }
            "belkin_wemo_link" -> {
                processed = BelkinWemoService(thing).bulbs
                        .flatMapCompletable { simpleAuth(thing) }

            }
            "philips_hue_hub" -> {
                // Hue hub auth needs the hub's IP address, so a missing one fails at once with
                // BadRequestError.
                if (thing.deviceMetaData?.ip == null) {
                    return Completable.error(BadRequestError("No ip address"))
                } else {
                    processed = HueHubService(thing).auth().ignoreElement()
                }
            }
            else -> {
            }
        }


        // These strings are compared exactly, so case matters here, unlike in batchSimple.
        when (thing.deviceType.authorization?.type) {
            "simple" -> {
                // Phone devices need READ_PHONE_STATE, and requesting it needs an Activity.
                if (thing.type == "phone") {
                    if (currentActivity == null) {
                        return Completable.error(MissingActivityError())
                    } else {
                        processed = phoneAuth(currentActivity, thing)
                    }
                } else {
                    processed = simpleAuth(thing)
                }
            }
            "userpass" -> {
                // currentActivity may be null here. The dialog is then skipped, but the
                // credentials broadcast is still awaited.
                processed = showUsernamePasswordDialog(currentActivity, thing)
            }
            "emailpass" -> {
                processed = showUsernamePasswordDialog(currentActivity, thing)
            }
            "oauth" -> {
                if (currentActivity == null) {
                    return Completable.error(MissingActivityError())
                } else {
                    processed = OAuthService(thing).auth(currentActivity)
                }
            }
        }

        // On success the device is fetched again. The Action removes any discovered-device entry
        // with this id and, for location devices, resets geofences.
        if (processed != null) {
            return processed
                    .andThen(mThingService.getThing(thing.id))
                    .ignoreElement()
                    .doOnComplete(Action {
                        // Case-insensitive here, while the first when matches "location" exactly.
                        if (thing.type.equals("location", ignoreCase = true)) {
                            mGeoService.handleResetingGeofences()
                                    .subscribe()
                        }
                        // incase this was a discovered device remove
                        DiscoveredDeviceTable().deleteDevice(thing.id)
                    })
        } else {
            return Completable.error(UnknownAuthError())
        }
    }

    /**
     * Location auth
     */
    private fun locationAuth(currentActivity: Activity, location: Device): Completable {
        // A denied location permission also ends in MissingPhonePermissionsError.
        return askForFineLocationPermission(currentActivity)
                .flatMapCompletable { isGranted ->
                    if (isGranted) {
                        simpleAuth(location)
                    } else {
                        Completable.error(MissingPhonePermissionsError())
                    }
                }
    }

    /**
     * Phone auth
     */
    private fun phoneAuth(currentActivity: Activity, phone: Device): Completable {
        return RxPermissions(currentActivity)
                .request(Manifest.permission.READ_PHONE_STATE)
                .flatMapCompletable { isGranted ->
                    if (isGranted) {
                        simpleAuth(phone)
                    } else {
                        Completable.error(MissingPhonePermissionsError())
                    }
                }
    }

    /**
     * Ask for location permission
     */
    fun askForFineLocationPermission(currentActivity: Activity?): Flowable<Boolean> {
        return PermissionUtils.askForLocationPermission(currentActivity!!)
    }

    /**
     * Ask for background location permission
     */
    fun askForBackgroundLocation(currentActivity: Activity?): Flowable<Boolean> {
        return PermissionUtils.askForBackgroundLocationPermission(currentActivity!!)
    }

    /**
     * Simple auth thing
     */
    fun simpleAuth(thing: Device): Completable {
        // onErrorComplete turns a failed login into normal completion, so authThing still runs its
        // follow-up steps. This variant never sets isAuthorized.
        return getReally().simpleDeviceLogin(thing.id)
                .retryWithAuth()
                .onErrorComplete()
    }

    /**
     * Show username password dialog
     */
    private fun showUsernamePasswordDialog(currentActivity: Activity?, thing: Device): Completable {
        // if there is an activity show the dialog
        if (currentActivity != null && Welvevio.instance.iChildDialog != null) {
            Welvevio.instance.iChildDialog!!.showDialog(currentActivity, thing)
        }
        val filter = IntentFilter()
        filter.addAction(USERNAME_PASSWORD_INTENT)
        // Waits for a broadcast with action USERNAME_PASSWORD_INTENT. The sender must put the
        // LoginCredentials parcelable under LOGIN_TAG.
        return RxBroadcastReceiver.create(currentActivity, filter)
                .map { intent -> intent.getParcelableExtra<LoginCredentials>(LOGIN_TAG) }
                .observeOn(Schedulers.io())
                .flatMapCompletable { loginCredentials -> simpleAuth(thing, loginCredentials) }
    }

    /**
     * Simple auth with login credentials
     *
     * @param thing            that auth' for
     * @param loginCredentials username and password for thing
     * @return completable after update is complete
     */
    fun simpleAuth(thing: Device, loginCredentials: LoginCredentials): Completable {
        // Marks the device authorized and saves it to DeviceTable. A refused login fails the
        // Completable, so the caller can show the error.
        return getReally().simpleDeviceLogin(thing.id, WelvevioUsernamePassword(loginCredentials))
                .retryWithAuth()
                .andThen(Completable.defer {
                    thing.isAuthorized = true
                    mThingTable.replaceObject(thing)
                    Completable.complete()
                })
    }

    /**
     * Batch simple auth for things
     *
     * @param thingList with things to auth
     * @return observable with new list of simple things
     */
    public fun batchSimple(thingList: ArrayList<Device>): Single<ArrayList<Device>> {
        // Only devices whose authorization type is "simple" (in any case) are logged in and
        // updated. The others never reach the result.
        return Observable.fromIterable<Device>(thingList)
                .observeOn(Schedulers.io())
                .filter(Predicate<Device> { thing ->
                    val isAuth = thing.deviceType?.authorization?.type
                    isAuth != null && isAuth.equals("simple", ignoreCase = true)
                })
                .flatMap(Function<Device, Observable<Device>> { thing ->
                    simpleAuth(thing)
                            .andThen(Single.just(thing))
                            .toObservable()
                })
                .flatMap(Function<Device, Observable<ArrayList<Device>>> { thing ->
                    mConnectorService.updateThing(thing, true)
                            .toObservable()
                })
                .toList()
                .map(Function<MutableList<ArrayList<Device>>, ArrayList<Device>> { simpleThings ->

                    val newThings = ArrayList<Device>()
                    // Each element is the list returned by one updateThing call, so they are
                    // flattened into one list.
                    for (addedThingLocations in simpleThings) {
                        newThings.addAll(addedThingLocations)
                    }

                    // filter out duplicates and sonos households
                    val tempHash = HashSet<Device>()
                    tempHash.addAll(newThings)
                    newThings.clear()
                    newThings.addAll(tempHash)
                    tempHash.clear()
                    // After removeAt, i is not advanced, so the element shifted into slot i is
                    // checked next. For example, [sonos_household, sonos_household, x] becomes
                    // [x].
                    var i = 0
                    while (i < newThings.size) {
                        val thing = newThings[i]
                        if (thing.type.equals("sonos_household", ignoreCase = true)) {
                            newThings.removeAt(i)
                            continue
                        }
                        i++
                    }

                    newThings
                })
    }

    /**
     * Get oauth token for a device
     */
    fun getDeviceOauth(): Single<WelvevioOAuth> {
        return dal.getOauthToken(WelvevioOAuthRequest()).retryWithAuth()
    }

    /**
     * Log out thing from the cloud
     *
     * @param thing - to log out
     */
    fun logOutThing(thing: Device): Completable {

        // Only the stored row is updated, and only if the device is still in DeviceTable. The
        // thing passed in is not modified.
        return getReally().logoutDevice(thing.id)
                .andThen(Completable.defer {
                    val thingToUpdate = mThingTable.getDevice(thing.id)
                    if (thingToUpdate != null) {
                        thingToUpdate.isAuthorized = false
                        mThingTable.replaceObject(thingToUpdate)
                    }
                    Completable.complete()
                })
                .doOnComplete(Action {
                    // Geofences are removed only for location devices; see removeGeofences.
                    removeGeofences(thing)
                })
    }

    /**
     * Log out thing from the cloud then fetch new thing and routines for user
     *
     * @param thing - to log out
     */
    fun logOutThingThenDoCleanup(thing: Device): Completable {
        // Unlike logOutThing, this does not clear the stored authorized flag. It fetches things
        // and routines again instead.
        return getReally().logoutDevice(thing.id)
                .andThen(Completable.mergeArray(
                        mThingService.getThings().ignoreElement(),
                        mRoutineService.routines.ignoreElement()
                ))
                .doOnComplete(Action {
                    removeGeofences(thing)
                })
    }

    /**
     * Remove geofences
     */
    private fun removeGeofences(thing: Device) {
        if (thing.type.equals("location", ignoreCase = true)) {
            mGeoService.handleRemovingAllGeofences()
                    .subscribe()

        }
    }

    /**
     * Login with user cred.
     *
     * @param userName the user name
     * @param password the password
     * @return the oauth token
     */
    fun loginWithUserCred(userName: String, password: String): Single<WelvevioOAuth> {
        return dal.getOauthToken(WelvevioOAuthRequest(userName, password))
                .retryWithoutAuth()
                .doOnSuccess(onSuccessAuth).doOnError(onFailAuth)
    }

    /**
     * Refresh access token.
     *
     * @return the oauth token
     */
    fun refreshAccessToken(): Single<WelvevioOAuth> {
        // Cleared before the request, so it stays null until onSuccessAuth stores a new access
        // token.
        Welvevio.instance.userToken = null
        return dal.getOauthToken(WelvevioOAuthRequest(Welvevio.instance.refreshToken))
                .retryWithoutAuth()
                .doOnSuccess(onSuccessAuth).doOnError(onFailAuth)
    }

    /**
     * Consumer for on success auth
     */
    private val onSuccessAuth: Consumer<WelvevioOAuth> = Consumer<WelvevioOAuth> {
        // Both tokens are replaced together from the response.
        Welvevio.instance.userToken = it.accessToken
        Welvevio.instance.refreshToken = it.refreshToken
    }

    /**
     * Consumer for on failure to auth
     */
    private val onFailAuth: Consumer<Throwable> = Consumer<Throwable> {
        // Any failed login or refresh discards both tokens and then logs off.
        Welvevio.instance.userToken = null
        Welvevio.instance.refreshToken = null

        Welvevio.instance.logoff(false)
                .subscribe()
    }

    companion object {
        /**
         * This key must match on both sides of the credentials broadcast: the sender and
         * showUsernamePasswordDialog.
         */
        val LOGIN_TAG = "loginTag"
        val USERNAME_PASSWORD_INTENT = "usernamePasswordIntent"
    }
}
