/*
 * Wraps the IUser data layer calls for account work (sign-up, login, email and password changes,
 * preferences, deletion) in Rx types and keeps Welvevio.instance.user in step with the server.
 * Each call that returns a User caches it through cacheUser, and getUser also tags Crashlytics
 * with the account. createUser and resetPassword use retryWithoutAuth, and every other dal call
 * uses retryWithAuth. updatePasswordAndRefreshUser reads the cached user, so getUser, updateUser
 * or updatePref must have succeeded before it is called.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.WelvevioPreference
import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth
import com.welvevio.yonomilib.dal.models.user.CreateUser
import com.welvevio.yonomilib.dal.models.user.ResetPassword
import com.welvevio.yonomilib.dal.models.user.UpdatePassword
import com.welvevio.yonomilib.dal.models.user.UpdateUser
import com.welvevio.yonomilib.dal.models.user.User
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IUser
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import com.welvevio.yonomilib.kotlin.extentions.retryWithoutAuth

import io.reactivex.Completable
import io.reactivex.Single

class UserService : WelvevioService<IUser> {
    constructor(url: String) : super(url) {}

    constructor(iDal: IUser) : super(iDal) {}

    /**
     * Lazy, so Welvevio.instance is read on first use rather than while the service is being
     * constructed.
     */
    private val mAuthService by lazy {
        return@lazy Welvevio.instance.authService
    }

    private val mFirebaseCrashlytics by lazy {
        return@lazy WelvevioApplication.getFirebaseCrashlytics()
    }

    fun changeEmail(user: User): Completable {
        return dal.changeEmail(user).retryWithAuth()
    }

    fun createUser(user: CreateUser): Completable {
        return dal.createNewUser(user).retryWithoutAuth()
    }

    fun createUserAndLogin(user: CreateUser): Single<WelvevioOAuth> {
        // The login Single and the email!! and password!! checks are evaluated when this method is
        // called, not on subscribe, so a CreateUser with a null email or password throws at once.
        // Login runs only after creation completes. If either step fails, logoff(false) is fired
        // without being awaited, and the error still reaches the subscriber.
        return createUser(user).andThen(mAuthService.loginWithUserCred(user.email!!, user.password!!))
            .doOnError({ t ->
                Welvevio.instance.logoff(false).subscribe()
            })
    }

    fun deleteUser(user: User): Completable {
        return dal.deleteUser(user).retryWithAuth()
    }

    fun getUser(): Single<User> {
        // Crashlytics tagging is skipped when forUnitTesting is set, but the user is cached in
        // both cases. A failed fetch leaves the earlier cached user in place.
        return dal.getUser().retryWithAuth().doOnSuccess({ user ->
            if (!forUnitTesting) {
                mFirebaseCrashlytics.setUserId(user.email)
                mFirebaseCrashlytics.setCustomKey("userID", user.getId())
                mFirebaseCrashlytics.setCustomKey("email", user.email)
            }
            cacheUser(user)
        })
    }

    /**
     * Shared by getUser, updatePref and updateUser, so the cached user matches the latest
     * successful response from any of them.
     */
    private fun cacheUser(user: User) {
        Welvevio.instance.user = user
    }

    override val clazz: Class<IUser>
        get() = IUser::class.java

    fun resetPassword(email: String): Completable {
        return (
            dal.resetPassword(ResetPassword(email))
        ).retryWithoutAuth()
    }

    fun updateHomeWifi(ssid: String, password: String): Single<User> {
        val welvevioPreference: WelvevioPreference =
            WelvevioPreference.Builder().homeWifiInfo(ssid, password).build()
        return updatePref(welvevioPreference)
    }

    fun updatePassword(password: String, oldPassword: String): Completable {
        return (
            dal.updatePassword(UpdatePassword(password, oldPassword))
        ).retryWithAuth()
    }

    fun updatePasswordAndRefreshUser(newPassword: String, oldPassword: String): Completable {
        // Welvevio.instance.user!! is read when this method is called, so it throws if no user has
        // been cached yet. Logging in again with the new password runs only after the change
        // succeeds, and ignoreElement drops the OAuth result.
        return updatePassword(newPassword, oldPassword)
            .andThen(
                mAuthService.loginWithUserCred(
                    Welvevio.instance.user!!
                        .email!!, newPassword
                ).ignoreElement()
            )
    }

    private fun updatePref(preference: WelvevioPreference): Single<User> {
        // Sends a blank User that carries only the new preference, then caches the full User the
        // server returns rather than this partial one.
        val user = User()
        user.setWelvevioPreference(preference)
        return dal.updateUserPrefs(user).retryWithAuth().doOnSuccess({ user -> cacheUser(user) })
    }

    fun updateTemperature(units: String): Single<User> {
        val welvevioPreference: WelvevioPreference =
            WelvevioPreference.Builder().temperatureUnits(units).build()
        return updatePref(welvevioPreference)
    }

    fun updateUser(user: UpdateUser): Single<User> {
        return (
            dal.updateUser(user)
        ).retryWithAuth().doOnSuccess { user -> cacheUser(user) }
    }


}
