package com.welvevio.di

import android.app.Application
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [WelvevioModule::class,
    SchedulerModule::class,
    StartupModule::class,
    ServiceModule::class,
    AccountsModule::class
])
interface AppComponent {

    /**
     * The Application is set before build(), and the setter returns the builder for chaining.
     */
    @Component.Builder
    interface Builder {
        fun setApplication(application: Application): AppComponent.Builder
        fun build(): AppComponent
    }
}
