/*
 * Creates and holds the app-wide Welvevio object, which reads configuration from string resources
 * and package info, then builds every network service object against URLs that a stored custom
 * setting may override. It also caches session state: user, tokens, client and push token. Each of
 * these is loaded lazily from SharedPreferenceManager, the local tables or the network, and
 * written back through its setter. The companion's newInstance must run before anything reads
 * `instance`. logoff ties the pieces together: it cancels background work, deletes the client on
 * the server, removes geofences and then wipes the local data.
 */
package com.welvevio.yonomilib.kotlin

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.provider.Settings

import androidx.work.WorkManager

import com.facebook.stetho.Stetho
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.welvevio.yonomilib.R
import com.welvevio.yonomilib.dal.database.DatabaseHelper
import com.welvevio.yonomilib.dal.database.tables.ClientTable
import com.welvevio.yonomilib.dal.database.tables.ConfigTable
import com.welvevio.yonomilib.dal.models.WelvevioConfig
import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.dal.models.user.User
import com.welvevio.yonomilib.interfaces.ICommunicator
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.services.ActionService
import com.welvevio.yonomilib.kotlin.dal.services.AuthService
import com.welvevio.yonomilib.kotlin.dal.services.CacheService
import com.welvevio.yonomilib.kotlin.dal.services.ClientService
import com.welvevio.yonomilib.kotlin.dal.services.ConfigService
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService
import com.welvevio.yonomilib.kotlin.dal.services.FavoriteService
import com.welvevio.yonomilib.kotlin.dal.services.GeoService
import com.welvevio.yonomilib.kotlin.dal.services.LocationService
import com.welvevio.yonomilib.kotlin.dal.services.PushService
import com.welvevio.yonomilib.kotlin.dal.services.RecService
import com.welvevio.yonomilib.kotlin.dal.services.RoutineService
import com.welvevio.yonomilib.kotlin.dal.services.SupportedDeviceService
import com.welvevio.yonomilib.kotlin.dal.services.ThingService
import com.welvevio.yonomilib.kotlin.dal.services.UserService
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService
import com.welvevio.yonomilib.kotlin.extentions.observeOnAndroid
import com.welvevio.yonomilib.kotlin.interfaces.IChildDialog
import com.welvevio.yonomilib.utilities.AppCommunicator
import com.welvevio.yonomilib.utilities.ServiceChecker
import com.welvevio.yonomilib.utilities.SharedPreferenceManager
import com.welvevio.yonomilib.utilities.WelvevioNotificationBuilder

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.Single

import java.io.File
import java.util.Locale

/**
 * The constructor is private, so objects come only from the companion. forUnitTest chooses the
 * init branch: true skips every resource, package-manager and settings read and uses fixed empty
 * values instead.
 */
