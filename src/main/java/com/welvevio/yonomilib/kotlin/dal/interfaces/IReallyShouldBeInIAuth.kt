/*
 * Device login and logout calls under devices/{deviceID}, plus a bare login call with no
 * parameters.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.WelvevioUsernamePassword
import com.welvevio.yonomilib.dal.models.device.Device
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface IReallyShouldBeInIAuth {

    @POST("devices/{deviceID}/login")
    fun simpleDeviceLogin(@Path("deviceID") deviceId: String, @Body welvevioUsernamePassword: WelvevioUsernamePassword): Completable

    /**
     * Same path as the overload above, but it sends no credentials body.
     */
    @POST("devices/{deviceID}/login")
    fun simpleDeviceLogin(@Path("deviceID") deviceId: String): Completable

    @POST("devices/{deviceID}/logout")
    fun logoutDevice(@Path("deviceID") deviceId: String): Completable

    /**
     * Same logout path as logoutDevice, but the reply is parsed into a Device instead of being
     * discarded.
     */
    @POST("devices/{deviceID}/logout")
    fun logOutDeviceWithThing(@Path("deviceID") deviceId: String): Single<Device>

    /**
     * No body is sent and none is read, so only success or an HTTP error comes back.
     */
    @POST("login")
    fun checkForAuthentication(): Completable

}
