/*
 * Root singleton-scoped Dagger graph built from the listed modules. Its builder takes the
 * Application through setApplication, which binds it as an instance so any binding can inject it,
 * and build must be called after that.
 */
package com.welvevio.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [WelvevioModule::class,
    SchedulerModule::class,
    SchedulerModule::class, // the startup component's module (StartupComponent2.builder().module(..))
    ServiceModule::class,
    ConnectorServiceModule::class // the accounts component's module (AccountsComponent2.builder().module(..))
])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun setApplication(application: Application): AppComponent.Builder
        fun build(): AppComponent
    }
}