class Welvevio private constructor(val context: Context, private val forUnitTest: Boolean = false) {
    var client: Client? = null
        get() {
            // A null result from ClientTable is not cached, so the table is queried again on the
            // next read until it returns a client.
            if (field == null) field = ClientTable().getCurrentClient()
            return field
        }
    // The token is fetched asynchronously, so the first call may still return null.
    var fcmID: String? = null
        get() {
            // The listener writes the backing field directly rather than through the setter below,
            // so a blank token from Firebase is not turned into null. A new fetch starts on every
            // read while the field is still null.
            if (field == null) FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(object : OnSuccessListener<com.google.firebase.iid.InstanceIdResult> {
                override fun onSuccess(instanceIdResult: com.google.firebase.iid.InstanceIdResult) {
                    field = instanceIdResult.getToken()
                }
            })
            return field
        }
        set(value) {
            // Blank input is stored as null, so the next read starts a fresh fetch. For example, "
            // " becomes null.
            field = if (value != null && !value.isBlank()) {
                value
            } else {
                null
            }
        }
    var forUnitTesting = false
    var iChildDialog: IChildDialog? = null
    var refreshToken: String? = null
        get() {
            // The field falls back to the stored "userRefreshToken" whenever it is null or blank.
            // The setter always saves the normalized value, so a blank refresh token is saved as
            // null.
            if (field == null || field!!.isBlank()) {
                field = SharedPreferenceManager.getInstance().getString("userRefreshToken", null)
            }
            return field
        }
        set(value) {
            field = if (value == null || value.isBlank()) {
                null
            } else {
                value
            }
            SharedPreferenceManager.getInstance().saveString("userRefreshToken", field)
        }
    var user: User? = null
        get() {
            // A user is loaded only while a refresh token exists. Cached JSON under "user" is used
            // first; otherwise the getter blocks the calling thread on the network. The fetched
            // user is assigned to the field directly, so it is never written to preferences.
            if (field == null && refreshToken != null) {
                val userString = SharedPreferenceManager.getInstance().getString("user", null)
                field = if (userString != null) {
                    RetroService.convertStringToObject(User::class.java, userString)
                } else {
                    // blockingGet rethrows any error from the Single, so a failed fetch propagates
                    // out of this getter.
                    userService.getUser().blockingGet()
                }
            }
            return field
        }
        set(value) {
            // A null value saves null under "user", which stops the getter from reviving a cached
            // user after logoff.
            field = value
            val userString = if (value != null) {
                RetroService.convertObjectToJsonString(value)
            } else {
                null
            }
            SharedPreferenceManager.getInstance().saveString("user", userString)
        }

    var userToken: String? = null
        get() {
            if (field == null || field!!.isBlank()) field = SharedPreferenceManager.getInstance().getString("userToken", null)
            return field
        }
        set(value) {
            // Uses the same blank-to-null rule as refreshToken and saves the value under
            // "userToken" on every write.
            field = if (value == null || value.isBlank()) null else value
            SharedPreferenceManager.getInstance().saveString("userToken", field)
        }
    private val databaseHelper: DatabaseHelper

    /**
     * The same builder is cleared on every read, so callers get empty state each time and should
     * not keep it between reads.
     */
    var welvevioNotificationBuilder: WelvevioNotificationBuilder
        get() {
            field.clear()
            return field
        }
    val serviceChecker: ServiceChecker

    val clientID: String
    val apiServerUrl: String
    val connectorsUrl: String
    val authUrl: String
    val contentUrl: String
    val contentAccessToken: String
    val oauthClientID: String
    val oauthDeviceID: String
    val oauthUrl: String
    val oauthIntent: String
    val sonosApiKey: String
    val versionName: String
    val buildNumber: Int
    val buildType: String
    val versionString: String
    val apiVersion: String
    val appName: String

    val authService: AuthService
    val userService: UserService
    val thingService: ThingService
    val clientService: ClientService
    val configService: ConfigService
    val favoriteService: FavoriteService
    val routineService: RoutineService
    val actionService: ActionService
    val locationService: LocationService
    val recService: RecService
    val cacheService: CacheService
    val connectorService: ConnectorService
    val pushService: PushService
    val discoveryService: DiscoveryService
    val supportedDeviceService: SupportedDeviceService
    /**
     * This is assigned only in the unit-test branch of init. clearData reads it, so it must be set
     * before logoff completes, or Kotlin throws on the uninitialized property.
     */
    lateinit var requestKey: String
    val geoService: GeoService

    /**
     * For example, versionString "Version", versionName "2.1", buildNumber 45 and buildType
     * "staging" give "Version 2.1.45 (staging)". A production build drops the parenthesised part.
     */
    val aboutVersion: String
        get() = if (isProd())
            "$versionString $fullVersion"
        else
            "$versionString $fullVersion ($buildType)"

    val androidVersion: String
        get() = Build.VERSION.RELEASE

    val fullVersion: String
        get() = "$versionName.$buildNumber"

