/*
 * Provides a device table, unqualified Rx schedulers and three services read off the Welvevio
 * singleton. Only the schedulers are scoped; the table and the services are built or fetched again
 * for every injection, so their lifetimes follow DeviceTable's constructor and Welvevio rather
 * than the graph.
 */
package com.welvevio.di

import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.services.AuthService
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService
import com.welvevio.yonomilib.utilities.ServiceChecker
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton

@Module
class ServiceModule {

    /**
     * Unscoped, so each injection point gets its own new DeviceTable.
     */
    @Provides
    fun provideDeviceTable() = DeviceTable()

    @Provides
    @Singleton
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * These read the Welvevio singleton on each injection, so Welvevio.instance must be set up before
     * anything is injected.
     */
    @Provides
    fun provideAuthService(): AuthService = Welvevio.instance.authService

    @Provides
    fun provideConnectorService(): ConnectorService = Welvevio.instance.connectorService

    @Provides
    fun provideServiceChecker(): ServiceChecker = Welvevio.instance.serviceChecker
}
