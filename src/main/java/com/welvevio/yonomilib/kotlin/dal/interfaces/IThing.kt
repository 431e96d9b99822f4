/*
 * Retrofit endpoints for devices, called things here: creating, fetching and deleting devices,
 * listing device types, renaming or moving a device, setting a preference, logging in and syncing.
 * The list calls carry is_supported=true in their path, so only supported devices are requested.
 * Three updates share PUT devices/{thingID} and differ only in the body model they send.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.ConnectorUpdate
import com.welvevio.yonomilib.dal.models.WelvevioUsernamePassword
import com.welvevio.yonomilib.dal.models.WelvevioValue
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.DeviceType
import com.welvevio.yonomilib.dal.models.ui.DeviceLocation
import com.welvevio.yonomilib.dal.models.ui.DeviceName
import com.welvevio.yonomilib.dal.models.ui.DeviceRoom
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IThing {

    @POST("devices")
    fun createThing(@Body newThing: Device): Single<Device>

    @GET("devices?is_supported=true")
    fun getThings(): Single<ArrayList<Device>>

    @GET("devices/{thingID}")
    fun getThing(@Path("thingID") thingId: String): Single<Device>

    /**
     * parent_id is added after the fixed flag, giving for example
     * devices?is_supported=true&parent_id=abc.
     */
    @GET("devices?is_supported=true")
    fun getChildrenThings(@Query("parent_id") parentId: String): Single<ArrayList<Device>>

    /**
     * Adds is_account=true to the supported filter on the same devices path.
     */
    @GET("devices?is_supported=true&is_account=true")
    fun getAccounts(): Single<ArrayList<Device>>

    @DELETE("devices/{thingID}")
    fun deleteThing(@Path("thingID") thingId: String): Completable

    @GET("devicetypes")
    fun getDeviceTypes(): Single<ArrayList<DeviceType>>

    /**
     * Same path as getDeviceTypes with an id query, but the reply is parsed as one DeviceType
     * rather than a list.
     */
    @GET("devicetypes")
    fun getDeviceType(@Query("id") id: String): Single<DeviceType>

    /**
     * This rename call and the two below hit the same endpoint, and only the body type
     * (DeviceName, DeviceLocation or DeviceRoom) tells them apart.
     */
    @PUT("devices/{thingID}")
    fun updateThingName(@Path("thingID") thingId: String, @Body deviceName: DeviceName): Single<Device>

    @PUT("devices/{thingID}")
    fun updateThingLocation(@Path("thingID") thingId: String, @Body deviceName: DeviceLocation): Single<Device>

    @PUT("devices/{thingID}")
    fun updateThingRoom(@Path("thingID") thingId: String, @Body deviceName: DeviceRoom): Single<Device>

    /**
     * Both ids fill path segments and the WelvevioValue is sent as the body; only completion or an
     * error is reported.
     */
    @PUT("devices/{deviceID}/preferences/{preferenceID}")
    fun updateThingPreference(@Path("deviceID") deviceId: String?, @Path("preferenceID")preferenceId: String?, @Body welvevioValue: WelvevioValue?): Completable

    @POST("devices/{thingID}/login")
    fun simpleThingLogin(@Path("thingID") thingId: String, @Body welvevioUsernamePassword: WelvevioUsernamePassword): Completable

    /**
     * Overload on the same login path that sends no credentials body.
     */
    @POST("devices/{thingID}/login")
    fun simpleThingLogin(@Path("thingID") thingId: String): Completable

    /**
     * The id of the connector device fills {thingID}, the ConnectorUpdate is posted as the body,
     * and the reply is parsed as the resulting Device list.
     */
    @POST("devices/{thingID}/sync")
    fun syncThing(@Path("thingID") connectorId: String?, @Body update: ConnectorUpdate): Single<ArrayList<Device>>

}
