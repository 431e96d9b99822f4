/*
 * Provides unqualified Rx schedulers and the user layer. provideUserServiceImpl and
 * provideUserManager are both singleton-scoped, so the graph keeps one UserServiceImpl, and the
 * single UserManager built on first request wraps that same instance.
 */
package com.welvevio.di

import com.welvevio.user.UserManager
import com.welvevio.user.UserServiceImpl
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton

@Module
class SchedulerModule {

    @Provides
    @Singleton
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * The inferred return type UserServiceImpl is the key that provideUserManager injects.
     */
    @Provides
    @Singleton
    fun provideUserServiceImpl() = UserServiceImpl()

    @Provides
    @Singleton
    fun provideUserManager(userService: UserServiceImpl): UserManager = UserManager(userService)
}
