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

import f.a.b_2
import f.a.g_2
import f.a.i_2
import f.a.x
import f.a.h0.c_2
import f.a.h0.h_2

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
    private val cacheUserAndConfig: b_2
        get() {
            return x.a(Welvevio.instance.userService.user,
                    Welvevio.instance.configService.config,
                    c_2 { user: User, config: WelvevioConfig -> true })
                    .e().b(f.a.o0.a_2.b())
        }

    /**
     * Gets an http call that combines the latest favorites, things, device types, routines,
     * recommendations, locations and clients

     * @return A zipped together http call
     */
    private val cacheUserData: b_2
        get() {
            // The combiner ignores all eight collections and returns true. As with user and
            // config, the result is a b_2, so nothing downstream receives them.
            return x.a(Welvevio.instance.favoriteService.favorites,
                    Welvevio.instance.thingService.things,
                    Welvevio.instance.thingService.deviceTypes,
                    Welvevio.instance.routineService.routines,
                    Welvevio.instance.recService.recGroups,
                    Welvevio.instance.recService.recData,
                    Welvevio.instance.locationService.locations,
                    Welvevio.instance.clientService.clients,
                    h_2 { fav: ArrayList<Favorite>, things: ArrayList<Device>, devTypes: ArrayList<DeviceType>,
                          routines: ArrayList<Routine>, recGroups: ArrayList<RecommendationGroup>,
                          recData: ArrayList<RecommendationData>, locations: ArrayList<WelvevioLocationNEW>,
                          clients: ArrayList<Client> -> true })
                    .e().b(f.a.o0.a_2.b())
        }

    /**
     * Gets everything cached from all the WelvevioServices and saves the time of this login

     * @return A Completable that completes once everything is cached
     */
    fun cacheEverything(): b_2 {
        // The user and config data are cached before the user data. The "lastLogin" date saved
        // here is the value shouldRefreshData reads.
        return cacheUserAndConfig.a(100, TimeUnit.MILLISECONDS).a(cacheUserData).c(f.a.h0.a_2 {
            SharedPreferenceManager.getInstance().saveDate("lastLogin", Date())
        })
    }

    /**
     * Caches everything, then continues with a source that maps the stored devices to connector updates
     */
    fun cacheEverythingWithUpdate(): b_2 {
        return cacheEverything().a(g_2 { o ->

            i_2.a(DeviceTable().objects).b { device ->
                return@b Welvevio.instance.connectorService.updateThing(device).g()
            }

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
