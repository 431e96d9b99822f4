/*
 * Supplies Rx schedulers and the connector service to the graph. The io and main schedulers are
 * singleton-scoped and told apart only by their @Named qualifiers, so injection sites must use the
 * same names; Schedulers.io() backs background work and AndroidSchedulers.mainThread() the UI
 * thread.
 */
package com.welvevio.di

import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Named
import javax.inject.Singleton

@Module
class ConnectorServiceModule {

    @Provides
    @Singleton
    @Named("io")
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    @Named("main")
    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Not scoped, so each injection reads the service from the Welvevio singleton at that moment.
     */
    @Provides
    fun provideConnectorService(): ConnectorService = Welvevio.instance.connectorService
}
