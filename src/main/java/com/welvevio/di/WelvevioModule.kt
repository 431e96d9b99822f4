/*
 * Bridges the Welvevio singleton into the Dagger graph. Most providers return a service, context
 * or user read from Welvevio.instance at injection time, so Welvevio must be initialised before
 * anything is injected. The three database tables are built new for every request, and only the
 * two named schedulers and the config Single are cached for the graph's life. The User provider
 * forces the value with !!, so injecting User while Welvevio.instance.user is null throws
 * NullPointerException.
 */
package com.welvevio.di

import android.content.Context
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable
import com.welvevio.yonomilib.dal.models.WelvevioConfig
import com.welvevio.yonomilib.dal.models.user.User
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.services.AuthService
import com.welvevio.yonomilib.kotlin.dal.services.LocationService
import com.welvevio.yonomilib.kotlin.dal.services.RecService
import com.welvevio.yonomilib.kotlin.dal.services.RoutineService
import com.welvevio.yonomilib.kotlin.dal.services.ThingService
import com.welvevio.yonomilib.kotlin.dal.services.UserService
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Named
import javax.inject.Singleton
import org.threeten.bp.ZoneId

@Module
class WelvevioModule {

    /**
     * Read from the Welvevio singleton, which must be set up before the graph resolves a Context.
     */
    @Provides
    fun provideContext(): Context = Welvevio.instance.context

    @Provides
    @Singleton
    @Named("io")
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    @Named("main")
    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Scoped, so every consumer gets the same Single object that Welvevio held at the first
     * request, even if Welvevio later holds another.
     */
    @Provides
    @Singleton
    fun provideWelvevioConfig(): Single<WelvevioConfig> = Welvevio.instance.welvevioConfig

    @Provides
    fun provideAuthService(): AuthService = Welvevio.instance.authService

    /**
     * Unscoped like the other tables: each injection creates a fresh table object.
     */
    @Provides
    fun provideDiscoveredDeviceTable() = DiscoveredDeviceTable()

    @Provides
    fun provideDeviceTable() = DeviceTable()

    @Provides
    fun provideDeviceTypeTable() = DeviceTypeTable()

    @Provides
    fun provideLocationService(): LocationService = Welvevio.instance.locationService

    @Provides
    fun provideRecService(): RecService = Welvevio.instance.recService

    @Provides
    fun provideRoutineService(): RoutineService = Welvevio.instance.routineService

    @Provides
    fun provideThingService(): ThingService = Welvevio.instance.thingService

    @Provides
    fun provideUserService(): UserService = Welvevio.instance.userService

    @Provides
    fun provideDiscoveryService(): DiscoveryService = Welvevio.instance.discoveryService

    /**
     * The User is read at injection time. If Welvevio.instance.user is reassigned later, objects
     * already injected keep the earlier reference.
     */
    @Provides
    fun provideUser(): User = Welvevio.instance.user!!

    /**
     * Bound as a plain, unqualified String, so any injected String receives the system zone ID
     * read at injection time, e.g. "Europe/Paris".
     */
    @Provides
    fun provideTimeZoneId(): String = ZoneId.systemDefault().id
}
