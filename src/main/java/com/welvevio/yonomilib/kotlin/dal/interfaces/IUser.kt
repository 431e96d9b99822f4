/*
 * Calls on the current user at /users/@me, plus account creation and password reset. The @me paths
 * start with '/', so Retrofit resolves them against the host root and drops any path in the base
 * URL, unlike newpassword and users.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.user.CreateUser
import com.welvevio.yonomilib.dal.models.user.ResetPassword
import com.welvevio.yonomilib.dal.models.user.UpdatePassword
import com.welvevio.yonomilib.dal.models.user.UpdateUser
import com.welvevio.yonomilib.dal.models.user.User
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT

interface IUser {

    @GET("/users/@me")
    fun getUser(): Single<User>

    @PUT("/users/@me")
    fun updateUser(@Body updateUser: UpdateUser): Single<User>

    @PUT("/users/@me")
    fun updatePassword(@Body updatePassword: UpdatePassword): Completable

    @PUT("/users/@me")
    fun updateUserPrefs(@Body user: User): Single<User>

    @PUT("/users/@me")
    fun changeEmail(@Body user: User): Completable

    @HTTP(method = "DELETE", path = "/users/@me", hasBody = true)
    fun deleteUser(@Body user: User): Completable

    @POST("newpassword")
    fun resetPassword(@Body resetPassword: ResetPassword): Completable

    /**
     * Only completion is reported, so no User comes back from sign-up.
     */
    @POST("users")
    fun createNewUser(@Body createUser: CreateUser): Completable

}