    /**
     * For example, the result is "en-US"; a locale without a country gives "en-".
     */
    val locale: String
        get() = Locale.getDefault().language + "-" + Locale.getDefault().country

    /**
     * Every read calls writableDatabase on the helper rather than keeping a handle.
     */
    val sQLiteDatabase: SQLiteDatabase
        get() {
            return databaseHelper.writableDatabase
        }

    /**
     * For example, app "Home", version "2.1.45" on a Pixel running Android 10 gives
     * "Home/2.1.45(Pixel; Android 10)".
     */
    val userAgent: String
        get() = "$appName/$fullVersion(${Build.MODEL}; Android $androidVersion)"

    /**
     * A stored config is returned as is. If none is stored, the network Single is returned, and
     * its result is not saved here.
     */
    val welvevioConfig: Single<WelvevioConfig>
        get() {
            val config = ConfigTable().getConfig()
            return if (config != null) {
                Single.just(config)
            } else {
                configService.getConfig()
            }
        }

    init {
        // Setting this here means the unit-test path, which skips newInstance's own assignment, is
        // still marked as initialized.
        isInit = true

        databaseHelper = DatabaseHelper(context)
        // Preferences must be set up before the custom-URL helpers and the property getters read
        // them, and both happen later in this init.
        SharedPreferenceManager.getInstance().newInstance(context)
        welvevioNotificationBuilder = WelvevioNotificationBuilder(context)

        if (!forUnitTest) {
            serviceChecker = ServiceChecker(context)
            // The lowercased ANDROID_ID serves as this device's client identifier.
            clientID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).toLowerCase()

            val resources = context.resources
            apiServerUrl = resources.getString(R.string.api_server_url)
            connectorsUrl = resources.getString(R.string.connectors_url)
            authUrl = resources.getString(R.string.auth_url)
            contentUrl = resources.getString(R.string.content_url)
            contentAccessToken = resources.getString(R.string.content_access_token)
            oauthClientID = resources.getString(R.string.oauth_client_id)
            oauthDeviceID = resources.getString(R.string.oauth_device_client_id)
            oauthUrl = resources.getString(R.string.oauth_url)
            oauthIntent = resources.getString(R.string.oauth_intent)
            sonosApiKey = resources.getString(R.string.sonos_api_key)
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
            buildNumber = packageInfo.versionCode
            buildType = resources.getString(R.string.build_type)
            versionString = resources.getString(R.string.version)
            apiVersion = resources.getString(R.string.backend_api_version)
            appName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()

            // Beta builds force logging on even when the resource flag is off. showLogs lives in
            // the companion, so the change outlasts this object.
            if (!showLogs && isBeta()) {
                showLogs = true
            }

            if (showLogs) Stetho.initializeWithDefaults(context)

            // A single stored toggle controls all three URL overrides. Content URLs and OAuth
            // values are never overridden.
            val customURLToggled = SharedPreferenceManager.getInstance().getBoolean("customURLToggled")
            val apiUrl = createCustomApiUrl(customURLToggled, apiServerUrl)
            val authApiUrl = createCustomAuthUrl(customURLToggled, authUrl)
            val connectApiUrl = createCustomConnectUrl(customURLToggled, connectorsUrl)

            // AuthService is the only service that gets two base URLs: the auth one and the
            // general API one.
            authService = AuthService(authApiUrl, apiUrl)
            userService = UserService(apiUrl)
            thingService = ThingService(apiUrl)
            clientService = ClientService(apiUrl)
            configService = ConfigService(apiUrl)
            favoriteService = FavoriteService(apiUrl)
            routineService = RoutineService(apiUrl)
            actionService = ActionService(apiUrl)
            locationService = LocationService(apiUrl)
            recService = RecService(apiUrl)
            cacheService = CacheService()
            connectorService = ConnectorService(connectApiUrl)
            pushService = PushService(apiUrl)
            discoveryService = DiscoveryService(apiUrl)
            supportedDeviceService = SupportedDeviceService(contentUrl, contentAccessToken)
        } else {
            // In the test branch every field gets a fixed value: empty strings, buildNumber 1 and
            // requestKey "". Services are built against these empty URLs.
            showLogs = true

            serviceChecker = ServiceChecker()
            clientID = ""
            requestKey = ""
            apiServerUrl = ""
            connectorsUrl = ""
            authUrl = ""
            contentUrl = ""
            contentAccessToken = ""
            oauthClientID = ""
            oauthDeviceID = ""
            oauthUrl = ""
            oauthIntent = ""
            sonosApiKey = ""
            versionName = ""
            buildNumber = 1
            buildType = ""
            versionString = ""
            apiVersion = ""
            appName = ""

            authService = AuthService(authUrl, apiServerUrl)
            userService = UserService(apiServerUrl)
            thingService = ThingService(apiServerUrl)
            clientService = ClientService(apiServerUrl)
            configService = ConfigService(apiServerUrl)
            favoriteService = FavoriteService(apiServerUrl)
            routineService = RoutineService(apiServerUrl)
            actionService = ActionService(apiServerUrl)
            locationService = LocationService(apiServerUrl)
            recService = RecService(apiServerUrl)
            cacheService = CacheService()
            connectorService = ConnectorService(connectorsUrl)
            pushService = PushService(apiServerUrl)
            discoveryService = DiscoveryService(apiServerUrl)
            supportedDeviceService = SupportedDeviceService(contentUrl, contentAccessToken)
        }
        // GeoService is built after the if/else, so it is created in both the normal and the test
        // branch.
        geoService = GeoService(context)
    }

    /**
     * cancelAllWork cancels every WorkManager job of the app process, not only jobs scheduled by
     * this library.
     */
    private fun cancelBackgroundJobs() {
        WorkManager.getInstance(context).cancelAllWork()
        // Uses the companion instance's GeoService rather than this one's.
        instance.geoService.cancelPendingExits()
    }

    /**
     * Nothing runs until subscription. Each setter then saves null, the tables and the last-login
     * date are cleared, and the cache directory is removed. The Wear logoff runs only for the
     * mobile request key; its callbacks are empty, so completion does not wait for it.
     */
    private fun clearData(): Completable {
        return Completable.create(object : CompletableOnSubscribe {
            override fun subscribe(e: CompletableEmitter) {
                user = null
                userToken = null
                refreshToken = null
                DatabaseHelper.clearTables()
                SharedPreferenceManager.getInstance().saveDate("lastLogin", null)
                deleteCache(context)
                if (requestKey == RoutineService.MOBILE) AppCommunicator(instance.context, object : ICommunicator {
                    override fun onConnectionFailed() {}
                    override fun onFail() {}
                    override fun onSuccess() {}
                }).logOffWear()
                e.onComplete()
            }
        })
    }

    /**
     * Any failure while deleting the cache is ignored, and so is the Boolean from deleteDir, so
     * logoff continues either way.
     */
    private fun deleteCache(context: Context) {
        try {
            deleteDir(context.cacheDir)
        } catch (ignored: Exception) {
        }
    }

    /**
     * A server delete is attempted only for a logged-in session with a known client.
     * onErrorComplete turns a failed delete into completion, so logoff still proceeds, and client
     * is then set to null in both cases.
     */
    private fun deleteCurrentClient(): Completable {
        return if (client != null && refreshToken != null) {
            clientService.deleteClient(client!!)
                    .onErrorComplete()
                    .doOnComplete(object : Action {
                        override fun run() {
                            client = null
                        }
                    })
        } else {
            Completable.complete()
        }
    }

    /**
     * Deletes depth-first: children first, then the directory itself. all() stops at the first
     * failed child, leaving the rest and the parent in place. It returns false for null or a path
     * that does not exist.
     */
    private fun deleteDir(dir: File?): Boolean {
        return when {
            dir != null && dir.isDirectory -> dir.list().all { deleteDir(File(dir, it)) } && dir.delete()
            dir != null && dir.isFile -> dir.delete()
            else -> false
        }
    }

    /**
     * Returns false when no user can be loaded.
     */
    fun canReview(): Boolean {
        return user?.canReview() ?: false
    }

    fun createCustomApiUrl(useCustom: Boolean, url: String): String {
        val defaultUrl = context.resources.getString(R.string.api_server_url)
        val apiUrl = SharedPreferenceManager.getInstance().getString("customApiURL", defaultUrl)
        return if (useCustom && apiUrl.length > minimumAddressSize) apiUrl else url
    }

    /**
     * Uses the same toggle and length rule, applied to "customAuthURL".
     */
    fun createCustomAuthUrl(useCustom: Boolean, url: String): String {
        val defaultUrl = context.resources.getString(R.string.auth_url)
        val authUrl = SharedPreferenceManager.getInstance().getString("customAuthURL", defaultUrl)
        return if (useCustom && authUrl.length > minimumAddressSize) authUrl else url
    }

    /**
     * Uses the same toggle and length rule, applied to "customConnectURL".
     */
    fun createCustomConnectUrl(useCustom: Boolean, url: String): String {
        val defaultUrl = context.resources.getString(R.string.connectors_url)
        val connectUrl = SharedPreferenceManager.getInstance().getString("customConnectURL", defaultUrl)
        return if (useCustom && connectUrl.length > minimumAddressSize) connectUrl else url
    }

    fun isBeta(): Boolean {
        // The match is case-sensitive, so "2.1-beta" does not count as beta.
        return versionName.contains("BETA")
    }

    fun isLogin(): Boolean {
        // Reads through the refreshToken getter, so a token stored in preferences counts as logged
        // in even after a restart.
        return !(refreshToken == null || refreshToken!!.isBlank())
    }

    fun isProd(): Boolean {
        return buildType.equals("production", true)
    }

    fun isRoboTesting(): Boolean {
        // A missing setting yields null, which compares as not equal to "true", so the result is
        // false.
        val testLab = Settings.System.getString(instance.context.contentResolver, "firebase.test.lab")
        return "true".equals(testLab, true)
    }

    /**
     * The message, the account flag and the job cancellation run at call time, even if the result
     * is never subscribed. The later steps run in order on subscription, and an error from
     * geofence removal stops the chain before clearData.
     */
    fun logoff(showLogoffMessage: Boolean): Completable {
        if (showLogoffMessage) welvevioNotificationBuilder.showLogoffMessage()
        // Saved on every logoff, whether or not an account was created in this session.
        SharedPreferenceManager.getInstance().saveBoolean("ALREADY_MADE_ACCOUNT", true)
        cancelBackgroundJobs()
        return deleteCurrentClient()
                .andThen(geoService.handleRemovingAllGeofences())
                .andThen(clearData())
                .observeOnAndroid()
    }

    companion object {
        /**
         * Reading this before newInstance or newInstanceUnitTest throws, because it is lateinit.
         */
        lateinit var instance: Welvevio

        var isInit = false

        /**
         * An override URL must be longer than this many characters to replace the default.
         */
        const val minimumAddressSize = 6
        var showLogs = false
        var showOnboarding = true

        /**
         * showLogs is read from resources before construction because the constructor's beta check
         * and the Stetho setup depend on it. Reading fcmID afterwards starts the push-token fetch
         * early.
         */
        fun newInstance(context: Context): Welvevio {
            isInit = true
            showLogs = context.resources.getBoolean(R.bool.show_logs)
            showOnboarding = true
            instance = Welvevio(context, false)
            instance.fcmID
            return instance
        }

        /**
         * isInit and showLogs are not set here; the constructor sets both to true in test mode.
         */
        fun newInstanceUnitTest(context: Context): Welvevio {
            instance = Welvevio(context, true)
            return instance
        }
    }
}
