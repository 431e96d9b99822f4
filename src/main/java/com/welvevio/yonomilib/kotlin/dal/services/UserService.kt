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

import f.a.b_2
import f.a.x

class UserService : WelvevioService<IUser> {
    constructor(url: String) : super(url) {}

    constructor(iDal: IUser) : super(iDal) {}

    /**
     * Lazy, so Welvevio.instance is read on first use rather than while the service is being
     * constructed.
     */
    private val mAuthService by lazy {
        return@lazy Welvevio.instance.getAuthService()
    }

    private val mFirebaseCrashlytics by lazy {
        return@lazy WelvevioApplication.getFirebaseCrashlytics()
    }

    fun changeEmail(user: User): b_2 {
        return retryWithAuth(dal.changeEmail(user))
    }

    fun createUser(user: CreateUser): b_2 {
        // Uses retryWithoutAuth because no login exists yet for an account that is still being
        // created.
        return retryWithoutAuth(dal.createNewUser(user))
    }

    fun createUserAndLogin(user: CreateUser): x<WelvevioOAuth> {
        // Both !! checks and the loginWithUserCred call run as soon as this method is called. A
        // null email or password throws here, before the returned chain is used.
        return createUser(user).a(mAuthService.loginWithUserCred(user.email!!, user.password!!))
            .b({ t ->
                Welvevio.instance.logoff(false).e()
            })
    }

    fun deleteUser(user: User): b_2 {
        return retryWithAuth(dal.deleteUser(user))
    }

    fun getUser(): x<User> {
        return retryWithAuth(dal.user).d({ user ->
            if (!getForUnitTesting()) {
                mFirebaseCrashlytics.setUserId(user.email)
                mFirebaseCrashlytics.setCustomKey("userID", user.getId())
                mFirebaseCrashlytics.setCustomKey("email", user.email)
            }
            cacheUser(user)
        })
    }

    /**
     * Overwrites the shared user. updatePasswordAndRefreshUser later reads its email from here.
     */
    private fun cacheUser(user: User) {
        Welvevio.instance.user = user
    }

    override val clazz: Class<IUser>
        get() = IUser::class.java

    fun resetPassword(email: String): b_2 {
        return retryWithoutAuth(
            dal.resetPassword(ResetPassword(email))
        )
    }

    fun updateHomeWifi(ssid: String, password: String): x<User> {
        val welvevioPreference: WelvevioPreference =
            WelvevioPreference.Builder().homeWifiInfo(ssid, password).build()
        return updatePref(welvevioPreference)
    }

    fun updatePassword(password: String): b_2 {
        return retryWithAuth(
            dal.updatePassword(UpdatePassword(password))
        )
    }

    fun updatePasswordAndRefreshUser(newPassword: String): b_2 {
        return updatePassword(newPassword)
            .a(
                mAuthService.loginWithUserCred(
                    Welvevio.instance.user!!
                        .email!!, newPassword
                ).e()
            )
    }

    private fun updatePref(preference: WelvevioPreference): x<User> {
        // The User sent here is fresh and carries only the preference. The cached user is then
        // replaced by the returned one.
        val user = User()
        user.setWelvevioPreference(preference)
        return dal.updateUserPrefs(user).d({ user -> cacheUser(user) })
    }

    fun updateTemperature(units: String): x<User> {
        val welvevioPreference: WelvevioPreference =
            WelvevioPreference.Builder().temperatureUnits(units).build()
        return updatePref(welvevioPreference)
    }

    fun updateUser(user: UpdateUser): x<User> {
        return retryWithAuth(
            dal.updateUser(user)
        ).d { user -> cacheUser(user) }
    }


}
