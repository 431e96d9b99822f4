package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.dal.models.WelvevioConfig
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.DeviceType
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.dal.models.user.User
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.utilities.SharedPreferenceManager

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function8

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A service to handle caching of the main collections (everything except the routines ran histories).
 */
class CacheService {

    /**
     * Gets an http call that combines the latest user info and the latest config static data

     * @return A zipped together http call
     */
    private val cacheUserAndConfig: Completable
        get() {
            return Single.zip(Welvevio.instance.userService.getUser(),
                    Welvevio.instance.configService.getConfig(),
                    BiFunction { user: User, config: WelvevioConfig -> true })
                    .ignoreElement().subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }

    /**
     * Gets an http call that combines the latest favorites, things, device types, routines,
     * recommendations, locations and clients

     * @return A zipped together http call
     */
    private val cacheUserData: Completable
        get() {
            // The combiner ignores all eight collections and returns true. As with user and
            // config, the result is a Completable, so nothing downstream receives them.
            return Single.zip(Welvevio.instance.favoriteService.getFavorites(),
                    Welvevio.instance.thingService.getThings(),
                    Welvevio.instance.thingService.getDeviceTypes(),
                    Welvevio.instance.routineService.routines,
                    Welvevio.instance.recService.recGroups,
                    Welvevio.instance.recService.recData,
                    Welvevio.instance.locationService.locations,
                    Welvevio.instance.clientService.getClients(),
                    Function8 { fav: ArrayList<Favorite>, things: ArrayList<Device>, devTypes: ArrayList<DeviceType>,
                          routines: ArrayList<Routine>, recGroups: ArrayList<RecommendationGroup>,
                          recData: ArrayList<RecommendationData>, locations: ArrayList<WelvevioLocationNEW>,
                          clients: ArrayList<Client> -> true })
                    .ignoreElement().subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }

    /**
     * Gets everything cached from all the WelvevioServices and saves the time of this login

     * @return A Completable that completes once everything is cached
     */
    fun cacheEverything(): Completable {
        // The user and config data are cached before the user data. The "lastLogin" date saved
        // here is the value shouldRefreshData reads.
        return cacheUserAndConfig.delay(100, TimeUnit.MILLISECONDS).andThen(cacheUserData).doOnComplete(io.reactivex.functions.Action {
            SharedPreferenceManager.getInstance().saveDate("lastLogin", Date())
        })
    }

    /**
     * Caches everything, then continues with a source that maps the stored devices to connector updates
     */
    fun cacheEverythingWithUpdate(): Completable {
        return cacheEverything().andThen(CompletableSource { o ->

            Flowable.fromIterable(DeviceTable().objects).flatMap { device ->
                return@flatMap Welvevio.instance.connectorService.updateThing(device).toFlowable()
            }.ignoreElements().subscribe(o)

        })
    }

    /**
     * Gets back if the client should refresh their data or not
     *
     * @return True if the data should be refreshed, False otherwise
     */
    fun shouldRefreshData(): Boolean {
        val lastLogin = SharedPreferenceManager.getInstance().getDate("lastLogin")
        // With no saved "lastLogin", the data is always refreshed.
        var refresh = true

        if (lastLogin != null) {
            val diff = Date().time - lastLogin.time
            val seconds = diff / 1000
            val minutes = seconds / 60
            val hours = minutes / 60

            // Integer division truncates, so only whole minutes count. For example, 30 min 59 s
            // gives minutes = 30, so there is no refresh, while 31 min triggers one. A "lastLogin"
            // in the future gives a negative diff, so there is no refresh either.
            if (minutes > 30) {
                refresh = true
            } else {
                refresh = false
            }
        }

        return refresh
    }

}
